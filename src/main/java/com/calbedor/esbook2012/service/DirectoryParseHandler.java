/*
 * Receives the parsed chapter directory on the service's handler. On success it takes the first
 * item's subitem list as the chapters, finds the book by the first chapter's guid, fills each
 * chapter's database fields, stores the list and the book's maxchapterseq, registers a
 * DownloadProgress and schedules every chapter for download. Otherwise it shows a network error
 * toast unless the network type is 4.
 */
package com.calbedor.esbook2012.service;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calbedor.esbook2012.R;
import com.calbedor.tools.Convert;
import com.calbedor.tools.android.NetworkUtil;

import java.util.List;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.DownloadProgress;

final class DirectoryParseHandler extends Handler {
    final DownloadChapterService service;

    DirectoryParseHandler(DownloadChapterService chapterService) {
	service = chapterService;
    }

    public final void handleMessage(Message message) {
	super.handleMessage(message);
	if (message.what == AppConstants.MSG_SUCCESS && message.obj != null) {
	    Toast.makeText(service, "下载目录成功...", Toast.LENGTH_SHORT).show();
	    Map messageData = (Map) message.obj;
	    List chapterListMap = (List) messageData.get("item");

	    if (chapterListMap == null || chapterListMap.size() == 0) {
		return;
	    }
	    // Only the first element of item is used; its subitem list holds the chapters.
	    List chapterInfos = (List) ((Map) chapterListMap.get(0))
		    .get("subitem");
	    if (chapterInfos != null && chapterInfos.size() > 0) {
		String guid = ((Map) chapterInfos.get(0)).get("guid")
			.toString();
		Map bookInfo = service.bookDatabase.getBookByGuid(guid);
		int bookId = Convert.toInt(bookInfo.get("_Id").toString(), -1);
		for (int i = 0; i < chapterInfos.size(); i++) {
		    Map chapterInfo = (Map) chapterInfos.get(i);
		    chapterInfo.put("_Id", 0);
		    chapterInfo.put("title", chapterInfo.get("name"));
		    chapterInfo.put("bookid", bookId);
		    chapterInfo.put("chapterurl", chapterInfo.get("content"));
		    // Sequence is the list index, so three chapters get 0, 1 and 2, and maxchapterseq
		    // below becomes 3.
		    chapterInfo.put("sequence", i);
		    chapterInfo.put("position", 0.0f);
		    chapterInfo.put("positionend", 0.0f);
		    chapterInfo.put("luafunc", bookInfo.get("luafunc"));
		    chapterInfo.put("downloaded", 0);
		}
		service.bookDatabase.addChapterInfoList(chapterInfos);
		bookInfo.put("maxchapterseq", chapterInfos.size());
		service.bookDatabase.updateBookInfo(bookId, bookInfo);
		Toast.makeText(service, "目录解析成功...", Toast.LENGTH_SHORT).show();
		int chapterTotal = chapterInfos.size();
		if (chapterTotal > 0) {
		    DownloadProgress itemProgress = new DownloadProgress(
			    bookId, chapterTotal);
		    // Registered before scheduling so ChapterDownloadHandler can find it when the first
		    // chapter completes.
		    service.bookDownloads.put(bookId, itemProgress);
		    Toast.makeText(service, "开始下载章节", Toast.LENGTH_SHORT)
			    .show();
		    service.scheduleChapters(chapterInfos);
		}
	    }
	} else {
	    if (NetworkUtil.getNetworkType(service) != 4) {
		Toast.makeText(service, R.string.refresh_network_bad, Toast.LENGTH_SHORT).show();
	    }
	}
    }
}

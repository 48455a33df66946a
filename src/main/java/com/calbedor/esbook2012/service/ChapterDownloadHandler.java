/*
 * Handles per-chapter completion messages (what 0) for DownloadChapterService: it advances the
 * book's DownloadProgress registered by DirectoryParseHandler and sends it locally with the
 * MessageToChapterList action. Other codes are ignored, and exceptions are swallowed.
 */
package com.calbedor.esbook2012.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.calbedor.tools.Convert;

import java.util.Map;

import unnamed.DownloadProgress;

final class ChapterDownloadHandler extends Handler {
    final DownloadChapterService service;

    ChapterDownloadHandler(DownloadChapterService chapterService) {
	service = chapterService;
    }

    public final void handleMessage(Message message) {
	super.handleMessage(message);
	if (message.what != 0) {
	    return;
	}
	try {
	    Map chapterInfo = (Map) message.obj;
	    if (chapterInfo != null && chapterInfo.containsKey("bookid")) {
		// An unparsable id becomes -1, which matches no entry, so no broadcast follows.
		int bookId = Convert.toInt(chapterInfo.get("bookid").toString(), -1);
		if (service.bookDownloads.containsKey(bookId)) {
    		    DownloadProgress itemProgress = (DownloadProgress) service.bookDownloads
    			    .get(bookId);
    		    itemProgress.advance();
    		    Intent chapterIntent = new Intent(
    			    DownloadChapterService.MessageToChapterList);
    		    chapterIntent.putExtra("bookid", bookId);
    		    chapterIntent.putExtra("bookdownloaditem", itemProgress);
    		    service.broadcastManager.sendBroadcast(chapterIntent);
		}
	    }
	} catch (Exception e) {
	    
	}

    }
}

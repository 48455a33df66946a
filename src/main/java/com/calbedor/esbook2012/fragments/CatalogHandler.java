/*
 * Handles the result of a chapter-catalog load for the book shown by bookinfo_fragment. A failed
 * result bumps the fragment's offset counter and schedules ChapterLoadTask again on the shared
 * scheduler until MAX_RETRIES is reached. A successful result takes the subitem list of the first
 * item and keeps only chapters whose URL is not stored yet. It saves them as chapter rows and
 * updates the book's maxchapterseq. Depending on which button carries the compared label, it then
 * resets the buttons or also queues a ChapterDownloadTask for every chapter not yet downloaded,
 * tracked by a DownloadProgress in downloadTasks.
 */
package com.calbedor.esbook2012.fragments;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.calbedor.tools.android.Logger;
import com.calbedor.tools.android.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.AppConstants;
import unnamed.ChapterDownloadTask;
import unnamed.ChapterLoadTask;
import unnamed.DownloadProgress;

final class CatalogHandler extends Handler
{

	CatalogHandler(bookinfo_fragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		// A non-success code and a null object both count as failure. offset is the same counter
		// that sets the next retry's delay.
		if (message.what != AppConstants.MSG_SUCCESS || message.obj == null)
		{
			fragment.offset++;
			// Example: after the first failure offset is 1 and the retry waits 3 seconds; after
			// the second it waits 5 seconds. Once offset reaches MAX_RETRIES, nothing is
			// rescheduled, and a toast is shown unless NetworkUtil reports type 4.
			if (fragment.offset >= AppConstants.MAX_RETRIES)
			{
				Logger.log("kk", (new StringBuilder("\u4E0D\u7528\u8BD5\u4E86\u7F51\u7EDC\u6709\u95EE\u9898")).append(fragment.offset).toString());
				if (NetworkUtil.getNetworkType(fragment.activity) != 4)
					fragment.showDefaultToast();
			} else
			{
				// retry loading the catalog, waiting longer after each failure
				bookinfo_fragment.scheduler.schedule(new ChapterLoadTask(fragment.downloadHandler, fragment.bookId), fragment.offset * 2 + 1, TimeUnit.SECONDS);
				return;
			}
		} else
		{
			fragment.showToast("\u4E0B\u8F7D\u76EE\u5F55\u6210\u529F...");
			Map map1 = (Map)message.obj;
			List list = (List)map1.get("item");
			// An empty or missing item list ends handling right after the success toast: no rows
			// are written and no button changes.
			if (list == null || list.size() == 0)
				return;
			List list1 = (List)((Map)list.get(0)).get("subitem");
			if (list1 != null)
			{
				// Chapters already stored for the book (same page URL) are left out, so a catalog
				// fetched again or an update adds only new chapters, numbered after the stored ones.
				List stored = fragment.bookDb.getChaptersByBookId(fragment.localBookId);
				List urls = new ArrayList();
				for (int k = 0; k < stored.size(); k++)
					urls.add(((Map)stored.get(k)).get("chapterurl"));
				List fresh = new ArrayList();
				for (int k = 0; k < list1.size(); k++)
					if (!urls.contains(((Map)list1.get(k)).get("content")))
						fresh.add(list1.get(k));
				list1 = fresh;
				for (int i = 0; i < list1.size(); i++)
				{
					Map map2 = (Map)list1.get(i);
					// Each incoming map is turned into a chapter row in place: _Id 0, zero read
					// positions, not downloaded, and the fragment's luaFunc attached.
					map2.put("_Id", Integer.valueOf(0));
					map2.put("title", map2.get("name"));
					map2.put("bookid", Integer.valueOf(fragment.localBookId));
					map2.put("chapterurl", map2.get("content"));
					// Sequences continue after the stored chapters. With 5 stored and 3 new, the
					// new rows get 5, 6 and 7, and maxchapterseq becomes 8.
					map2.put("sequence", Integer.valueOf(stored.size() + i));
					map2.put("position", Float.valueOf(0.0F));
					map2.put("positionend", Float.valueOf(0.0F));
					map2.put("luafunc", fragment.luaFunc);
					map2.put("downloaded", Integer.valueOf(0));
				}

				fragment.bookDb.addChapterInfoList(list1);
				fragment.bookData.put("maxchapterseq", Integer.valueOf(stored.size() + list1.size()));
				fragment.bookDb.updateBookInfo(fragment.localBookId, fragment.bookData);
				fragment.showToast("\u76EE\u5F55\u89E3\u6790\u6210\u529F...");
				// Only a button whose text equals the compared label is reset. If neither matches,
				// the method ends after saving the catalog.
				if (fragment.buttons[1].getText().equals("\u4E0B\u8F7D\u4E2D..."))
				{
					fragment.buttons[1].setText("\u67E5\u770B\u76EE\u5F55");
					fragment.buttons[0].setVisibility(View.VISIBLE);
					return;
				}
				if (fragment.buttons[2].getText().equals("\u4E0B\u8F7D\u4E2D..."))
				{
					fragment.buttons[1].setText("\u67E5\u770B\u76EE\u5F55");
					fragment.buttons[0].setVisibility(View.VISIBLE);
					// Every chapter of the book not downloaded yet is queued.
					List all = fragment.bookDb.getChaptersByBookId(fragment.localBookId);
					list1 = new ArrayList();
					for (int k = 0; k < all.size(); k++)
						if (((Map)all.get(k)).get("downloaded").toString().equals("0"))
							list1.add(all.get(k));
					// The chapter count is the progress bar's maximum.
					fragment.chapterTotal = list1.size();
					// With nothing left to download, no DownloadProgress is created and only the
					// third button's label changes.
					if (fragment.chapterTotal == 0)
					{
						fragment.buttons[2].setText("\u66F4\u65B0\u7AE0\u8282");
						return;
					}
					DownloadProgress downloadprogress = new DownloadProgress(fragment.bookId, fragment.chapterTotal, fragment.progressText, fragment.progressBar);
					bookinfo_fragment.downloadTasks.put(fragment.bookId, downloadprogress);
					fragment.showToast("\u5F00\u59CB\u4E0B\u8F7D\u7AE0\u8282");
					fragment.progressText.setVisibility(View.VISIBLE);
					fragment.progressBar.setVisibility(View.VISIBLE);
					fragment.progressBar.setMax(fragment.chapterTotal);
					fragment.retryCount = 0;
					// queue one download task per chapter
					for (int j = 0; j < list1.size(); j++)
					{
						Map map = (Map)list1.get(j);
						ChapterDownloadTask chapterdownloadtask = new ChapterDownloadTask(fragment.progressHandler, fragment.activity, map);
						// Every chapter task gets the same 1-second delay, and its ScheduledFuture
						// is kept in the progress object's items list.
						downloadprogress.items.add(bookinfo_fragment.scheduler.schedule(chapterdownloadtask, 1L, TimeUnit.SECONDS));
					}

					return;
				}
			}
		}
	}

	private final bookinfo_fragment fragment;
}

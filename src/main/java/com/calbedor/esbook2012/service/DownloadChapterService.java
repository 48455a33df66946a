/*
 * Service that downloads a book's chapters in the background. onCreate builds the single-thread
 * executors, the book database, the progress map keyed by book id and the local broadcast manager.
 * DirectoryParseHandler calls scheduleChapters, whose tasks report to ChapterDownloadHandler; that
 * handler broadcasts progress to chapter lists. onDestroy closes the database and stops both
 * executors.
 */
package com.calbedor.esbook2012.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.calbedor.tools.android.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.AppConstants;
import unnamed.AppPaths;
import unnamed.BookDatabaseHelper;
import unnamed.ChapterDownloadTask;

public class DownloadChapterService extends Service {
	public static final String TAG = "DownloadChapterService";
	private LocalBinder binder = new LocalBinder(this);
	public final static String MessageToChapterList = "com.calbedor.esbook2012.refreshchapterlist";
	ChapterDownloadTask chapterTask = null;
	/**
	 * Book id to DownloadProgress, written by DirectoryParseHandler and read by
	 * ChapterDownloadHandler.
	 */
	public Map bookDownloads = null;
	protected ScheduledThreadPoolExecutor mainExecutor = null;
	protected ScheduledThreadPoolExecutor chapterExecutor = null;
	BookDatabaseHelper bookDatabase = null;
	LocalBroadcastManager broadcastManager = null;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		Logger.debug = AppConstants.debug;
		String packageName = getPackageName();
		AppPaths.packageName = packageName;
		super.onCreate();
		mainExecutor = new ScheduledThreadPoolExecutor(1);
		chapterExecutor = new ScheduledThreadPoolExecutor(1);
		bookDatabase = new BookDatabaseHelper(this);
		bookDownloads = new HashMap();
		broadcastManager = LocalBroadcastManager.getInstance(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		bookDatabase.close();
		mainExecutor.shutdownNow();
		// shutdownNow drops tasks still waiting for their delay and interrupts a running one.
		chapterExecutor.shutdownNow();
	}

	/**
	 * Created during construction, so both handlers run on the thread that built the service.
	 */
	private Handler downloadHandler = new ChapterDownloadHandler(this);
	private Handler directoryHandler = new DirectoryParseHandler(this);

	public final void scheduleChapters(List chapterInfos) {
		for (int i = 0; i < chapterInfos.size(); i++) {
			Map chapterInfo = (Map) chapterInfos.get(i);
			ChapterDownloadTask chapterTask = new ChapterDownloadTask(
					downloadHandler, this, chapterInfo);
			// Every chapter gets the same one-second delay, and the single worker thread runs them
			// one at a time.
			chapterExecutor.schedule(chapterTask, 1, TimeUnit.SECONDS);
		}
	}
}

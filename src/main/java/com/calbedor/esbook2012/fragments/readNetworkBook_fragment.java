package com.calbedor.esbook2012.fragments;

import android.os.Bundle;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.AppConstants;
import unnamed.BookDatabaseHelper;
import unnamed.ChapterDownloadTask;

/**
 * 阅读书架上的书: arguments bookid (the stored book's _Id) and chapterid. The chapter is fetched
 * (or read from disk) by ChapterDownloadTask, then opened in the page factory; turning past its
 * ends opens the neighbouring chapter by sequence. Each opened chapter is stored on the book as
 * the one read, so the shelf resumes there.
 */
public class readNetworkBook_fragment extends readBook_fragment {

	int bookId, sequence;
	BookDatabaseHelper database = null;

	public static readNetworkBook_fragment newInstance(BaseFragmentActivity activity, Bundle args) {
		readNetworkBook_fragment f = new readNetworkBook_fragment();
		f.setArguments(args);
		f.activity = activity;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		database = new BookDatabaseHelper(activity);
		Bundle args = getArguments();
		bookId = args.getInt("bookid");
		openChapter(database.getChapterById(args.getInt("chapterid")));
	}

	/**
	 * Page turns stop until the result is in. It comes back through handler: onDataLoaded, or
	 * loadData when the chapter could not be had.
	 */
	private void openChapter(Map row) {
		if (row.isEmpty()) {
			loadData();
			return;
		}
		opened = false;
		activity.showProgressDialog();
		ChapterDownloadTask downloadTask = new ChapterDownloadTask(handler, activity, row);
		task = downloadTask;
		scheduledTask = BaseFragmentActivity.getExecutor().schedule(downloadTask, 0, TimeUnit.SECONDS);
	}

	@Override
	protected void onDataLoaded(Map map) {
		chapter = map;
		// setPageSize opens it once the page view knows its size.
		if (pageFactory == null)
			return;
		pageFactory.close();
		try {
			if (Integer.parseInt(map.get("pic").toString()) > 0) {
				pageFactory.openImages((String[]) map.get("pics"));
			} else {
				pageFactory.setCharset(map.get("charset").toString());
				// Where ChapterDownloadTask writes the chapter.
				pageFactory.openBook(AppConstants.bookCachePath + bookId + "/" + map.get("_Id") + ".html");
			}
		} catch (IOException e) {
			chapter = null;
			loadData();
			return;
		}
		sequence = Integer.parseInt(map.get("sequence").toString());

		Map book = database.getBookById(bookId);
		pageFactory.setPageTitle((String) book.get("name"));
		book.put("readchapterseq", sequence);
		book.put("readchaptername", map.get("title"));
		book.put("readtime", System.currentTimeMillis());
		database.updateBookInfo(bookId, book);

		opened = true;
		onPageFlipDone();
	}

	/**
	 * FragmentResultHandler calls this when the download task reports failure. No retry: the
	 * chapter shown before, if any, stays and the failure is told.
	 */
	@Override
	protected void loadData() {
		opened = chapter != null;
		showToast("章节获取失败，请稍后再试");
	}

	@Override
	protected void onChapterEnd() {
		Map next = database.getChapterBySequence(bookId, sequence + 1);
		if (next.isEmpty())
			showToast("已是最后一章");
		else
			openChapter(next);
	}

	@Override
	protected void onChapterStart() {
		Map previous = database.getChapterBySequence(bookId, sequence - 1);
		if (previous.isEmpty())
			showToast("已是第一章");
		else
			openChapter(previous);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		database.close();
	}
}

package com.calbedor.esbook2012.fragments;

import com.calbedor.tools.CacheCleaner;

import unnamed.AppConstants;

/**
 * 书架书签缓存删除
 */
final class BookmarkRemoteDeleteTask implements Runnable {

	final BookmarkDeleteClickListener parent;
	private final Object bookmarkId;

	BookmarkRemoteDeleteTask(BookmarkDeleteClickListener parent, Object id) {
		this.parent = parent;
		this.bookmarkId = id;
	}

	/**
	 * The path is BOOK_CACHE_DIR, then the id, then "/"; for id 42 it is BOOK_CACHE_DIR followed
	 * by "42/".
	 */
	@Override
	public final void run() {
		// 删除缓存目录
		CacheCleaner.delete(
			new StringBuilder(String.valueOf(AppConstants.BOOK_CACHE_DIR)).append(bookmarkId.toString()).append("/")
				.toString(), true);
	}

}

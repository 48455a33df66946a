/*
 * Deletes one book's cache folder under bookCachePath when run, on whatever thread runs it.
 */
package com.calbedor.esbook2012.fragments;

import com.calbedor.tools.CacheCleaner;

import unnamed.AppConstants;

/**
 * 书架书签缓存删除
 */
final class BookmarkCacheDeleteDialogTask implements Runnable {

	final BookmarkDeleteDialogListener listener;
	/**
	 * Used only through toString, so any object whose string is the folder name will do.
	 */
	private final Object bookmarkId;

	BookmarkCacheDeleteDialogTask(BookmarkDeleteDialogListener listener, Object id) {
		this.listener = listener;
		this.bookmarkId = id;
	}

	/**
	 * This deletes bookCachePath + id + "/". bookmarkId must be non-null, or toString throws.
	 */
	@Override
	public final void run() {
		// 删除缓存目录
		CacheCleaner.delete(
			new StringBuilder(String.valueOf(AppConstants.bookCachePath)).append(bookmarkId.toString()).append("/")
				.toString(), true);
	}

}

package com.calbedor.esbook2012.fragments;

import com.calbedor.tools.CacheCleaner;

import unnamed.AppConstants;

/**
 * 书架书签缓存删除
 */
final class BookmarkCacheDeleteTask implements Runnable {

	final BookmarkDeleteClickListener parent;
	private final Object bookmarkId;

	BookmarkCacheDeleteTask(BookmarkDeleteClickListener parent, Object id) {
		this.parent = parent;
		this.bookmarkId = id;
	}

	/**
	 * The path is bookCachePath, then the id, then "/"; for id 42 it is bookCachePath followed
	 * by "42/".
	 */
	@Override
	public final void run() {
		// 删除缓存目录
		CacheCleaner.delete(
			new StringBuilder(String.valueOf(AppConstants.bookCachePath)).append(bookmarkId.toString()).append("/")
				.toString(), true);
	}

}

package com.calbedor.commonframework.util;

import android.content.Context;

import java.util.LinkedList;

/**
 * The keywords queued for an update, oldest first, each once and at most Limits.MAX_ITEMS of them
 * (the oldest goes when a new one would pass that).
 */
public final class CommonKeeper {

	private static CommonKeeper instance;

	private final LinkedList keywords = new LinkedList();

	private CommonKeeper() {
	}

	public static synchronized CommonKeeper getInstance(Context context) {
		if (instance == null) {
			instance = new CommonKeeper();
		}
		return instance;
	}

	/** Queues keyword at the end unless it is queued already. */
	public synchronized void enqueueUpdate(String keyword) {
		if (keywords.contains(keyword)) {
			return;
		}
		keywords.addLast(keyword);
		if (keywords.size() > Limits.MAX_ITEMS) {
			keywords.removeFirst();
		}
	}
}

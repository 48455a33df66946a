package com.calbedor.commonframework.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Knows the app's open activities, in the order they were last resumed; the last one is the
 * current activity. Activities report through unnamed.ActivityTracker.
 */
public final class ActivityManager {

	private static final ActivityManager instance = new ActivityManager();

	/** WeakReferences to the open activities, the most recently resumed last. */
	private final List open = new ArrayList();

	/** The last activity resumed, kept so that a service's requests still have a context after every activity closed. */
	private Activity last;

	private ActivityManager() {
	}

	public static ActivityManager getInstance() {
		return instance;
	}

	/** The most recently resumed activity that is still open, else the last one resumed (null before any). */
	public static Activity getCurrentActivity() {
		synchronized (instance) {
			for (int i = instance.open.size() - 1; i >= 0; i--) {
				Activity activity = (Activity) ((WeakReference) instance.open.get(i)).get();
				if (activity != null && !activity.isFinishing()) {
					return activity;
				}
			}
			return instance.last;
		}
	}

	/** Records activity as open and current. */
	public synchronized void activityResumed(Activity activity) {
		remove(activity);
		open.add(new WeakReference(activity));
		last = activity;
	}

	/** Forgets activity when it is pausing because it finishes. */
	public synchronized void activityPaused(Activity activity) {
		if (activity.isFinishing()) {
			remove(activity);
		}
	}

	/** Finishes every open activity. */
	public synchronized void finishAll() {
		for (int i = 0; i < open.size(); i++) {
			Activity activity = (Activity) ((WeakReference) open.get(i)).get();
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		open.clear();
	}

	/** Drops activity and any collected entries. */
	private void remove(Activity activity) {
		for (int i = open.size() - 1; i >= 0; i--) {
			Object entry = ((WeakReference) open.get(i)).get();
			if (entry == null || entry == activity) {
				open.remove(i);
			}
		}
	}
}

/*
 * Gives the list tests a fresh MainTabActivity for each test, plus helpers that drive the main
 * looper until a list fragment's page has arrived. start runs before each test and sets up the
 * server and storage before it builds the activity. open clicks a tab and hands off to loaded.
 * loaded polls until the current fragment has a view, has items of the expected count (any count
 * when rows is negative), and has a finished scheduled task. scrollToEnd feeds the fragment's
 * scroll listener the calls a user's scroll ends with.
 */
package com.calbedor.esbook2012.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import com.calbedor.esbook2012.MainTabActivity;
import com.calbedor.esbook2012.TestEnv;
import java.util.Map;
import java.util.concurrent.Callable;
import org.junit.Before;
import org.robolectric.Robolectric;

/** Shared by the list tests: MainTabActivity against the stand-in server, and waiting for the lists' pages. */
abstract class ListScreens {
	MainTabActivity act;

	@Before
	public void start() {
		TestEnv.server();
		TestEnv.mountStorage();
		act = Robolectric.buildActivity(MainTabActivity.class).setup().get();
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		// Polls every 50 ms for up to 20 s. It idles the main looper between checks so that posted
		// results get delivered, and it fails the test once the deadline passes.
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	BaseListFragment open(int tab, int rows) throws Exception {
		act.findViewById(tab).performClick();
		return loaded(rows);
	}

	BaseListFragment loaded(int rows) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		BaseListFragment f = (BaseListFragment) act.currentFragment;
		waitFor(() -> f.getView() != null && f.items != null && (rows < 0 || f.items.size() == rows)
				&& f.scheduledTask != null && f.scheduledTask.isDone());
		// The extra pause and second idle let callbacks posted after the task completes reach the
		// list before the fragment is returned.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		return f;
	}

	static String name(BaseListFragment f, int i) {
		return ((Map) f.items.get(i)).get("name").toString();
	}

	/** Scrolls to the last row as the user does; the page after it (if any) is appended. */
	void scrollToEnd(BaseListFragment f) {
		ListView lv = f.getListView();
		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// The listener is called directly with the list's visible range, then with state 0, which
		// is SCROLL_STATE_IDLE.
		f.scrollListener.onScroll(lv, lv.getFirstVisiblePosition(), lv.getChildCount(), lv.getCount());
		f.scrollListener.onScrollStateChanged(lv, 0);
	}
}

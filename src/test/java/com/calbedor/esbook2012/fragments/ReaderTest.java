/*
 * Exercises the reading screen end to end. setUp stores one book row, builds MainTabActivity and
 * runs StartupThread on the test thread, so the parsing script is in place before any chapter is
 * fetched. openChapter taps the first shelf row to reach the chapter list, waits for its three
 * chapters, then taps one to open the reader. waitForChapter polls the reader's opened, chapter
 * and sequence fields. The tests move between chapters with volume keys, a touch, direct
 * onVolumeKey calls and back navigation, checking the first drawn line, progress, picture index
 * and toast text.
 */
package com.calbedor.esbook2012.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;

import com.calbedor.commonframework.util.StartupThread;
import com.calbedor.esbook2012.MainTabActivity;
import com.calbedor.esbook2012.TestEnv;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.BookDatabaseHelper;

/** The reader opened from the shelf and the chapter list, against the stand-in server's book 1001. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
	MainTabActivity activity;

	@Before
	public void setUp() {
		TestEnv.server();
		TestEnv.mountStorage();
		Map book = new HashMap();
		// Text columns get empty strings and counters get zero. Only name, guid, bookid and
		// luafunc carry real values.
		for (String key : "author,brief,smalllogo,listurl,newestchaptername,newestchapterurl,readchaptername,readchapterurl,booktype,datasourcesname,datasourcesurl".split(","))
			book.put(key, "");
		for (String key : "readchapterseq,readtime,hasnew,maxchapterseq".split(","))
			book.put(key, 0);
		book.put("name", "星河牧者");
		book.put("guid", "b1001-guid");
		book.put("bookid", 1001);
		book.put("luafunc", "novelhost");
		// The row is stored before the activity is built, so the shelf lists it as row 0, which
		// tap(0) later opens.
		new BookDatabaseHelper(RuntimeEnvironment.getApplication()).addBookInfo(book);
		activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// Installs the parsing script as the splash's startup does.
		new StartupThread(activity, new Handler(Looper.getMainLooper())).run();
	}

	@After
	public void tearDown() {
		// Restores the usual server after a test such as failedNextChapterKeepsTheOneShown has
		// switched it off.
		TestEnv.server();
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		// Runs at most 200 rounds of idle plus 50 ms (about 10 s), then checks once more, so a
		// timeout surfaces as an assertion failure.
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(done.call());
	}

	void tap(int position) {
		ListView list = ((BaseListFragment) activity.currentFragment).getListView();
		// The row view is passed as null; the click still reaches the list's item listener with
		// the given position.
		list.performItemClick(null, position, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Shelf -> chapter list (fetched from the server) -> the chapter at position.
	readNetworkBook_fragment openChapter(int position) throws Exception {
		tap(0);
		final directory_fragment list = (directory_fragment) activity.currentFragment;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// All three chapters must be listed before tapping, because position 2 is opened
				// as the picture chapter.
				return list.items.size() == 3;
			}
		});
		tap(position);
		return (readNetworkBook_fragment) activity.currentFragment;
	}

	static void waitForChapter(final readNetworkBook_fragment reader, final int sequence) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return reader.opened && reader.chapter != null && reader.sequence == sequence;
			}
		});
	}

	void key(int keyCode) {
		// The key is sent to the activity rather than to the reader, so the test also covers how
		// the activity passes volume keys on.
		activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	@Test
	public void readsOnThroughChaptersAndResumesFromShelf() throws Exception {
		readNetworkBook_fragment reader = openChapter(0);
		waitForChapter(reader, 0);
		// The page is laid out at the view's own size and drawn 1:1.
		assertEquals(reader.pageView.getWidth(), reader.pageBitmap.getWidth());
		assertEquals(reader.pageView.getHeight(), reader.pageBitmap.getHeight());
		assertEquals("警报声在走廊里回荡。", reader.pageFactory.getFirstLine());
		// 100 on the first page means chapter 0 fits on one page, which is why the next
		// volume-down goes straight to chapter 1.
		assertEquals(100, reader.pageFactory.getPercent());
		key(KeyEvent.KEYCODE_VOLUME_DOWN);
		waitForChapter(reader, 1);
		assertEquals("那台机器睁开了眼睛。", reader.pageFactory.getFirstLine());
		key(KeyEvent.KEYCODE_VOLUME_UP);
		waitForChapter(reader, 0);
		assertEquals("警报声在走廊里回荡。", reader.pageFactory.getFirstLine());
		// A lone ACTION_UP at (300, 100) acts as a tap on the page; the wait below shows that this
		// spot turns forward, to chapter 1.
		reader.pageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 100, 0));
		waitForChapter(reader, 1);

		// The first back leaves the reader for the chapter list, and the second returns to the
		// shelf, whose row now records the chapter last shown.
		activity.onBackPressed();
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("第二章 牧星机", ((Map) ((bookshelf_fragment) activity.currentFragment).items.get(0)).get("readchaptername"));
		// With chapters now stored, the shelf tap opens the reader directly and resumes at
		// sequence 1.
		tap(0);
		reader = (readNetworkBook_fragment) activity.currentFragment;
		waitForChapter(reader, 1);
		assertEquals("那台机器睁开了眼睛。", reader.pageFactory.getFirstLine());
	}

	@Test
	public void pictureChapterTurnsThroughItsPictures() throws Exception {
		readNetworkBook_fragment reader = openChapter(2);
		waitForChapter(reader, 2);
		assertTrue(reader.pageFactory.imgMode);
		// From index 0, the first forward shows the second picture and the next one goes past it.
		// Because chapter 2 is the last of three, the reader toasts that instead of moving on.
		reader.onVolumeKey(1);
		assertEquals(1, reader.pageFactory.imgIndex);
		reader.onVolumeKey(0);
		assertEquals(0, reader.pageFactory.imgIndex);
		reader.onVolumeKey(1);
		reader.onVolumeKey(1);
		assertEquals("已是最后一章", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedNextChapterKeepsTheOneShown() throws Exception {
		readNetworkBook_fragment reader = openChapter(0);
		waitForChapter(reader, 0);
		// The server is taken down only after chapter 0 is shown. The failed fetch toasts and
		// leaves sequence 0, and going back still needs no network to report the first chapter.
		TestEnv.serverDown();
		reader.onVolumeKey(1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "章节获取失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(0, reader.sequence);
		reader.onVolumeKey(0);
		assertEquals("已是第一章", ShadowToast.getTextOfLatestToast());
	}
}

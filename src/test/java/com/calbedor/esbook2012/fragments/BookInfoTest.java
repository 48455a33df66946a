/*
 * Robolectric tests of the book details fragment against the stub server. Setup builds
 * MainTabActivity, then calls StartupThread.run directly so the script is installed on the test
 * thread before any test. open searches by name and clicks the first result, press taps one of the
 * fragment's buttons, answering the whole-book dialog when it appears, and until polls a condition
 * while idling the main looper. The tests cover details and cover caching, adding to the shelf,
 * the catalog, whole-book download, its cancel, and fetching a new chapter.
 */
package com.calbedor.esbook2012.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import com.calbedor.commonframework.util.StartupThread;
import com.calbedor.esbook2012.MainTabActivity;
import com.calbedor.esbook2012.R;
import com.calbedor.esbook2012.TestEnv;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import novelhost.stub.BookServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import unnamed.AppPaths;

/** Book details, catalog and whole-book download, opened from a search result in MainTabActivity. */
@RunWith(RobolectricTestRunner.class)
public class BookInfoTest {
	MainTabActivity act;

	@Before
	public void start() throws Exception {
		TestEnv.server();
		TestEnv.mountStorage();
		act = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// installs the parsing script as the splash does
		new StartupThread(act, new Handler(Looper.getMainLooper())).run();
	}

	static void until(Callable<Boolean> done) throws Exception {
		// Deadline of 20 s; past it the assertion fails with "timed out" instead of looping
		// forever.
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/** Searches for a book by name and opens the first result. */
	static bookinfo_fragment open(MainTabActivity act, String name) throws Exception {
		Bundle b = new Bundle();
		b.putString("keyword", name);
		act.replaceFragment(searchresult_fragment.newInstance(act, b));
		searchresult_fragment s = (searchresult_fragment) act.currentFragment;
		// Results load off the main thread; wait for at least one item.
		until(() -> s.items != null && s.items.size() > 0);
		s.getListView().performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// The click has swapped in the details fragment as currentFragment.
		return (bookinfo_fragment) act.currentFragment;
	}

	static String text(bookinfo_fragment f, int i) {
		return f.infoViews[i].getText().toString();
	}

	/** Taps a button; for button 2 answers yes in the refresh dialog. */
	static void press(bookinfo_fragment f, int i) {
		// Decided before the click, which changes the text: while "下载中..." shows, a press cancels
		// with no dialog; otherwise a dialog asks first.
		boolean ask = i == 2 && !f.buttons[2].getText().equals("下载中...");
		f.buttons[i].performClick();
		shadowOf(Looper.getMainLooper()).idle();
		if (ask) {
			Button yes = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE);
			assertEquals("下载全书", yes.getText().toString());
			yes.performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static long downloaded(bookinfo_fragment f) {
		return f.bookDb.countDownloadedChapters(f.localBookId);
	}

	@Test
	public void details() throws Exception {
		bookinfo_fragment f = open(act, "星河牧者");
		assertEquals("科幻", text(f, 0));
		assertEquals("林远舟", text(f, 1));
		assertEquals("第三章 星图", text(f, 2));
		assertEquals("青岚书苑", text(f, 3));
		assertEquals("http://book.novelhost.example/src/1001", text(f, 4));
		assertTrue(text(f, 5).startsWith("少年在废弃的空间站"));
		// Button 0 stays hidden until the book is added; the catalog test sees it visible after.
		assertEquals(View.INVISIBLE, f.buttons[0].getVisibility());
		until(() -> f.logoBitmap != null);
		// The cover is the only file cached at this point.
		assertEquals(1, new File(AppPaths.cachePath).list().length);
		// opened again, the cover comes from the cache at once
		assertNotNull(open(act, "星河牧者").logoBitmap);
	}

	@Test
	public void catalog() throws Exception {
		bookinfo_fragment f = open(act, "青锋问道");
		// The first press of button 1 adds the book, which turns the button into 查看目录; the second
		// opens the directory.
		press(f, 1);
		until(() -> f.buttons[1].getText().equals("查看目录"));
		assertEquals(View.VISIBLE, f.buttons[0].getVisibility());
		assertEquals(1, f.bookDb.getAllBooks().size());
		press(f, 1);
		directory_fragment d = (directory_fragment) act.currentFragment;
		// The directory loads asynchronously; this book has two chapters.
		until(() -> d.items != null && d.items.size() == 2);
		assertEquals("第一章 云门", ((Map) d.items.get(0)).get("title"));
	}

	@Test
	public void wholeBook() throws Exception {
		bookinfo_fragment f = open(act, "星河牧者");
		press(f, 2);
		assertEquals("下载中...", f.buttons[2].getText());
		until(() -> "书籍下载完毕!".equals(ShadowToast.getTextOfLatestToast()));
		// All 3 chapters are stored and the progress shows 3.
		assertEquals(3, downloaded(f));
		assertEquals("章节:3", f.progressText.getText());
		assertEquals(3, f.progressBar.getProgress());
		assertEquals("更新章节", f.buttons[2].getText());
		assertTrue(new File(unnamed.AppConstants.bookCachePath + f.localBookId).list().length >= 3);
		// the chapter list marks downloaded chapters and highlights the last read one
		press(f, 1);
		directory_fragment d = (directory_fragment) act.currentFragment;
		until(() -> d.items != null && d.items.size() == 3);
		assertEquals("2", ((Map) d.items.get(0)).get("downloaded").toString());
		assertEquals("1", ((Map) d.items.get(2)).get("downloaded").toString());
		ColorDrawable readRow = (ColorDrawable) d.getListView().getChildAt(0).getBackground();
		assertEquals(act.getResources().getColor(R.color.bg_white), readRow.getColor());
	}

	@Test
	public void cancelWholeBook() throws Exception {
		bookinfo_fragment f = open(act, "长安夜雨");
		press(f, 2);
		// Wait until the task is registered in the static map under bookId, so the second press
		// cancels a running download.
		until(() -> bookinfo_fragment.downloadTasks.containsKey(f.bookId));
		press(f, 2);
		assertEquals("更新章节", f.buttons[2].getText());
		// 2.5 s for any chapter already in flight to finish, then idle so its result is handled;
		// none may be counted.
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, downloaded(f));
	}

	@Test
	public void updateChapters() throws Exception {
		File dir = Files.createTempDirectory("books").toFile();
		// A one-book data file in the stub server's pipe-separated format with one chapter; the
		// second server's file adds a second chapter.
		String book = "book|2001|b2001-guid|新书|某人|15|科幻|源|http://s/2001|2E5E8C|@description\n"
				+ "chapter|2001|第一章|一/二\n";
		BookServer one = serve(new File(dir, "a.txt"), book);
		BookServer two = serve(new File(dir, "b.txt"), book + "chapter|2001|第二章|三\n");
		try {
			// Point the proxy at server one; each BookServer starts on port 0, a free port.
			System.setProperty("http.proxyPort", "" + one.getPort());
			bookinfo_fragment f = open(act, "新书");
			assertEquals("暂无", text(f, 5));
			press(f, 2);
			until(() -> "更新章节".equals(f.buttons[2].getText()));
			assertEquals(1, downloaded(f));
			// Switching to server two makes the next press find the added chapter.
			System.setProperty("http.proxyPort", "" + two.getPort());
			press(f, 2);
			until(() -> downloaded(f) == 2);
			List<Map> chapters = f.bookDb.getChaptersByBookId(f.localBookId);
			assertEquals("第二章", chapters.get(1).get("title"));
			// The second chapter's sequence is "1", so sequences count from 0.
			assertEquals("1", chapters.get(1).get("sequence").toString());
		} finally {
			one.stop();
			two.stop();
			// Stops both extra servers and points the proxy back at the shared one.
			TestEnv.server();
		}
	}

	static BookServer serve(File file, String data) throws Exception {
		Files.write(file.toPath(), data.getBytes("UTF-8"));
		return BookServer.start(0, file);
	}
}

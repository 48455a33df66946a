/*
 * Covers the shelf tab and the chapter list. Books are put on the shelf through their details
 * screen, using BookInfoTest's static open, press and until helpers. shelf() switches to the shelf
 * tab and waits for at least one row. menu builds a context-menu item whose menu info points at
 * adapter position 0, so onContextItemSelected acts on the first shelf row. shelfRows walks a
 * row's texts, the trace toggle, a tap into the reader, details, and deletion after confirming;
 * chapterList stores a book with no chapters and follows the shelf tap into the chapter list and
 * the reader.
 */
package com.calbedor.esbook2012.fragments;

import static com.calbedor.esbook2012.fragments.BookInfoTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import com.calbedor.esbook2012.MainTabActivity;
import com.calbedor.esbook2012.R;
import com.calbedor.esbook2012.TestEnv;
import java.io.File;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import unnamed.AppConstants;

/** The shelf tab and the chapter list, with books put on the shelf from their details. */
@RunWith(RobolectricTestRunner.class)
public class ShelfTest {
	MainTabActivity act;

	@Before
	public void start() throws Exception {
		TestEnv.server();
		TestEnv.mountStorage();
		act = Robolectric.buildActivity(MainTabActivity.class).setup().get();
	}

	bookshelf_fragment shelf() throws Exception {
		act.findViewById(R.id.tab_shelf).performClick();
		bookshelf_fragment s = (bookshelf_fragment) act.currentFragment;
		until(() -> s.items != null && s.items.size() > 0);
		return s;
	}

	String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static RoboMenuItem menu(int id) {
		return new RoboMenuItem(id) {
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				// The arguments are the target view (none), position 0 and id 0.
				return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
			}
		};
	}

	@Test
	public void shelfRows() throws Exception {
		bookinfo_fragment f = open(act, "江湖小饭馆");
		// The second details button adds the book; the wait below watches for that button's new
		// label, which shows the add has finished.
		press(f, 1);
		until(() -> f.buttons[1].getText().equals("查看目录"));
		bookshelf_fragment s = shelf();
		// Asking the adapter directly builds row 0 without waiting for the list to lay out.
		View row = s.adapter.getView(0, null, s.getListView());
		assertEquals("江湖小饭馆", text(row, R.id.bookcaselist_item_name));
		assertEquals("第二章 一碗面", text(row, R.id.bookcaselist_item_bookrecentchapter));
		// Tapping the count area switches tracking off, which the toast and the stored hastrace of
		// 0 both show.
		row.findViewById(R.id.book_item_countlayout).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("追踪更新状态功能关闭!"));
		assertEquals("0", ((Map) s.database.getAllBooks().get(0)).get("hastrace").toString());
		// a tap opens the stored last-read chapter in the reader
		s.getListView().performItemClick(row, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(act.currentFragment instanceof readNetworkBook_fragment);
		// context menu: details, then delete after confirming
		s = shelf();
		s.onContextItemSelected(menu(0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(act.currentFragment instanceof bookinfo_fragment);
		s = shelf();
		// The book's cache directory is created here, so the deletion can be seen removing it. Its
		// absence is polled at the end rather than checked once.
		File dir = new File(AppConstants.bookCachePath + f.localBookId);
		dir.mkdirs();
		s.onContextItemSelected(menu(1));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("删除书签成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, s.items.size());
		assertEquals(0, s.database.getAllBooks().size());
		assertEquals(0, s.database.getChaptersByBookId(f.localBookId).size());
		until(() -> !dir.exists());
	}

	@Test
	public void chapterList() throws Exception {
		bookinfo_fragment f = open(act, "城南旧事录");
		// addBookInfo stores only the book row, so no chapters exist for this id yet.
		int id = (int) f.addBookInfo(f.bookData);
		// no chapter stored: a tap on the shelf opens the chapter list, which fetches and stores them
		shelf().getListView().performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		directory_fragment d = (directory_fragment) act.currentFragment;
		// The list fetches two chapters and also stores them under the book's id.
		until(() -> d.items.size() == 2);
		assertEquals(2, d.database.getChaptersByBookId(id).size());
		d.getListView().performItemClick(null, 1, 0);
		shadowOf(Looper.getMainLooper()).idle();
		readNetworkBook_fragment r = (readNetworkBook_fragment) act.currentFragment;
		// The reader receives the tapped position as its sequence and the shelf book's id as
		// bookid.
		assertEquals(1, r.getArguments().getInt("sequence"));
		assertEquals(id, r.getArguments().getInt("bookid"));
	}
}

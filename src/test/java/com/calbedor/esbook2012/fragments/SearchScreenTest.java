/*
 * Drives search_fragment, opened from the recommend list's logo icon, and the results list it
 * leads to. openSearch can first run StartupThread on the test thread; the hot-keyword test asks
 * for this and then waits for twelve keywords. search types text, presses the button and returns
 * whatever list is current once its page has finished, without fixing a row count. The tests cover
 * the paired keyword buttons, a typed search paged through a second server with extra books, a
 * search with no match, and a blank query.
 */
package com.calbedor.esbook2012.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import com.calbedor.commonframework.util.StartupThread;
import com.calbedor.esbook2012.R;
import com.calbedor.esbook2012.TestEnv;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import novelhost.stub.BookServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The search screen (opened from a list's search icon) and the search results it opens. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest extends ListScreens {

	search_fragment openSearch(boolean script) throws Exception {
		if (script)
			new StartupThread(act, new Handler(Looper.getMainLooper())).run();
		BaseListFragment list = open(R.id.tab_recommend, 20);
		// The idle delivers the fragment change that the logo click starts, so currentFragment is
		// the search screen afterwards.
		list.logoView.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (search_fragment) act.currentFragment;
	}

	BaseListFragment search(search_fragment s, String typed) throws Exception {
		s.searchInput.setText(typed);
		s.searchButton.performClick();
		// A row count of -1 makes loaded accept any number of results.
		return loaded(-1);
	}

	@Test
	public void hotKeywordsInPairsOpenResultsThenDetails() throws Exception {
		search_fragment s = openSearch(true);
		// Each list row carries two keywords, so row 0 shows the first keyword on btnTitle1 and
		// the second on btnTitle2.
		waitFor(() -> s.items.size() == 12);
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup row = (ViewGroup) s.getListView().getChildAt(0);
		Button second = row.findViewById(R.id.searchhistory_btnTitle2);
		assertEquals("星河牧者", ((Button) row.findViewById(R.id.searchhistory_btnTitle1)).getText().toString());
		assertEquals("青锋问道", second.getText().toString());
		second.performClick();
		BaseListFragment r = loaded(1);
		assertEquals("苏长歌", ((Map) r.items.get(0)).get("author"));
		ListView lv = r.getListView();
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(act.currentFragment instanceof bookinfo_fragment);
	}

	@Test
	public void typedSearchPagesAndNoMatch() throws Exception {
		// The copied data plus twenty added books make 24 matches for the typed author: four
		// already in the data and the twenty added. That gives a full first page of 20 and a
		// second page of 4 ending with the last added book.
		List<String> data = new ArrayList<>(Files.readAllLines(new File("stubs/server/books.txt").toPath()));
		for (int i = 0; i < 20; i++)
			data.add("book|" + (3000 + i) + "|g" + i + "|续" + i + "|沈听澜|11|玄幻|s|http://s|112233|d");
		File file = File.createTempFile("books", ".txt");
		Files.write(file.toPath(), data);
		BookServer own = BookServer.start(0, file);
		// Setting http.proxyPort sends the app's HTTP requests to this server. The finally block
		// stops it and restores the usual server even if an assertion fails.
		System.setProperty("http.proxyPort", String.valueOf(own.getPort()));
		try {
			search_fragment s = openSearch(false);
			// The surrounding spaces are typed on purpose; getting 20 results shows they are
			// trimmed before searching.
			BaseListFragment r = search(s, " 沈听澜 ");
			assertEquals(20, r.items.size());
			assertEquals("长安夜雨", name(r, 0));
			scrollToEnd(r);
			// Paging appends the last four. The footer is then gone, because no further page
			// exists.
			waitFor(() -> r.items.size() == 24);
			assertEquals("续19", name(r, 23));
			assertEquals(0, r.getListView().getFooterViewsCount());
		} finally {
			own.stop();
			TestEnv.server();
		}
		// Back returns to the same search screen, now against the restored server.
		act.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		search_fragment s = (search_fragment) act.currentFragment;
		BaseListFragment none = search(s, "无此书");
		assertEquals(0, none.items.size());
		assertEquals(0, none.getListView().getFooterViewsCount());
		// A search with no match still opens a results list, empty and without a footer, and it
		// toasts a message.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("没有找到"));
	}

	@Test
	public void emptySearchOnlyToasts() throws Exception {
		search_fragment s = openSearch(false);
		// Input of spaces only counts as empty: it only toasts, and the search screen stays
		// current with no results screen opened.
		s.searchInput.setText("  ");
		s.searchButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(act.getString(R.string.search_null), ShadowToast.getTextOfLatestToast());
		assertSame(s, act.currentFragment);
	}
}

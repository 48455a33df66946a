package com.calbedor.esbook2012.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import com.calbedor.esbook2012.R;
import com.calbedor.esbook2012.TestEnv;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The online lists from MainTabActivity against the stand-in server (24 books, class 101 all, 102/103 eight each). */
@RunWith(RobolectricTestRunner.class)
public class OnlineListsTest extends ListScreens {
	/** Two pages of 20 + 4, paging then stops; the first row opens the search results for "name author". */
	void pagesAndOpens(BaseListFragment f) throws Exception {
		assertEquals("星河牧者", name(f, 0));
		// The author (0x7f090065) stands beside the name, so a row has no blank line.
		View row = f.getListView().getChildAt(0);
		int[] name = new int[2], author = new int[2];
		row.findViewById(R.id.source_txtName).getLocationInWindow(name);
		row.findViewById(R.id.source_txtAuthor).getLocationInWindow(author);
		assertEquals(name[1], author[1]);
		assertTrue(author[0] > name[0]);
		scrollToEnd(f);
		f = loaded(24);
		assertEquals("落雪无声", name(f, 23));
		assertEquals(0, f.getListView().getFooterViewsCount());
		Object last = f.scheduledTask;
		scrollToEnd(f);
		assertSame(last, f.scheduledTask);
		ListView lv = f.getListView();
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		searchresult_fragment s = (searchresult_fragment) loaded(1);
		assertEquals("星河牧者 林远舟", s.keyword);
		assertEquals("星河牧者", name(s, 0));
	}

	@Test
	public void hotListTabsAndPaging() throws Exception {
		hotlist_fragment f = (hotlist_fragment) open(R.id.tab_hotlist, 20);
		assertEquals(101, f.classId);
		// Scrolled back to the top, the footer is hidden: it takes no height.
		f.getListView().setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		f.footerView.measure(0, 0);
		assertEquals(0, f.footerView.getMeasuredHeight());
		f.tabButtons[1].performClick();
		loaded(8);
		assertEquals("青锋问道", name(f, 1));
		f.tabButtons[2].performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Back leaves the loading dialog up.
		Dialog progress = ShadowDialog.getLatestDialog();
		progress.onBackPressed();
		assertTrue(progress.isShowing());
		loaded(8);
		assertEquals("长安夜雨", name(f, 1));
		f.tabButtons[0].performClick();
		pagesAndOpens(loaded(20));
	}

	@Test
	public void categoriesOpenTheirBooks() throws Exception {
		open(R.id.tab_sort, 5);
		open(R.id.tab_hotlist, 20);
		BaseListFragment f = open(R.id.tab_sort, 5);
		assertEquals("玄幻奇幻", name(f, 0));
		ListView lv = f.getListView();
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		f = loaded(5);
		assertEquals(12, ((recommend_fragment) f).classId);
		// No fixed title beside the search icon.
		assertEquals(1, ((ViewGroup) f.getView().findViewById(R.id.list_imgLogo).getParent()).getChildCount());
		assertEquals("青锋问道", name(f, 0));
	}

	@Test
	public void serverDownRetriesThenToasts() throws Exception {
		TestEnv.serverDown();
		long t0 = System.currentTimeMillis();
		act.findViewById(R.id.tab_recommend).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(System.currentTimeMillis() - t0 >= 9000);
		assertEquals(act.getString(R.string.refresh_network_bad), ShadowToast.getTextOfLatestToast());
		BaseListFragment f = (BaseListFragment) act.currentFragment;
		assertEquals(0, f.items.size());
		assertEquals(0, f.getListView().getFooterViewsCount());
		TestEnv.server();
	}

	/** A loading dialog shown again replaces the first, so one dismiss takes it away. */
	@Test
	public void loadingDialogShownTwiceGoesAtOnce() {
		act.showProgressDialog();
		shadowOf(Looper.getMainLooper()).idle();
		act.showProgressDialog();
		shadowOf(Looper.getMainLooper()).idle();
		act.dismissProgressDialog();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(act.getSupportFragmentManager().findFragmentByTag("progress dialog"));
	}
}

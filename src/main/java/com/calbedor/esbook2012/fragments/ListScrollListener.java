package com.calbedor.esbook2012.fragments;

import android.widget.AbsListView;

/**
 * Requests the next page when scrolling stops on the last row.
 */
final class ListScrollListener
	implements android.widget.AbsListView.OnScrollListener
{

	ListScrollListener(BaseListFragment baselistfragment)
	{
		fragment = baselistfragment;
	}

	public final void onScroll(AbsListView abslistview, int i, int j, int k)
	{
		// the footer is shown only while the last row is visible
		if (i + j == k)
		{
			fragment.refreshing = true;
			fragment.setFooterVisible(true);
		} else
		{
			fragment.refreshing = false;
			fragment.setFooterVisible(false);
		}
	}

	public final void onScrollStateChanged(AbsListView abslistview, int i)
	{
		// State 0 is SCROLL_STATE_IDLE. When loadingMore is true paging has ended, so no page is
		// requested.
		if (i == 0 && fragment.refreshing && abslistview.getLastVisiblePosition() == -1 + abslistview.getCount() && !fragment.loadingMore)
		{
			fragment.pageIndex++;
			fragment.setupList();
		}
	}

	private final BaseListFragment fragment;
}

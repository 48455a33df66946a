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

	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// the footer is shown only while the last row is visible
		if (firstVisibleItem + visibleItemCount == totalItemCount)
		{
			fragment.refreshing = true;
			fragment.setFooterVisible(true);
		} else
		{
			fragment.refreshing = false;
			fragment.setFooterVisible(false);
		}
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// When loadingMore is true paging has ended, so no page is requested.
		if (scrollState == SCROLL_STATE_IDLE && fragment.refreshing && view.getLastVisiblePosition() == view.getCount() - 1 && !fragment.loadingMore)
		{
			fragment.pageIndex++;
			fragment.setupList();
		}
	}

	private final BaseListFragment fragment;
}

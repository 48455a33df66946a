package com.calbedor.esbook2012.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.calbedor.commonframework.view.adapter.ECFSimpleAdapter;
import com.calbedor.esbook2012.R;
import com.calbedor.tools.android.LogUtil;
import com.calbedor.tools.android.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.AppConstants;
import unnamed.AppPaths;
import unnamed.AuthorViewBinder;
import unnamed.BookListTask;

/**
 * The books of one class, paged like the hot list but without its tabs: the recommend tab
 * (classid 0, every book) and a category opened from sortlist_fragment (its classid).
 */
public class recommend_fragment extends BaseListFragment
{

	int classId;

	/**
	 * The bundle holds "classid"; it gets the "newintent" flag and becomes the arguments.
	 */
	public static recommend_fragment newInstance(BaseFragmentActivity activity, Bundle bundle)
	{
		recommend_fragment fragment = new recommend_fragment();
		bundle.putBoolean("newintent", true);
		fragment.setArguments(bundle);
		fragment.activity = activity;
		return fragment;
	}

	public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.recommend, container, false);
		menu.setView(view);
		logoView = (ImageView)view.findViewById(R.id.list_imgLogo);
		logoView.setOnClickListener(clickListener);
		ListView listView = (ListView)view.findViewById(android.R.id.list);
		// The footer is added before setAdapter, which older Android versions require.
		listView.addFooterView(footerView);
		listView.setOnScrollListener(scrollListener);
		if (adapter == null)
		{
			items = new ArrayList();
			adapter = new ECFSimpleAdapter(getActivity(), items, R.layout.threerow_hasimage_listview_item, new String[] {
				"name", "author", "description", "smalllogo"
			}, new int[] {
				R.id.source_txtName, R.id.source_txtDescription, R.id.source_txtMeta, R.id.source_imgBookStore
			}, AppPaths.IMAGE_CACHE_DIR);
			adapter.setViewBinder(new AuthorViewBinder());
		}
		listView.setAdapter(adapter);
		return view;
	}

	/**
	 * Requests page pageIndex of the class unless it is past the last page; the delay
	 * grows with the failed attempts (1 s, 3 s, 5 s).
	 */
	protected final void setupList()
	{
		if (pageIndex <= maxItems)
		{
			activity.showProgressDialog();
			task = new BookListTask(handler, classId, pageIndex, pageSize);
			scheduledTask = BaseFragmentActivity.getExecutor().schedule(task, 1 + offset * 2, TimeUnit.SECONDS);
		}
	}

	/**
	 * Appends the page; a missing list, a short page or the last page ends the paging.
	 */
	protected final void onDataLoaded(Map map)
	{
		super.onDataLoaded(map);
		List list = (List)map.get("item");
		if (list == null || list.size() < pageSize || pageIndex == maxItems)
		{
			if (getListView().getFooterViewsCount() > 0)
				getListView().removeFooterView(footerView);
			loadingMore = true;
		}
		if (list != null)
		{
			items.addAll(list);
			adapter.notifyDataSetChanged();
			offset = 0;
		}
	}

	/**
	 * A map with "item"; its "total" and "current" become maxItems and pageIndex.
	 */
	protected final boolean isAvailable(Object obj)
	{
		if (obj == null)
			return false;
		Map map = (Map)obj;
		if (map.isEmpty() || !map.containsKey("item"))
			return false;
		maxItems = Integer.parseInt(map.get("total").toString());
		pageIndex = Integer.parseInt(map.get("current").toString());
		return true;
	}

	/**
	 * Retries until AppConstants.MAX_RETRIES failures in a row, then hides the footer and, unless
	 * NetworkUtil reports type 4, toasts.
	 */
	protected final void loadData()
	{
		offset++;
		if (offset >= AppConstants.MAX_RETRIES)
		{
			LogUtil.log("kk", "\u4E0D\u7528\u8BD5\u4E86\u7F51\u7EDC\u6709\u95EE\u9898" + offset);
			if (NetworkUtil.getNetworkType(activity) != 4)
				showToastResource(R.string.refresh_network_bad);
			getListView().removeFooterView(footerView);
		} else
		{
			setupList();
		}
	}

	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null)
		{
			classId = bundle.getInt("classid");
			if (bundle.getBoolean("newintent"))
			{
				// Cleared so a recreated fragment keeps its rows instead of fetching again.
				bundle.putBoolean("newintent", false);
				setupList();
			} else
			if (items.size() < pageSize)
			{
				if (getListView().getFooterViewsCount() > 0)
					getListView().removeFooterView(footerView);
				loadingMore = true;
			}
		}
	}

	/**
	 * A book row opens the search results for "name author", as in the hot list.
	 */
	public void onListItemClick(ListView listView, View view, int position, long id)
	{
		super.onListItemClick(listView, view, position, id);
		if (items != null && position >= 0 && position < items.size())
		{
			Map map = (Map)items.get(position);
			Bundle bundle = new Bundle();
			bundle.putString("keyword", map.get("name") + " " + map.get("author"));
			activity.replaceFragment(searchresult_fragment.newInstance(activity, bundle));
		}
	}
}

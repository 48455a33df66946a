/*
 * Shows a paged book list whose three tab buttons each stand for one class id sent with every page
 * request. setupList schedules a BookListTask on the activity's executor. isAvailable reads the
 * total and current page from a result, onDataLoaded appends rows or ends paging, and loadData
 * retries with a growing delay until MAX_RETRIES. Saved state keeps the selected tab, and tapping
 * a row opens a search result for that book's name and author.
 */
package com.calbedor.esbook2012.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.calbedor.commonframework.view.adapter.ECFSimpleAdapter;
import com.calbedor.esbook2012.R;
import com.calbedor.tools.android.Logger;
import com.calbedor.tools.android.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.AppConstants;
import unnamed.AppPaths;
import unnamed.AuthorViewBinder;
import unnamed.BookListTask;

public class hotlist_fragment extends BaseListFragment
{

	/**
	 * classId stays 0 until the arguments or a restored tab set it.
	 */
	public hotlist_fragment()
	{
		classId = 0;
		tabButtons = null;
		tabIndex = 0;
		tabClickListener = new HotlistClickListener(this);
	}

	/**
	 * Sets newintent so the first onActivityCreated starts a load. The activity field is set here,
	 * before the fragment is attached.
	 */
	public static hotlist_fragment newInstance(BaseFragmentActivity activity, Bundle bundle)
	{
		hotlist_fragment fragment = new hotlist_fragment();
		bundle.putBoolean("newintent", true);
		fragment.setArguments(bundle);
		fragment.activity = activity;
		return fragment;
	}

	public View createView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
	{
		View view = layoutinflater.inflate(R.layout.hotlist, viewgroup, false);
		menu.setView(view);
		logoView = (ImageView)view.findViewById(R.id.list_imgLogo);
		logoView.setOnClickListener(super.clickListener);
		tabButtons = new Button[3];
		tabButtons[0] = (Button)view.findViewById(R.id.hotlist_btnDayRecommend);
		tabButtons[1] = (Button)view.findViewById(R.id.hotlist_btnWeekRecommend);
		tabButtons[2] = (Button)view.findViewById(R.id.hotlist_btnMonthRecommend);
		for (int i = 0; i < tabButtons.length; i++)
			tabButtons[i].setOnClickListener(tabClickListener);

		// A non-null saved state restores the tab's highlight and its class id. On first creation
		// nothing here runs, so the tab stays 0.
		if (bundle != null)
		{
			// restore the highlighted tab and its class id
			tabIndex = bundle.getInt("tabselected");
			// An index outside 0 to 2 leaves the backgrounds and classId unchanged.
			switch (tabIndex)
			{
			default:
				break;

			case 0:
				tabButtons[0].setBackgroundResource(R.drawable.btn_hotbg_focus);
				tabButtons[1].setBackgroundResource(R.drawable.buttondashesmiddle);
				tabButtons[2].setBackgroundResource(R.drawable.buttondashesright);
				classId = AppConstants.DAY_RECOMMEND_CLASS_ID;
				break;

			case 1:
				tabButtons[0].setBackgroundResource(R.drawable.btn_hotbg);
				tabButtons[1].setBackgroundResource(R.drawable.buttondashesmiddle_active2);
				tabButtons[2].setBackgroundResource(R.drawable.buttondashesright);
				classId = AppConstants.WEEK_RECOMMEND_CLASS_ID;
				break;

			case 2:
				tabButtons[0].setBackgroundResource(R.drawable.btn_hotbg);
				tabButtons[1].setBackgroundResource(R.drawable.buttondashesmiddle);
				tabButtons[2].setBackgroundResource(R.drawable.buttondashesright_active2);
				classId = AppConstants.MONTH_RECOMMEND_CLASS_ID;
				break;
			}
		}
		ListView listview = (ListView)view.findViewById(android.R.id.list);
		// The footer is added before setAdapter, which ListView requires on older platform
		// versions.
		listview.addFooterView(footerView);
		listview.setOnScrollListener(scrollListener);
		// items and the adapter are created only once, so loaded rows survive when the view is
		// rebuilt.
		if (adapter == null)
		{
			items = new ArrayList();
			// Maps name, author, description and smalllogo to the four row views, and passes
			// AppPaths.cachePath to the adapter.
			adapter = new ECFSimpleAdapter(getActivity(), items, R.layout.threerow_hasimage_listview_item, new String[] {
				"name", "author", "description", "smalllogo"
			}, new int[] {
				R.id.source_txtName, R.id.source_txtDescription, R.id.source_txtMeta, R.id.source_imgBookStore
			}, AppPaths.cachePath);
			adapter.setViewBinder(new AuthorViewBinder());
		}
		listview.setAdapter(adapter);
		return view;
	}

	/**
	 * Nothing is requested once pageIndex passes maxItems, the page count.
	 */
	protected final void setupList()
	{
		if (pageIndex <= maxItems)
		{
			activity.showProgressDialog();
			// Example: with offset 0 the request waits 1 second; after two failures it waits 5
			// seconds. task and scheduledTask always hold the latest request.
			task = new BookListTask(handler, classId, pageIndex, pageSize);
			// the delay grows with the number of failed attempts
			scheduledTask = BaseFragmentActivity.getExecutor().schedule(task, 1 + offset * 2, TimeUnit.SECONDS);
		}
	}

	protected final void onDataLoaded(Map map)
	{
		super.onDataLoaded(map);
		List list = (List)map.get("item");
		// A result without an item list is treated as the end of paging: the footer is removed,
		// and loadingMore blocks further page requests.
		if (list == null)
		{
			if (getListView().getFooterViewsCount() > 0)
				getListView().removeFooterView(footerView);
			loadingMore = true;
		} else
		{
			// A short page or the last page ends paging, but its rows are still appended. Example:
			// with pageSize 10, a page of 7 rows is the last.
			if (list.size() < pageSize || pageIndex == maxItems)
			{
				if (getListView().getFooterViewsCount() > 0)
					getListView().removeFooterView(footerView);
				loadingMore = true;
			}
			items.addAll(list);
			adapter.notifyDataSetChanged();
			// A success resets the retry counter, so the next failure waits 3 seconds again.
			offset = 0;
		}
	}

	/**
	 * Accepting a result also sets maxItems from total and pageIndex from current. Both must be
	 * present and numeric strings, and they are in place before onDataLoaded compares pageIndex
	 * with maxItems.
	 */
	protected final boolean isAvailable(Object obj)
	{
		boolean flag = false;
		if (obj != null)
		{
			Map map = (Map)obj;
			if (!map.isEmpty() && map.containsKey("item"))
			{
				maxItems = Integer.parseInt(map.get("total").toString());
				pageIndex = Integer.parseInt(map.get("current").toString());
				flag = true;
			}
		}
		return flag;
	}

	protected final void loadData()
	{
		Logger.log("kk", (new StringBuilder("\u51FA\u9519\u4E86\uFF0C\u91CD\u8BD5")).append(offset).toString());
		offset++;
		// After MAX_RETRIES failures, loading stops. A toast is shown unless the network type is
		// 4, and the footer is removed.
		if (offset >= AppConstants.MAX_RETRIES)
		{
			Logger.log("kk", (new StringBuilder("\u4E0D\u7528\u8BD5\u4E86\u7F51\u7EDC\u6709\u95EE\u9898")).append(offset).toString());
			if (NetworkUtil.getNetworkType(activity) != 4)
				showToastResource(R.string.refresh_network_bad);
			getListView().removeFooterView(footerView);
		} else
		{
			// Retries through setupList, which uses the raised offset for a longer delay.
			setupList();
		}
	}

	public void onActivityCreated(Bundle bundle)
	{
		super.onActivityCreated(bundle);
		Bundle bundle1 = getArguments();
		if (bundle1 != null)
		{
			// classId is read from the arguments on every activity creation, not only the first.
			classId = bundle1.getInt("classid");
			// newintent is true only right after newInstance. Clearing it means a later creation
			// loads nothing and only ends paging when fewer than one page of rows is held.
			if (bundle1.getBoolean("newintent"))
			{
				bundle1.putBoolean("newintent", false);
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

	public void onListItemClick(ListView listview, View view, int i, long l)
	{
		super.onListItemClick(listview, view, i, l);
		// The bounds check ignores the footer row. Example: with 10 rows the footer sits at
		// position 10, outside 0 to 9.
		if (items != null && i >= 0 && i <= -1 + items.size())
		{
			Map map = (Map)items.get(i);
			Bundle bundle = new Bundle();
			// The search keyword is the name and author joined by one space.
			bundle.putString("keyword", (new StringBuilder(String.valueOf(map.get("name").toString()))).append(" ").append(map.get("author").toString()).toString());
			activity.replaceFragment(searchresult_fragment.newInstance(activity, bundle));
		}
	}

	public void onSaveInstanceState(Bundle bundle)
	{
		super.onSaveInstanceState(bundle);
		// tabIndex is read back from this bundle in createView.
		bundle.putInt("tabselected", tabIndex);
	}

	/**
	 * Class id passed to each BookListTask.
	 */
	int classId;
	Button tabButtons[];
	/**
	 * Index of the highlighted tab, 0 to 2.
	 */
	int tabIndex;
	protected android.view.View.OnClickListener tabClickListener;
}

/*
 * Shows the category list returned by ClassBooksTask for SORT_CLASS_ID and keeps one static
 * instance for reuse within the same activity. onActivityCreated loads only for a newly built
 * instance. onDataLoaded replaces the rows and marks loading as finished. loadData retries with a
 * growing delay until MAX_RETRIES, then hides the footer. Clicking a category opens
 * recommend_fragment with that category's classid.
 */
package com.calbedor.esbook2012.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import unnamed.ClassBooksTask;

/**
 * 列表界面
 */
public class sortlist_fragment extends BaseListFragment {

	// 单例模式
	static sortlist_fragment instance = null;

	/**
	 * 创建窗口
	 * @param activity 父级容器
	 * @param bundle 参数
	 * @return 列表实例
	 */
	public static sortlist_fragment newInstance(BaseFragmentActivity activity, Bundle bundle) {
		// Later calls return the first fragment while it lives in the same activity; a fragment that
		// was destroyed (items cleared) or belongs to an earlier activity is replaced by a new one.
		if (instance != null && instance.activity == activity && instance.items != null) {
			// On reuse the passed bundle is ignored and "newintent" stays false, so the existing
			// rows are shown without a new request.
			return instance;
		}

		// A new instance replaces the static one and is flagged for its first load.
		instance = new sortlist_fragment();
		bundle.putBoolean("newintent", true);
		instance.setArguments(bundle);
		instance.activity = activity;

		return instance;
	}

	// 创建视图
	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sortlist_fragment, container, false);
		menu.setView(view);

		logoView = (ImageView) view.findViewById(R.id.list_imgLogo);

		// 点击事件
		logoView.setOnClickListener(clickListener);
		ListView listView = (ListView) view.findViewById(android.R.id.list);

		// 创建适配器
		if (adapter == null) {
			// Each row binds only the "name" field, and no image cache path is given.
			items = new ArrayList<Map<String, Object>>();
			adapter = new ECFSimpleAdapter(
				activity, items, R.layout.single_listitem_rightimg,
				new String[] {
					"name"
				}, new int[] {
					R.id.classify_txtName
				}, "");
		}

		// 滚动事件
		listView.setOnScrollListener(scrollListener);

		// 设置适配器
		listView.setAdapter(adapter);

		return view;
	}

	// 装载源
	@SuppressWarnings({
		"unchecked"
	})
	@Override
	protected final void setupList() {
		activity.showProgressDialog();
		// No page index or size is sent: the whole category list comes in one request.
		task = new ClassBooksTask(handler, AppConstants.SORT_CLASS_ID);
		scheduledTask =
			BaseFragmentActivity.getExecutor().schedule(task, offset * 2 + 1, TimeUnit.SECONDS);
	}

	@Override
	@SuppressWarnings({
		"unchecked"
	})
	protected final void onDataLoaded(Map resultMap) {
		super.onDataLoaded(resultMap);
		List<Map<String, Object>> result = (List<Map<String, Object>>) resultMap.get("item");

		// A null item list leaves the rows and offset untouched.
		if (result != null) {
			// Set after any good load, since the list has a single page.
			loadingMore = true;
			items.clear();
			items.addAll(result);
			adapter.notifyDataSetChanged();

			// 重置偏移量
			offset = 0;
		}
	}

	@Override
	@SuppressWarnings({
		"unchecked"
	})
	protected final boolean isAvailable(Object object) {
		boolean isAvailable = false;

		if (object != null) {
			Map<String, Object> map = (Map<String, Object>) object;
			// Needs a non-empty map holding "item". Unlike the search results, no paging fields
			// are read here.
			isAvailable = !map.isEmpty() && map.containsKey("item");
		}

		return isAvailable;
	}

	// 加载失败后重试
	@Override
	protected final void loadData() {
		// Logs offset before it is raised.
		Logger.debug("kk", "\u51fa\u9519\u4e86\uff0c\u91cd\u8bd5" + offset);
		// 增加偏移量
		offset++;
		// This uses the same back-off as the search results (offset 1 waits 3 s, offset 2 waits 5
		// s) until MAX_RETRIES is reached.
		if (offset >= AppConstants.MAX_RETRIES) {
			Logger.debug("kk", "\u4e0d\u7528\u8bd5\u4e86\u7f51\u7edc\u6709\u95ee\u9898" + offset);
			int state = NetworkUtil.getNetworkType(activity);
			if (state != 4) {
				this.showToastResource(R.string.network_error);
			}

			// Hides the footer through setFooterVisible instead of removing it from the list.
			this.setFooterVisible(false);
		}
		else {
			// Below the limit, the list is requested again after the longer delay.
			this.setupList();
		}
	}

	// 创建
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle != null) {
			// Loads only once for each freshly built instance. A reused instance keeps the flag
			// false.
			if (bundle.getBoolean("newintent")) {
				bundle.putBoolean("newintent", false);
				setupList();
			}
		}
	}

	// 列表项击事件
	@Override
	public void onListItemClick(ListView list, View view, int position, long id) {
		super.onListItemClick(list, view, position, id);

		// The range check keeps any extra row beyond items from being opened.
		if (items != null && position >= 0 && position <= (items.size() - 1)) {
			Map<String, Object> map = (Map<String, Object>) items.get(position);

			Bundle bundle = new Bundle();
			// classid must parse as an int, and it is the only value passed to the category
			// screen.
			bundle.putInt("classid", Integer.parseInt(map.get("classid").toString()));

			// 进入具体分类界面
			activity.replaceFragment(recommend_fragment.newInstance(activity, bundle));
		}
	}
}

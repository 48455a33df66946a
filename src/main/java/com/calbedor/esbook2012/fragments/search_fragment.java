/*
 * List fragment that shows hot-book results in two-button rows, with a search box and button wired
 * to SearchClickListener. onActivityCreated calls setupList once per newInstance, using the
 * "newintent" flag. setupList shows a progress dialog and schedules HotBookTask after offset * 2 +
 * 1 seconds. onDataLoaded replaces the rows with the "item" list, and loadData is empty, so a
 * failed load is not retried.
 */
package com.calbedor.esbook2012.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;

import com.calbedor.esbook2012.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.ButtonViewBinder;
import unnamed.HotBookTask;
import unnamed.SearchResultAdapter;

/**
 * 搜索历史列表界面
 */
public class search_fragment extends BaseListFragment {

	// 搜索输入框
	AutoCompleteTextView searchInput;

	// 搜索按钮
	Button searchButton;

	/**
	 * 创建窗口
	 * @param activity 父级容器
	 * @param bundle 参数
	 * @return 搜索界面实例
	 */
	public static search_fragment newInstance(BaseFragmentActivity activity, Bundle bundle) {
		// newInstance writes "newintent" into the caller's bundle and uses it as the arguments.
		search_fragment fragment = new search_fragment();
		bundle.putBoolean("newintent", true);
		fragment.setArguments(bundle);
		fragment.activity = activity;
		return fragment;
	}

	// 创建视图
	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_fragment, container, false);
		menu.setView(view);

		searchInput = (AutoCompleteTextView) view.findViewById(R.id.search_edtInput);
		searchButton = (Button) view.findViewById(R.id.search_btnSearch);
		searchButton.setOnClickListener(new SearchClickListener(this));

		ListView listView = (ListView) view.findViewById(android.R.id.list);
		// The adapter and items survive view recreation. They are built only the first time, so a
		// recreated view shows the rows already loaded.
		if (adapter == null) {
			items = new ArrayList<Map<String, Object>>();
			adapter = new SearchResultAdapter(
				activity, items, new String[] {
					"title1", "title2"
				}, new int[] {
					R.id.searchhistory_btnTitle1, R.id.searchhistory_btnTitle2
				}, "");
			adapter.setViewBinder(new ButtonViewBinder());
		}

		listView.setAdapter(adapter);

		return view;
	}

	// 加载源数据
	@SuppressWarnings({
		"unchecked"
	})
	@Override
	protected final void setupList() {
		activity.showProgressDialog();
		// The task reports back through the fragment's handler, and the scheduled future is kept
		// in scheduledTask.
		task = new HotBookTask(handler, activity);
		// 延时执行任务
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

		// Clearing before adding makes each load replace the list rather than append to it.
		items.clear();
		items.addAll(result);
		adapter.notifyDataSetChanged();

		// 重置偏移量
		offset = 0;
	}

	// 不做重试
	@Override
	protected final void loadData() {
		// An empty override, so after a failure the list stays as it was.
		return;
	}

	// 创建
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle != null) {
			// The flag is cleared before loading, so a later onActivityCreated on the same
			// arguments does not load again.
			if (bundle.getBoolean("newintent")) {
				bundle.putBoolean("newintent", false);
				setupList();
			}
		}
	}
}

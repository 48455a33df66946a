/*
 * Shows paged search results for the "keyword" argument. onActivityCreated reads the keyword and,
 * for a new instance, calls setupList, which schedules BookListTask for pageIndex after offset * 2
 * + 1 seconds. isAvailable accepts a response only if it has "item", and it copies "total" and
 * "current" into maxItems and pageIndex. onDataLoaded appends the rows and removes the loading
 * footer when no page remains. loadData raises offset and retries until MAX_RETRIES. Clicking a
 * row opens bookinfo_fragment for that row.
 */
package com.calbedor.esbook2012.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.calbedor.commonframework.view.adapter.ECFSimpleAdapter;
import com.calbedor.esbook2012.R;
import com.calbedor.tools.Convert;
import com.calbedor.tools.android.Logger;
import com.calbedor.tools.android.NetworkUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.AppConstants;
import unnamed.AppPaths;
import unnamed.BookListTask;
import unnamed.SourceViewBinder;

/**
 * 搜索结果列表界面
 */
public class searchresult_fragment extends BaseListFragment {

	// 查询关键字
	String keyword;

	/**
	 * 创建窗口
	 * @param activity 父级容器
	 * @param bundle 参数
	 * @return 搜索结果列表实例
	 */
	public static searchresult_fragment newInstance(BaseFragmentActivity activity, Bundle bundle) {
		// Marks the caller's bundle with "newintent" so the first onActivityCreated starts a load.
		searchresult_fragment fragment = new searchresult_fragment();
		bundle.putBoolean("newintent", true);
		fragment.setArguments(bundle);
		fragment.activity = activity;
		return fragment;
	}

	// 创建视图
	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.searchresult_fragment, container, false);
		menu.setView(view);

		// The logo uses the shared clickListener field.
		logoView = (ImageView) view.findViewById(R.id.list_imgLogo);
		logoView.setOnClickListener(clickListener);

		ListView listView = (ListView) view.findViewById(android.R.id.list);

		// The footer is added before setAdapter, which older Android versions require.
		listView.addFooterView(footerView);
		listView.setOnScrollListener(scrollListener);

		// Built only once, so items survive view recreation. "description" feeds both the
		// description and the meta views, and images are cached under AppPaths.cachePath.
		if (adapter == null) {
			items = new ArrayList<Map<String, Object>>();
			adapter = new ECFSimpleAdapter(
				getActivity(), items, R.layout.threerow_hasimage_listview_item,
				new String[] {
					"name", "author", "description", "description", "smalllogo"
				}, new int[] {
					R.id.source_txtName, R.id.source_txtAuthor, R.id.source_txtDescription,
					R.id.source_txtMeta, R.id.source_imgBookStore,
				}, AppPaths.cachePath);
			adapter.setViewBinder(new SourceViewBinder());
		}
		listView.setAdapter(adapter);

		// 隐藏软键盘(消除焦点)
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus may return null, and the keyboard is hidden only when some view holds
		// focus.
		View focusView = activity.getCurrentFocus();
		if (focusView != null) {
			imm.hideSoftInputFromWindow(focusView.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		}

		return view;
	}

	@Override
	protected final void setupList() {
		// pageIndex and maxItems come from the last response's current and total (the page count).
		// Once pageIndex passes it, no request is sent; for example, total 3 with page 4 stops here.
		if (pageIndex <= maxItems) {
			activity.showProgressDialog();
			// Requests one page of pageSize rows for the keyword at the current pageIndex.
			task = new BookListTask(handler, keyword, pageIndex, pageSize);

			// 延时执行任务
			scheduledTask =
				BaseFragmentActivity.getExecutor().schedule(task, offset * 2 + 1, TimeUnit.SECONDS);
		}
	}

	@Override
	@SuppressWarnings({
		"unchecked"
	})
	protected final void onDataLoaded(Map resultMap) {
		super.onDataLoaded(resultMap);
		List<Map<String, Object>> result = (List<Map<String, Object>>) resultMap.get("item");

		// A response without an item list ends paging: the footer goes and loadingMore is set
		// true.
		if (result == null) {
			if (getListView().getFooterViewsCount() > 0) {
				getListView().removeFooterView(footerView);
			}
			loadingMore = true;
		}
		else {
			// A page counts as the last one when it returns fewer than pageSize rows or pageIndex
			// equals maxItems. For example, 7 rows with pageSize 10 stop, and so does page 3 of
			// total 3.
			if (result.size() < pageSize || pageIndex == maxItems) {
				// 没有更多数据，移除底部加载视图
				loadingMore = true;
				if (getListView().getFooterViewsCount() > 0) {
					getListView().removeFooterView(footerView);
				}
			}

			// A total of 0 shows the not-found toast, but the result is still appended and
			// displayed.
			if (maxItems == 0) {
				showToast("\u6ca1\u6709\u627e\u5230\u60a8\u9700\u8981\u7684\u4e66\u7c4d\uff0c\u6211\u4eec\u4f1a\u5c3d\u5feb\u6dfb\u52a0!");
			}

			// Rows are appended, not replaced, so pages pile up in order.
			items.addAll(result);
			adapter.notifyDataSetChanged();

			// 重置偏移量
			offset = 0;

			this.showBookList(result);
		}
	}

	@Override
	protected final boolean isAvailable(Object object) {
		// For {"item":…, "total":"5", "current":"2"} this sets maxItems 5 and pageIndex 2. A
		// missing or unreadable "total" or "current" leaves 1, and a map without "item" is
		// rejected with both fields unchanged.
		boolean isAvailable = false;

		if (object != null) {

			Map<String, Object> map = (Map<String, Object>) object;

			if (!map.isEmpty() && map.containsKey("item")) {
				// 获取总页数
				maxItems = 1;
				if (map.containsKey("total")) {
					maxItems = Convert.toInt(map.get("total").toString(), 1);
				}

				// 获取当前页
				pageIndex = 1;
				if (map.containsKey("current")) {
					pageIndex = Convert.toInt(map.get("current").toString(), 1);
				}

				isAvailable = true;
			}
		}

		return isAvailable;
	}

	// 加载失败后重试
	@Override
	protected final void loadData() {
		// 增加偏移量
		offset++;
		// Loading stops after MAX_RETRIES failures in a row, since onDataLoaded resets offset.
		// The toast is skipped for network type 4, and the footer is hidden either way.
		if (offset >= AppConstants.MAX_RETRIES) {
			// Logs the current offset before giving up.
			Logger.debug("kk", "\u4e0d\u7528\u8bd5\u4e86\u7f51\u7edc\u6709\u95ee\u9898" + offset);
			int state = NetworkUtil.getNetworkType(activity);
			if (state != 4) {
				this.showToastResource(R.string.network_error);
			}

			getListView().removeFooterView(footerView);
		}
		else {
			// Retries the same page with a longer delay: offset 1 waits 3 s and offset 2 waits 5
			// s.
			this.setupList();
		}
	}

	// 创建
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle != null) {
			// The keyword is read on every onActivityCreated, before setupList can need it.
			keyword = bundle.getString("keyword");
			if (bundle.getBoolean("newintent")) {
				bundle.putBoolean("newintent", false);
				setupList();

			}
			else {

				// 不足一页时移除底部加载视图
				if (items.size() < pageSize) {
					if (getListView().getFooterViewsCount() > 0) {
						getListView().removeFooterView(footerView);
					}
				}
			}
		}
	}

	// 列表项击事件
	@Override
	public void onListItemClick(ListView list, View view, int position, long id1) {
		super.onListItemClick(list, view, position, id1);

		// The footer row's position equals items.size(), so this range check excludes it.
		if (items != null && position >= 0 && position <= (items.size() - 1)) {
			Map<String, Object> map = (Map<String, Object>) items.get(position);

			Bundle bundle = new Bundle();
			// contentid must parse as an int. guid and smalllogo are passed as strings, and the
			// whole row map goes along as "data".
			bundle.putInt("bookid", Integer.parseInt(map.get("contentid").toString()));
			bundle.putString("bookguid", map.get("guid").toString());
			bundle.putString("smalllogo", map.get("smalllogo").toString());

			// 书籍信息
			bundle.putSerializable("data", (Serializable) map);
			activity.replaceFragment(bookinfo_fragment.newInstance(activity, bundle));
		}
	}
}

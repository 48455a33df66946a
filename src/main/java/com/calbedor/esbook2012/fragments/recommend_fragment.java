package com.calbedor.esbook2012.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.calbedor.commonframework.view.adapter.ECFSimpleAdapter;
import com.calbedor.esbook2012.R;

import java.util.ArrayList;

import unnamed.AppPaths;
import unnamed.AuthorViewBinder;

/**
 * The books of one class, paged like the hot list but without its tabs: the recommend tab
 * (classid 0, every book) and a category opened from sortlist_fragment (its classid). Paging,
 * retries and the row click are the hot list's; only the view differs.
 */
public class recommend_fragment extends hotlist_fragment
{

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
			}, AppPaths.cachePath);
			adapter.setViewBinder(new AuthorViewBinder());
		}
		listView.setAdapter(adapter);
		return view;
	}
}

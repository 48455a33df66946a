package com.calbedor.esbook2012;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.calbedor.esbook2012.fragments.BaseFragmentActivity;
import com.calbedor.esbook2012.fragments.bookshelf_fragment;
import com.calbedor.esbook2012.fragments.hotlist_fragment;
import com.calbedor.esbook2012.fragments.recommend_fragment;
import com.calbedor.esbook2012.fragments.sortlist_fragment;
import com.calbedor.tools.android.Logger;

import unnamed.AppConstants;

/**
 * The main screen: a tab bar under the fragment container. Four tabs swap in their list screen
 * without a back stack; 更多 opens the settings. It opens on the shelf.
 */
public class MainTabActivity extends BaseFragmentActivity implements View.OnClickListener {
	private static final int[] TABS = { R.id.tab_shelf, R.id.tab_recommend, R.id.tab_hotlist,
			R.id.tab_sort, R.id.tab_more };
	private int selectedTab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The app's fragments get their activity only through newInstance, so the system cannot
		// rebuild them: no saved state is handed on, and the shelf is shown afresh.
		super.onCreate(null);
		setContentView(R.layout.main_tab);
		Logger.setCallback(new MainTabLogListener(this));
		for (int i = 0; i < TABS.length; i++) {
			findViewById(TABS[i]).setOnClickListener(this);
		}
		showTab(R.id.tab_shelf);
	}

	@Override
	public void onClick(View v) {
		showTab(v.getId());
	}

	/**
	 * A tap on the tab already shown does nothing unless screens were opened on top of it. Any
	 * screens opened from the previous tab are dropped, so Back on a tab asks about exiting.
	 */
	final void showTab(int id) {
		if (id == R.id.tab_more) {
			startActivity(new Intent(this, ECFSetting.class));
			return;
		}
		if (id == selectedTab && fragmentManager.getBackStackEntryCount() == 0) {
			return;
		}

		Bundle bundle = new Bundle();
		Fragment fragment;
		switch (id) {
		case R.id.tab_recommend:
			bundle.putInt("classid", 0);
			fragment = recommend_fragment.newInstance(this, bundle);
			break;
		case R.id.tab_hotlist:
			bundle.putInt("classid", AppConstants.DAY_RECOMMEND_CLASS_ID);
			fragment = hotlist_fragment.newInstance(this, bundle);
			break;
		case R.id.tab_sort:
			fragment = sortlist_fragment.newInstance(this, bundle);
			break;
		default:
			fragment = bookshelf_fragment.newInstance(this, bundle);
			break;
		}

		if (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(),
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		replaceFragmentWithoutBackStack(fragment);
		selectedTab = id;
		for (int i = 0; i < TABS.length; i++) {
			findViewById(TABS[i]).setSelected(TABS[i] == id);
		}
	}
}

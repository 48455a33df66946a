/*
 * Switches the hot list between three tabs. Each known tab click sets all three backgrounds so
 * only the clicked tab uses its active drawable, then records classId and tabIndex. Every click,
 * including unknown ids, then rewrites "classid" in the arguments, resets paging and reloads
 * through setupList.
 */
package com.calbedor.esbook2012.fragments;

import android.os.Bundle;
import android.view.View;

import com.calbedor.esbook2012.R;

import unnamed.AppConstants;

/**
 * 热门推荐点击监听
 */
final class HotlistClickListener implements View.OnClickListener {

	// 外部类引用
	final hotlist_fragment fragment;

	// 构造函数
	HotlistClickListener(hotlist_fragment instance) {
		this.fragment = instance;
	}

	// 实现点击方法
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {

		// 日推荐
		case R.id.hotlist_btnDayRecommend:
			// Tab 0 gets its focus drawable, and the other two get their plain drawables.
			fragment.tabButtons[0].setBackgroundResource(R.drawable.btn_hotbg_focus);
			fragment.tabButtons[1].setBackgroundResource(R.drawable.buttondashesmiddle);
			fragment.tabButtons[2].setBackgroundResource(R.drawable.buttondashesright);
			fragment.classId = AppConstants.DAY_RECOMMEND_CLASS_ID;
			fragment.tabIndex = 0;
			break;

		// 周推荐
		case R.id.hotlist_btnWeekRecommend:
			fragment.tabButtons[0].setBackgroundResource(R.drawable.btn_hotbg);
			fragment.tabButtons[1].setBackgroundResource(R.drawable.buttondashesmiddle_active2);
			fragment.tabButtons[2].setBackgroundResource(R.drawable.buttondashesright);
			fragment.classId = AppConstants.WEEK_RECOMMEND_CLASS_ID;
			fragment.tabIndex = 1;
			break;

		// 月推荐
		case R.id.hotlist_btnMonthRecommend:
			fragment.tabButtons[0].setBackgroundResource(R.drawable.btn_hotbg);
			fragment.tabButtons[1].setBackgroundResource(R.drawable.buttondashesmiddle);
			fragment.tabButtons[2].setBackgroundResource(R.drawable.buttondashesright_active2);
			fragment.classId = AppConstants.MONTH_RECOMMEND_CLASS_ID;
			fragment.tabIndex = 2;
			break;

		// An unknown id still falls through to the reload below, using the previous classId.
		default:
			break;
		}

		// Keeps the fragment's arguments in step with the chosen tab.
		Bundle bundle = fragment.getArguments();
		if (bundle != null) {
			bundle.putInt("classid", fragment.classId);
		}

		// Items are cleared so results for the new class replace the old rows instead of following
		// them. Paging restarts at page 1 with maxItems 100 before loading.
		fragment.items.clear();
		fragment.pageIndex = 1;
		fragment.maxItems = 100;
		fragment.setupList();
	}
}

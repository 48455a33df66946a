package com.calbedor.esbook2012.fragments;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.esbook2012.view.BookPageFactory;

/**
 * 阅读界面: BookPageFactory 把当前页画进一张屏幕大小的位图，由 ReadPageView 显示。
 * 音量下键/点右半屏 = 下一页，音量上键/点左半屏 = 上一页；翻过本章的首尾时交给子类换章。
 */
public abstract class readBook_fragment extends BaseFragment {

	protected BookPageFactory pageFactory;
	// Set by the subclass once a chapter is open in pageFactory; before that nothing is drawn.
	protected boolean opened = false;
	Bitmap pageBitmap;
	ReadPageView pageView;

	// Past the last page of the chapter.
	protected abstract void onChapterEnd();

	// Before the first page of the chapter.
	protected abstract void onChapterStart();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		pageBitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
		pageFactory = new BookPageFactory(activity, metrics.widthPixels, metrics.heightPixels, 1.0f);
		pageFactory.setBgColor(Color.WHITE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		pageView = new ReadPageView(this);
		menu.setView(pageView);
		return pageView;
	}

	/**
	 * action 1 (volume down, right half) turns forward, anything else back.
	 */
	@Override
	public void onVolumeKey(int action) {
		if (!opened)
			return;
		if (action == 1) {
			pageFactory.nextPage();
			if (pageFactory.isAtEnd()) {
				onChapterEnd();
				return;
			}
		} else {
			pageFactory.prevPage();
			if (pageFactory.isAtStart()) {
				onChapterStart();
				return;
			}
		}
		onPageFlipDone();
	}

	// 重画当前页
	public void onPageFlipDone() {
		if (!opened)
			return;
		// The sticky battery broadcast; null when none was ever sent.
		Intent battery = activity.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (battery != null) {
			int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			pageFactory.setBatteryString(battery.getIntExtra(BatteryManager.EXTRA_LEVEL, scale) * 100 / scale + "%");
		}
		pageFactory.drawPage(new Canvas(pageBitmap));
		if (pageView != null)
			pageView.invalidate();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		pageView = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		pageFactory.close();
		pageFactory.releaseBitmap();
	}
}

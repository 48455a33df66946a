package com.calbedor.esbook2012.fragments;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.esbook2012.view.BookPageFactory;

import java.util.Map;

/**
 * 阅读界面: BookPageFactory 把当前页画进一张与 ReadPageView 同样大小的位图，由 ReadPageView 显示。
 * 音量下键/点右半屏 = 下一页，音量上键/点左半屏 = 上一页；翻过本章的首尾时交给子类换章。
 */
public abstract class readBook_fragment extends BaseFragment {

	// Made by setPageSize once pageView knows its size; null before.
	protected BookPageFactory pageFactory;
	// Set by the subclass once a chapter is open in pageFactory; before that nothing is drawn.
	protected boolean opened = false;
	// The chapter shown, or loaded before pageFactory was made; null when none.
	Map chapter = null;
	Bitmap pageBitmap;
	ReadPageView pageView;

	// Past the last page of the chapter.
	protected abstract void onChapterEnd();

	// Before the first page of the chapter.
	protected abstract void onChapterStart();

	/**
	 * Lays pages out at the view's size, so that a page is drawn 1:1, and opens the chapter again
	 * in the new factory. A view made again at the same size keeps the page shown.
	 */
	void setPageSize(int width, int height) {
		if (pageBitmap != null && pageBitmap.getWidth() == width && pageBitmap.getHeight() == height)
			return;
		if (pageFactory != null) {
			pageFactory.close();
			pageFactory.releaseBitmap();
		}
		pageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		pageFactory = new BookPageFactory(activity, width, height, 1.0f);
		pageFactory.setBgColor(Color.WHITE);
		if (chapter != null)
			onDataLoaded(chapter);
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
		if (pageFactory != null) {
			pageFactory.close();
			pageFactory.releaseBitmap();
		}
	}
}

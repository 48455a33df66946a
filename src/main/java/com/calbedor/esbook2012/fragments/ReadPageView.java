package com.calbedor.esbook2012.fragments;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the reader's page bitmap, made at the view's size. A touch lifted on the right half turns
 * forward, on the left half back.
 */
final class ReadPageView extends View {

	private final readBook_fragment fragment;

	ReadPageView(readBook_fragment fragment) {
		super(fragment.activity);
		this.fragment = fragment;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		fragment.setPageSize(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (fragment.opened)
			canvas.drawBitmap(fragment.pageBitmap, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP)
			fragment.onVolumeKey(event.getX() > getWidth() / 2 ? 1 : 0);
		return true;
	}
}

package com.calbedor.tools.android;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public final class ScreenUtils {

	private ScreenUtils() {
	}

	/** The screen's size in pixels, as a rectangle from (0, 0). */
	public static Rect getScreenRect(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
	}
}

package com.calbedor.tools;

import android.graphics.Bitmap;

public final class BitmapUtils {

	private BitmapUtils() {
	}

	/** Frees the bitmap's pixels unless it is null or already freed. */
	public static void recycle(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}

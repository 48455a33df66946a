package com.calbedor.tools.android;

import android.content.Context;

/** Another name for {@link NetworkUtil}. */
public final class NetworkUtils {

	private NetworkUtils() {
	}

	public static int getNetworkType(Context context) {
		return NetworkUtil.getNetworkType(context);
	}
}

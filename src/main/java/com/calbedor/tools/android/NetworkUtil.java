/*
 * Asks the ConnectivityManager for the active network and maps the answer to one of three codes.
 */
package com.calbedor.tools.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of the active connection: 1 Wi-Fi, 2 any other connection, 4 none.
 */
public final class NetworkUtil {

	private NetworkUtil() {
	}

	public static int getNetworkType(Context context) {
		ConnectivityManager manager =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing manager counts the same as having no active network.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// A network that exists but is not connected also gives 4.
		if (info == null || !info.isConnected()) {
			return 4;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		// Mobile data and every other non-Wi-Fi type give 2.
		return 2;
	}
}

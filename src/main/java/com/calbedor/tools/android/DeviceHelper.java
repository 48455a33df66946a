package com.calbedor.tools.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

/** Device and package facts. */
public final class DeviceHelper {

	private DeviceHelper() {
	}

	/** The device's ANDROID_ID (needs no permission), or "" when it has none. */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/** This app's package info (name, version). */
	public static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The app's private data folder followed by suffix, e.g. "/files/scripts/x.lua". */
	public static String getAppDataPath(Context context, String suffix) {
		return context.getApplicationInfo().dataDir + suffix;
	}
}

package com.calbedor.tools.android;

import android.content.Context;
import android.content.pm.PackageInfo;

/** Another name for {@link DeviceHelper}'s package members. */
public final class PackageHelper {

	private PackageHelper() {
	}

	public static String getAppFilePath(Context context, String suffix) {
		return DeviceHelper.getAppDataPath(context, suffix);
	}

	public static PackageInfo getPackageInfo(Context context) {
		return DeviceHelper.getPackageInfo(context);
	}
}

/*
 * Decides, at most once every 120 minutes, whether battery and download conditions allow
 * background chapter downloading. Each battery broadcast reads the last check time from shared
 * preferences, and once the window has passed it stores the new time and runs checks in order: the
 * download preference, a mounted external storage, the network type and the charging state. Any
 * failed check returns early, and any exception is swallowed.
 */
package com.calbedor.esbook2012.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;

import com.calbedor.tools.android.Logger;
import com.calbedor.tools.android.NetworkUtil;
import com.calbedor.tools.android.SharePreferenceHelper;

public class BatteryBroadCastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (!Intent.ACTION_BATTERY_CHANGED.equals(action)) {
			return;
		}
		try {
			long interval = SharePreferenceHelper.getSharepreferenceLong(context, "BatteryInterval",
					"interval");

			long now = System.currentTimeMillis();
			// Minutes since the last check
			int minutes = interval > now ? 0 : (int) ((now - interval) / 60000);
			if (interval == -1 || minutes >= 120) {
				// The time is saved before the remaining checks, so a check that fails here still
				// starts a new 120-minute window.
				SharePreferenceHelper.setSharepreferenceLong(context, "BatteryInterval",
						"interval", now);
				final boolean downloadEnabled = SharePreferenceHelper
						.getSharepreferenceBoolean(context,
								"com.calbedor.esbook2012_preferences",
								"downloadchapter_set");
				if (!downloadEnabled) {
					Logger.log("BatteryBroadCastReceiver", "根本就让下载，返回把");
					return;
				}
				String sdStatus = Environment.getExternalStorageState();
				if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
					Logger.log("BatteryBroadCastReceiver", "sdcard被挂起了，返回把");
					return;
				}
				int networkType = NetworkUtil.getNetworkType(context);
				if (networkType == 4) {
					Logger.log("BatteryBroadCastReceiver", "网络状态获取不对，直接返回");
					return;
				}
				int batteryStatus = intent.getIntExtra(
						BatteryManager.EXTRA_STATUS,
						BatteryManager.BATTERY_STATUS_UNKNOWN);
				boolean needWIFI = SharePreferenceHelper
						.getSharepreferenceBoolean(context,
								"com.calbedor.esbook2012_preferences",
								"downloadchapter_onlywifi");
				// With downloadchapter_onlywifi off, charging alone is enough; with it on, the
				// network type must also be 1.
				if (batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING
						&& ((needWIFI && networkType == 1) || !needWIFI)) {
					Logger.log("BatteryBroadCastReceiver", "开启服务");
				}
			}
		} catch (Exception ignored) {

		}
	}
}

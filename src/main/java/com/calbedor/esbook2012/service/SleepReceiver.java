/*
 * Receives the alarm broadcast that scheduleWakeup sets. It runs startTracing when trace_set is
 * on, then sets the next alarm, so each alarm schedules the one after it.
 */
package com.calbedor.esbook2012.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calbedor.tools.android.SharePreferenceHelper;

final class SleepReceiver extends BroadcastReceiver {

	final TraceBookInfoService service;

	SleepReceiver(final TraceBookInfoService s) {

		service = s;
	}

	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.calbedor.esbook2012.action.sleep")) {
			boolean trace = SharePreferenceHelper
					.getSharepreferenceBoolean(service,
							"com.calbedor.esbook2012_preferences", "trace_set");
			if (trace) {
				service.startTracing();
			}
			// Falls back to the service's trackingFrequency, "180" minutes, when no preference is
			// stored.
			String frequency = SharePreferenceHelper.getSharepreferenceString(
					service,
					"com.calbedor.esbook2012_preferences", "tracking_frequency",
					service.trackingFrequency);
			service.scheduleWakeup(Integer.valueOf(frequency));
		}
	}
}

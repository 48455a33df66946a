/*
 * Background service for periodic book tracking. onCreate prepares storage, registers the battery
 * and sleep receivers, gets the notification manager and starts tracing once. onStart either stops
 * the service or sets a wakeup alarm that fires ACTION_SLEEPMODE; SleepReceiver then traces again
 * and sets the next alarm. Tracing starts update-check, cache-clear and message tasks on their own
 * threads, and their results go to handlers that post notifications through this service's fields.
 */
package com.calbedor.esbook2012.service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import com.calbedor.commonframework.util.StartupThread;
import com.calbedor.tools.android.Logger;
import com.calbedor.tools.android.SharePreferenceHelper;

import unnamed.AppConstants;
import unnamed.AppPaths;
import unnamed.CacheClearTask;
import unnamed.FrameworkException;
import unnamed.MessageTask;
import unnamed.UpdateCheckTask;

public class TraceBookInfoService extends Service {
    public static final String TAG = "TraceBookInfoService";
    
    public static final String ACTION_SLEEPMODE = "com.calbedor.esbook2012.action.sleep";
    
    SleepReceiver sleepReceiver = null;
    UpdateCheckTask updateCheckTask = null;
    CacheClearTask cacheClearTask = null;
    MessageTask messageTask = null;
    BatteryBroadCastReceiver batteryReceiver = null;
    
    NotificationManager notificationManager;
    /**
     * The two notification ids differ, so update and message notifications never replace each
     * other.
     */
    int updateNotificationId = 1;
    int messageNotificationId = 5496;
    /**
     * Default tracking interval in minutes, used by onStart and SleepReceiver when no preference
     * exists.
     */
    String trackingFrequency = "180";

    @Override
    public IBinder onBind(Intent intent) {
	// Returning null means the service can only be started, not bound.
	return null;
    }

    /**
     * The three handlers are created during construction and run on the thread that built the
     * service.
     */
    private Handler updateHandler = new UpdateNotifyHandler(this);

    private Handler cacheTaskHandler = new CacheTaskHandler(this);

    private Handler messageHandler = new MessageNotifyHandler(this);

    /**
     * Any earlier task of each kind is cancelled before its replacement starts on a new thread.
     */
    final void startTracing() {
	Logger.log(TAG, "doTrace");
	if (updateCheckTask != null) {
	    updateCheckTask.cancel();
	}
	updateCheckTask = new UpdateCheckTask(this, updateHandler);
	new Thread(updateCheckTask).start();
	if (cacheClearTask != null) {
	    cacheClearTask.cancel();
	}
	cacheClearTask = new CacheClearTask(this, cacheTaskHandler);
	new Thread(cacheClearTask).start();

	if (messageTask != null) {
	    messageTask.cancel();
	}
	messageTask = new MessageTask(messageHandler);
	new Thread(messageTask).start();
    }

    final void scheduleWakeup(int minutes) {
	Logger.log(TAG, "service start");
	Intent sleepIntent = new Intent(TraceBookInfoService.ACTION_SLEEPMODE);
	// The same action and request code give an equal PendingIntent, so a new alarm replaces a
	// pending one instead of adding a second.
	PendingIntent sleepPender = PendingIntent.getBroadcast(this, 0,
		sleepIntent, 0);
	AlarmManager alarm = (AlarmManager) this
		.getSystemService(Context.ALARM_SERVICE);
	// One-shot alarm on the elapsed-time clock that wakes the device; 180 minutes gives 180 * 60 *
	// 1000 = 10,800,000 ms after now.
	alarm.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock
		.elapsedRealtime()
		+ minutes * 60 * 1000, sleepPender);
    }

    @Override
    public void onCreate() {
	Logger.debug = AppConstants.debug; 
	String packageName = getPackageName();
	AppPaths.packageName = packageName;
	try {
	    // A storage failure is only printed, and creation continues.
	    StartupThread.prepareStorage();
	} catch (FrameworkException e) {
	    e.printStackTrace();
	}
	super.onCreate();
	IntentFilter batteryServiceFilter = new IntentFilter(
		Intent.ACTION_BATTERY_CHANGED);
	batteryReceiver = new BatteryBroadCastReceiver();
	// Battery-changed is a sticky broadcast, so the receiver gets the current state as soon as it
	// is registered.
	registerReceiver(batteryReceiver, batteryServiceFilter);

	IntentFilter sleepModeFilter = new IntentFilter(ACTION_SLEEPMODE);
	sleepReceiver = new SleepReceiver(this);
	registerReceiver(sleepReceiver, sleepModeFilter);

	notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);

	// Tracing runs once at creation, without waiting for the first alarm.
	startTracing();
    }

    @Override
    public void onDestroy() {
	super.onDestroy();
	Logger.log(TAG, "service onDestroy");
	// Both unregister calls pair with the registrations in onCreate.
	unregisterReceiver(batteryReceiver);
	unregisterReceiver(sleepReceiver);
	if (updateCheckTask != null) {
	    updateCheckTask.cancel();
	}
	if (cacheClearTask != null) {
	    cacheClearTask.cancel();
	}
	if (messageTask != null) {
	    messageTask.cancel();
	}
    }

    @Override
    public void onStart(Intent intent, int i) {
	super.onStart(intent, i);
	try {
	    // A null intent (a restart by the system) sets the alarm. A non-numeric frequency throws
	    // here; the catch swallows it, and no alarm is set.
	    boolean stopService = intent != null && intent.getBooleanExtra("stopservice", false);
	    // A start intent with stopservice true stops the service instead of setting an alarm.
	    if (stopService) {
		stopSelf();
	    } else {
		int minutes = Integer.valueOf(
			SharePreferenceHelper.getSharepreferenceString(this,
				"com.calbedor.esbook2012_preferences",
				"tracking_frequency", trackingFrequency))
			.intValue();
		    scheduleWakeup(minutes);
		}
	} catch (Exception ex) {
	    Logger.logError();
	}
    }
}

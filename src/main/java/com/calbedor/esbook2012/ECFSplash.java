package com.calbedor.esbook2012;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.calbedor.tools.android.NetworkUtil;

import unnamed.ActivityTracker;
import unnamed.AppPaths;
import unnamed.StartupTask;

/**
 * The launcher: shows the loading animation while StartupTask checks storage and network, then
 * SplashHandler opens the main tabs or shows why it cannot. With no connection at all it first
 * asks whether to start offline.
 */
public class ECFSplash extends Activity {

	AlertDialog dialog;
	boolean offline = false;
	boolean ready = false;
	boolean running = false;
	View[] frames;
	int frameCount;
	SplashFrameHandler frameHandler;
	private SplashHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		AppPaths.packageName = getPackageName();

		frames = new View[] {
			findViewById(R.id.splash_frame1), findViewById(R.id.splash_frame2),
			findViewById(R.id.splash_frame3), findViewById(R.id.splash_frame4)
		};
		frameCount = frames.length;
		frameHandler = new SplashFrameHandler(this);
		handler = new SplashHandler(this);
		ready = true;

		running = true;
		new SplashTickerThread(this).start();

		if (NetworkUtil.getNetworkType(this) == 4) {
			offline = true;
			dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.splash_offline_title)
			.setMessage(R.string.splash_offline_message)
			.setPositiveButton(R.string.splash_offline_start, new OfflineStartListener(this))
			.setNegativeButton(R.string.splash_exit, new SplashDismissListener(this))
			.create();
			dialog.setOnKeyListener(new SplashKeyListener(this));
			dialog.show();
		} else {
			new StartupTask(this, handler, false).start();
		}
	}

	/**
	 * Leaves the splash for the main tabs, which the caller starts. The startup still runs, without
	 * the network check when offline, so the folders exist; its outcome is dropped by SplashHandler
	 * since the splash is finishing.
	 */
	void openMain(boolean offline) {
		this.offline = offline;
		new StartupTask(getApplicationContext(), handler, offline).start();
		finishSplash();
	}

	void finishSplash() {
		running = false;
		finish();
	}

	void resetFrames() {
		for (int i = 0; i < frameCount; i++)
			frames[i].setBackgroundResource(R.drawable.unseen);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityTracker.activityResumed(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityTracker.activityPaused(this);
	}

	@Override
	protected void onDestroy() {
		running = false;
		super.onDestroy();
	}
}

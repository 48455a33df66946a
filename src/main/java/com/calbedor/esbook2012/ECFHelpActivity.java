package com.calbedor.esbook2012;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import unnamed.ActivityTracker;

/**
 * The about screen: the app's name and version, read from its package info, above the help text.
 */
public class ECFHelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_about);
		try {
			PackageManager manager = getPackageManager();
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			((TextView) findViewById(R.id.help_title)).setText(info.applicationInfo.loadLabel(manager));
			((TextView) findViewById(R.id.help_version)).setText(getString(R.string.help_version, info.versionName));
		} catch (PackageManager.NameNotFoundException e) {
			// The running app's own package is always found.
		}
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
}

/*
 * Shows the about screen and reports each resume and pause to ActivityTracker, so the app counts
 * it among its open activities while it is on screen.
 */
package com.calbedor.esbook2012;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.calbedor.tools.android.DeviceHelper;

import unnamed.ActivityTracker;

/**
 * The about screen: the app's name and version, read from its package info, above the help text.
 */
public class ECFHelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_about);
		// The version name fills the help_version string's format argument, and the label comes
		// from the application info, so both follow the installed package.
		PackageInfo info = DeviceHelper.getPackageInfo(this);
		((TextView) findViewById(R.id.help_title)).setText(info.applicationInfo.loadLabel(getPackageManager()));
		((TextView) findViewById(R.id.help_version)).setText(getString(R.string.help_version, info.versionName));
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

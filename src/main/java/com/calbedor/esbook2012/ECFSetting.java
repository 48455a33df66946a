package com.calbedor.esbook2012;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import unnamed.ActivityTracker;

/**
 * The settings screen, kept in the app's default preferences (com.calbedor.esbook2012_preferences),
 * which the services read. Its clear-cache entry asks first and then empties the cover cache on
 * ClearCacheThread, with a progress dialog until ClearCacheHandler gets the result.
 */
public class ECFSetting extends PreferenceActivity {
	/**
	 * What ClearCacheThread deletes from AppPaths.cachePath: the cached covers.
	 */
	static String cacheFilter = ".pic";
	ProgressDialog progressDialog;
	ClearCacheHandler clearCacheHandler = new ClearCacheHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.setting);
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference preference) {
		if ("clear_cache".equals(preference.getKey())) {
			new AlertDialog.Builder(this)
			.setTitle(R.string.title_Clear)
			.setMessage(R.string.content_ClearData)
			.setPositiveButton(R.string.btn_OK, new ClearConfirmListener(this))
			.setNegativeButton(R.string.btn_NO, new ClearCancelListener(this))
			.create()
			.show();
			return true;
		}
		return super.onPreferenceTreeClick(screen, preference);
	}

	final void showProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.setting_clearing));
		progressDialog.setOnKeyListener(new SettingKeyListener(this));
		progressDialog.show();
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

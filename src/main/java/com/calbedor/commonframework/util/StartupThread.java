package com.calbedor.commonframework.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.calbedor.tools.CacheCleaner;
import com.calbedor.tools.android.Logger;
import com.calbedor.tools.android.DeviceHelper;

import java.io.IOException;

import unnamed.AppPaths;
import unnamed.FrameworkException;
import unnamed.NetworkUnavailableException;
import unnamed.ScriptUpdater;
import unnamed.StorageUnavailableException;

/**
 * Runs the startup checks off the UI thread and sends the handler one outcome: 0 passed,
 * 1 failed, 2 storage unavailable, 3 network unavailable.
 */
public class StartupThread extends Thread {

	/** The shipped script settings, an asset naming the script asset to install. */
	private static final String SCRIPT_SETTINGS = "scriptsettings.xml";

	protected Context context;
	private final Handler handler;

	public StartupThread(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Names the app folders from external storage and AppPaths.packageName and makes the app and
	 * cache folders.
	 */
	public static void prepareStorage() throws FrameworkException {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			throw new StorageUnavailableException();
		CacheCleaner.init(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppPaths.packageName);
		if (!CacheCleaner.exists(AppPaths.cachePath))
			throw new StorageUnavailableException();
	}

	/**
	 * Prepares storage and installs the parsing script: the settings asset is copied to a file,
	 * which ScriptUpdater reads to install the script under files/scripts.
	 */
	protected void runStartup() throws NetworkUnavailableException, StorageUnavailableException {
		try {
			prepareStorage();
		} catch (FrameworkException e) {
			throw new StorageUnavailableException();
		}
		String settingsPath = DeviceHelper.getAppDataPath(context, "/files/" + SCRIPT_SETTINGS);
		try {
			CacheCleaner.copy(context, SCRIPT_SETTINGS, settingsPath);
		} catch (IOException e) {
			Logger.log("StartupThread", "copy " + SCRIPT_SETTINGS + " fail: " + e);
		}
		// A failed install is logged by ScriptUpdater; startup goes on.
		new ScriptUpdater(context).updateScript(settingsPath);
	}

	@Override
	public void run() {
		int what;
		try {
			runStartup();
			what = 0;
		} catch (StorageUnavailableException e) {
			what = 2;
		} catch (NetworkUnavailableException e) {
			what = 3;
		} catch (Exception e) {
			e.printStackTrace();
			what = 1;
		}
		handler.sendEmptyMessage(what);
	}
}

/*
 * Deletes the app's cache files off the UI thread and reports the outcome through the settings
 * screen's handler.
 */
package com.calbedor.esbook2012;

import com.calbedor.tools.CacheCleaner;

import unnamed.AppPaths;

final class ClearCacheThread extends Thread {
	final ClearConfirmListener clickListener;

	ClearCacheThread(ClearConfirmListener s) {
		this.clickListener = s;
	}

	@Override
	public final void run() {
		boolean isdeletesuccess = CacheCleaner.deleteFiles(AppPaths.cachePath,
				false, ECFSetting.cacheFilter);
		// These are the codes ClearCacheHandler expects: 1 for success, 0 for failure.
		int code = isdeletesuccess ? 1 : 0;
		clickListener.settings.clearCacheHandler.sendEmptyMessage(code);

	}
}

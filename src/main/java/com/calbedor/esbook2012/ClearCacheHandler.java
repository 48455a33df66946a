/*
 * Runs on the handler's thread once cache deletion ends, closing the settings progress dialog.
 */
package com.calbedor.esbook2012;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ClearCacheHandler extends Handler {
	final ECFSetting settings;

	ClearCacheHandler(ECFSetting s) {
		this.settings = s;
	}
	
	@Override
	public final void handleMessage(Message msg) {

		settings.progressDialog.dismiss();
		int code = msg.what;
		// Only code 1 (success) shows a toast; failure just closes the dialog.
		if (code == 1) {
			Toast.makeText(settings, R.string.toast_deleteCache,
					Toast.LENGTH_SHORT).show();
		}

	}
}

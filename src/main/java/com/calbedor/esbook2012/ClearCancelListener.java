/*
 * Closes the dialog it is attached to without starting any cache deletion.
 */
package com.calbedor.esbook2012;

import android.content.DialogInterface;

final class ClearCancelListener implements DialogInterface.OnClickListener {
	final ECFSetting settings;

	ClearCancelListener(ECFSetting s) {
		this.settings = s;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

	}

}

/*
 * On click, closes the dialog and starts a background thread that deletes the cache.
 */
package com.calbedor.esbook2012;

import android.content.DialogInterface;

final class ClearConfirmListener implements DialogInterface.OnClickListener
{
	final ECFSetting settings;
	
	
	ClearConfirmListener(ECFSetting e)
	{
		this.settings=e;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		// This must come before the thread starts, because the handler dismisses this progress
		// dialog when deletion finishes.
		settings.showProgressDialog();
		new ClearCacheThread(this).start();
	}

}

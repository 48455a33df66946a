/*
 * Dialog button listener that dismisses the dialog and then asks the shared ActivityManager to
 * finish every activity it tracks.
 */
package com.calbedor.esbook2012.fragments;

import android.content.DialogInterface;

import com.calbedor.commonframework.util.ActivityManager;

final class ExitDialogListener
	implements android.content.DialogInterface.OnClickListener
{

	ExitDialogListener(BaseFragmentActivity basefragmentactivity)
	{
		activity = basefragmentactivity;
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		dialoginterface.dismiss();
		ActivityManager.getInstance().finishAll();
	}

	private final BaseFragmentActivity activity;
}

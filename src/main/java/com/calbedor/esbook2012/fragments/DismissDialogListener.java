/*
 * Dialog button listener whose click only dismisses the dialog it belongs to, whichever button
 * index is passed.
 */
package com.calbedor.esbook2012.fragments;

import android.content.DialogInterface;

final class DismissDialogListener
	implements android.content.DialogInterface.OnClickListener
{

	DismissDialogListener(BaseFragmentActivity basefragmentactivity)
	{
		activity = basefragmentactivity;
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		dialoginterface.dismiss();
	}

	private final BaseFragmentActivity activity;
}

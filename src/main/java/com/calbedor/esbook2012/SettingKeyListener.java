/*
 * Closes the settings screen's progress dialog when Back is pressed and ignores other keys.
 */
package com.calbedor.esbook2012;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SettingKeyListener implements DialogInterface.OnKeyListener
{
	final ECFSetting settings;
	
	
	SettingKeyListener(ECFSetting e)
	{
		this.settings=e;
	}
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				settings.progressDialog.dismiss();
				break;
			default:
			        break;	
		};

		// Returning false leaves the event unconsumed, so the dialog's default Back handling still
		// runs.
		return false;
	}

}

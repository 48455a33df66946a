package com.calbedor.esbook2012.view;

import android.view.KeyEvent;
import android.view.View;

/**
 * Closes the popup menu when the menu or back key goes down while its grid has focus. Acting on
 * the down event keeps the key-up of the press that opened the menu from closing it again.
 */
final class MenuKeyListener implements View.OnKeyListener {
	final GMYMenu menu;

	MenuKeyListener(GMYMenu menu) {
		this.menu = menu;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			menu.hide();
			return true;
		}
		return false;
	}
}

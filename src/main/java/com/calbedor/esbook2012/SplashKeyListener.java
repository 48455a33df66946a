/*
 * Dialog key listener that treats Back on the splash as a request to leave. On key-down it
 * dismisses the splash dialog, if there is one, and calls finishSplash.
 */
package com.calbedor.esbook2012;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SplashKeyListener implements android.content.DialogInterface.OnKeyListener {
  final ECFSplash splash;
  
  SplashKeyListener(ECFSplash splash) {
    this.splash = splash;
  }

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode,
      KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        if(splash.dialog != null)
          splash.dialog.dismiss();
        splash.finishSplash();
        
        break;
      default:
        break;
      }
    }
    
    // Returns false even after Back is handled, so the dialog's default key handling still runs
    // for every key.
    return false;
  }

}

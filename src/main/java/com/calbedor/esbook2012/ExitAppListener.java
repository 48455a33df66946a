/*
 * Button listener that dismisses its dialog and then calls finishAll on the shared
 * ActivityManager, ending the app; SplashHandler attaches it to the missing-element alert.
 */
package com.calbedor.esbook2012;

import android.content.DialogInterface;

import com.calbedor.commonframework.util.ActivityManager;

final class ExitAppListener implements android.content.DialogInterface.OnClickListener {
  final SplashHandler handler;
  
  ExitAppListener(SplashHandler newHandler) {
    handler = newHandler;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    ActivityManager.getInstance().finishAll();
  }

}

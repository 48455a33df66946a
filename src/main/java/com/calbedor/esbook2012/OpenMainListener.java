/*
 * Button listener that lets the app continue after the critical network alert: it dismisses the
 * dialog and opens MainTabActivity with the hasnew extra set.
 */
package com.calbedor.esbook2012;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenMainListener implements android.content.DialogInterface.OnClickListener {
  final SplashHandler handler;
  
  OpenMainListener(SplashHandler newHandler) {
    handler = newHandler;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    Intent intent = new Intent(handler.splash, MainTabActivity.class);
    intent.putExtra("hasnew", true);   
    handler.splash.startActivity(intent);
    // Finishing the splash takes it off the task, so Back from the main screen does not return to
    // it.
    handler.splash.finish();
  }

}

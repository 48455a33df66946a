/*
 * Button listener that dismisses the splash's own dialog, if there is one, and then calls
 * finishSplash; the clicked dialog argument is not used.
 */
package com.calbedor.esbook2012;

import android.content.DialogInterface;

final class SplashDismissListener implements DialogInterface.OnClickListener {
  final ECFSplash splash;
  
  SplashDismissListener(ECFSplash splash) {
    this.splash = splash;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    if (splash.dialog != null)
      splash.dialog.dismiss();
    splash.finishSplash();
  }

}

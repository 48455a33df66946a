/*
 * Button listener for starting offline. It dismisses the dialog and calls the splash's openMain
 * with its offline flag. It then also starts MainTabActivity with the isoffline extra set.
 */
package com.calbedor.esbook2012;

import android.content.DialogInterface;
import android.content.Intent;

final class OfflineStartListener implements android.content.DialogInterface.OnClickListener {
  final ECFSplash splash;
  
  OfflineStartListener(ECFSplash splash) {
    this.splash = splash;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    splash.openMain(splash.offline);
    
    Intent intent = new Intent(splash, MainTabActivity.class);
    intent.putExtra("isoffline", true);
    splash.startActivity(intent);
  }

}

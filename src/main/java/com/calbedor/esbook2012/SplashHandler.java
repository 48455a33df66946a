/*
 * Main-thread handler that turns the splash's startup result into the next screen or an alert.
 * Message 0 opens MainTabActivity and finishes the splash. Messages 1 and 2 show alerts whose
 * button exits the app, and message 3 shows an alert whose button still opens the main screen. The
 * splash must be ready and not finishing for any message to act.
 */
package com.calbedor.esbook2012;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.calbedor.esbook2012.service.TraceBookInfoService;
import com.calbedor.tools.android.Logger;
import com.calbedor.tools.android.SharePreferenceHelper;

import unnamed.AppConstants;

final class SplashHandler extends Handler {
  final ECFSplash splash;
  
  SplashHandler(ECFSplash splash) {
    this.splash = splash;
  }

  @Override
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    // Drops messages that arrive before the splash is ready or after it starts finishing, so no
    // activity is started and no dialog is shown on a closing splash.
    if (!splash.ready || splash.isFinishing())
      return;
    
    switch (msg.what) {
    case 0:
      Intent intent = new Intent(splash, MainTabActivity.class);
      // Offline start skips the background service and the new-content check.
      if (splash.offline) {
        intent.putExtra("isoffline", true);
      } else {
        splash.startService(new Intent(splash.getApplicationContext(), TraceBookInfoService.class));
        
        // The stored has-new flag is read and reset to 0 together, so a stored value of 1 adds the
        // hasnew extra once, and later starts see 0.
        if (SharePreferenceHelper.getSharepreferenceInt(splash, AppConstants.PREFS_NAME, AppConstants.KEY_HAS_NEW) == 1) {
          SharePreferenceHelper.setSharepreferenceInt(splash, AppConstants.PREFS_NAME, AppConstants.KEY_HAS_NEW, 0);
          intent.putExtra("hasnew", true);
        }
      }
      
      splash.startActivity(intent);
      splash.finish();
      break;
    case 1:
      Logger.log("ECFSplash", "ECFSplash fail");
      new AlertDialog.Builder(splash)
      .setTitle(R.string.network_brain)
      .setMessage(R.string.network_critical_error)
      .setPositiveButton(R.string.network_confirm, new ExitOnFailListener(this))
      .create()
      .show();
      break;
    case 2:
      new AlertDialog.Builder(splash)
      .setTitle(R.string.comm_miss)
      .setMessage(R.string.comm_lack_element)
      .setPositiveButton(R.string.network_confirm, new ExitAppListener(this))
      .create()
      .show();
      break;
    // Same title and message as case 1, but the confirm button continues into MainTabActivity
    // instead of exiting.
    case 3:
      new AlertDialog.Builder(splash)
      .setTitle(R.string.network_brain)
      .setMessage(R.string.network_critical_error)
      .setPositiveButton(R.string.network_confirm, new OpenMainListener(this))
      .create()
      .show();
      break;
    default:
      break;
    }
    
  }

}

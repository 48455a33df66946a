/*
 * Background thread that drives the splash animation by posting messages to splash.frameHandler,
 * which changes the views on the main thread. With frameCount 4, one pass marks frames 0 to 3 at
 * 500 ms steps and then resets, for about 2.5 s a cycle.
 */
package com.calbedor.esbook2012;

import android.os.Message;
import android.os.SystemClock;

final class SplashTickerThread extends Thread {
  final ECFSplash splash;
  
  SplashTickerThread(ECFSplash splash) {
    this.splash = splash;
  }
  
  // Marks each frame in turn, then asks the handler to reset them all.
  @Override
  public final void run() {
    // running is checked only between passes, so a pass in progress posts its remaining messages,
    // which the handler ignores once running is false.
    while (splash.running) {
      int i;
      for (i = 0; i < splash.frameCount; i++) {
        Message dm = new Message();
        dm.what = 1;
        dm.arg1 = i;
        splash.frameHandler.sendMessage(dm);
        SystemClock.sleep(500);
      }
      
      Message dm = new Message();
      dm.what = 3;
      splash.frameHandler.sendMessage(dm);
      SystemClock.sleep(500);
    }
  }
}

/*
 * Main-thread handler that draws the splash animation from SplashTickerThread's messages. What 1
 * marks frame arg1 as seen, what 2 marks it as unseen and what 3 resets all frames.
 */
package com.calbedor.esbook2012;

import android.os.Handler;
import android.os.Message;

final class SplashFrameHandler extends Handler {
  final ECFSplash splash;
  
  SplashFrameHandler(ECFSplash splash) {
    this.splash = splash;
  }

  @Override
  public final void handleMessage(Message msg) {
    // Once running is false, late messages from the ticker change no views.
    if (splash.running) {
      switch (msg.what) {
      case 1:
        splash.frames[msg.arg1].setBackgroundResource(R.drawable.seen);
        break;
      case 2:
        splash.frames[msg.arg1].setBackgroundResource(R.drawable.unseen);
        break;
      case 3:
        splash.resetFrames();
        break;
      default:
        break;
      }
    }
  }

}

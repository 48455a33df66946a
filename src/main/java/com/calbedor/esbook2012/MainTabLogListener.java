/*
 * Log callback that formats each message and appends it through LogWriter. It initializes
 * LogWriter on first use, then builds a new ToolsHelper for every message to fetch the two field
 * values that LogFormatter combines with the message.
 */
package com.calbedor.esbook2012;

import com.calbedor.jtools.ToolsHelper;
import com.calbedor.tools.LogFormatter;
import com.calbedor.tools.LogWriter;
import com.calbedor.tools.android.LogCallback;

final class MainTabLogListener implements LogCallback {
  final MainTabActivity activity;
  
  MainTabLogListener(MainTabActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onLog(String message) {
    if (LogWriter.instance == null) {
      LogWriter.init();
    }
    ToolsHelper helper = new ToolsHelper();
    String postfix = LogFormatter.format(
        helper.getFieldByte(564, 2),
        helper.getFieldByte(564, 3),
        message);
    LogWriter.write(postfix);
  }

}

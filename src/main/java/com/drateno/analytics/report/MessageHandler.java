/*
 * Dispatches timer messages: 5000 starts uploads in both reporters, each passed as its own result
 * listener, and 5001 records the session duration.
 */
package com.drateno.analytics.report;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
  MessageHandler(SessionManager manager) {

  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case 5000:
        SessionManager.reporter.uploadEvents(SessionManager.reporter);
        SessionManager.eventTracker.uploadCachedEvents(SessionManager.eventTracker);
        break;
      case 5001:
        SessionManager.recordDuration();
        break;
      default:
        break;
    }
  }
}

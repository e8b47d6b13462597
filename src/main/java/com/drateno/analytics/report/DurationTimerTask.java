/*
 * Each run posts a message with what 5001 to the session manager's handler, which then adds the
 * elapsed time to the session duration.
 */
package com.drateno.analytics.report;

import android.os.Message;

import java.util.TimerTask;

final class DurationTimerTask extends TimerTask {
  private SessionManager manager;

  DurationTimerTask(SessionManager manager) {
    super();
    this.manager = manager;
  }


  @Override
  public final void run() {
    Message upMsg = new Message();
    upMsg.what = 5001;
    manager.handler.sendMessage(upMsg);
  }
}

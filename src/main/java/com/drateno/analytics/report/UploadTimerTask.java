/*
 * Each period it posts a message with what 5000 to the session manager's handler, which starts the
 * uploads, and then logs the send.
 */
package com.drateno.analytics.report;

import android.os.Message;

import com.drateno.core.Logger;

import java.util.TimerTask;

final class UploadTimerTask extends TimerTask {
  private SessionManager manager;

  UploadTimerTask(SessionManager manager) {
    this.manager = manager;
  }

  @Override
  public final void run() {
    Message upMsg = new Message();
    upMsg.what = 5000;
    manager.handler.sendMessage(upMsg);
    Logger.debug("Yodo1AnalyticsManage 发送数据");
  }
}

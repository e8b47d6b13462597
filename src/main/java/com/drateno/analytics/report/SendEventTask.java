/*
 * Runs on its own thread for each tracked event, passing the same id and params map first to the
 * event reporter, then to the event tracker.
 */
package com.drateno.analytics.report;

import java.util.HashMap;

final class SendEventTask implements Runnable {
  private HashMap<String, Object> params;
  private String id;

  SendEventTask(SessionManager manager, String id, HashMap<String, Object> params) {
    super();
    this.id = id;
    this.params = params;
  }

  @Override
  public final void run() {
    SessionManager.reporter.reportEvent(this.id, params);
    SessionManager.eventTracker.trackEvent(this.id, params);
  }
}

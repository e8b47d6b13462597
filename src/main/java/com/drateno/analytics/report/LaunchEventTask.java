/*
 * Posted with a delay when a new session starts, it reports a launch for the current session id,
 * carrying the previous session's id and duration captured when the task was made.
 */
package com.drateno.analytics.report;

import android.app.Activity;

final class LaunchEventTask implements Runnable {
  private String duration;
  private Activity activity;
  private String previousSessionId;

  LaunchEventTask(SessionManager manager, Activity activity,
      String previousSessionId, String duration) {
    this.activity = activity;
    this.previousSessionId = previousSessionId;
    this.duration = duration;
  }

  @Override
  public final void run() {
    SessionManager.reporter.reportLaunch(activity, SessionManager.sessionId, previousSessionId,
        duration);
  }
}

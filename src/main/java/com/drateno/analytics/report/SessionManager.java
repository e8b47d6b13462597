/*
 * Tracks sessions across an activity lifecycle. init stores the app key and may turn reporting off
 * from an online switch. onResume decides whether to start a new session and starts an upload
 * timer and a duration timer, and onPause records the duration and stops both. Session id,
 * duration and the last tick time are kept in the disk cache, so a resume can tell a continued
 * session from a new one. onResume, onPause, trackEvent and flush return early until init has set
 * a non-empty app key.
 */
package com.drateno.analytics.report;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.drateno.core.DiskCache;
import com.drateno.core.Logger;
import com.drateno.core.SdkUtils;
import com.drateno.onlineconfig.OnlineConfigManager;

import java.io.File;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public final class SessionManager {

  final Handler handler = new MessageHandler(this);
  private boolean enabled = true;
  private boolean justInitialized = false;
  private static Timer uploadTimer;
  private static TimerTask uploadTask;
  private static SessionManager instance;
  private static DiskCache cache;
  private static long lastTickTime;
  /**
   * Time of the last tick, stored as "terminaltime"; the next onResume compares it with now to
   * measure time spent in the background.
   */
  private static long terminalTime;
  private static long duration;
  private static boolean firstResume;
  private static Timer durationTimer;
  private static TimerTask durationTask;
  private String deviceId = "";
  private String appKey = "";
  static EventReporter reporter = EventReporter.getInstance();
  static GaReporter eventTracker = GaReporter.getInstance();

  public static String sessionId = "";

  public static SessionManager getInstance() {

    if (instance == null) {
      instance = new SessionManager();
    }
    return instance;
  }

  /**
   * Adds the time since the previous tick to duration, or on the first tick of a new session
   * replaces duration with it, then stores both values. Example: ticks at 0, 5000 and 10000 ms
   * after a new session starts give 0, 5000 and 10000.
   */
  public static void recordDuration() {
    terminalTime = DiskCache.CacheStore.now();
    long increTime = terminalTime - lastTickTime;
    lastTickTime = terminalTime;
    if (firstResume) {
      duration = increTime;
      firstResume = false;
    } else {
      duration += increTime;
    }
    cache.putStringAsync("duration", String.valueOf(duration));
    cache.putStringAsync("terminaltime", String.valueOf(terminalTime));
  }

  public final void onResume(Activity resumedActivity) {
    if (!enabled || TextUtils.isEmpty(appKey)) {
      Logger.debug("Yodo1Analytic关闭");
      return;
    }

    reporter.initCache(resumedActivity);
    eventTracker.attachActivity(resumedActivity);

    if (cache == null) {
      cache = DiskCache.getInstance(resumedActivity);
    }
    // Resetting the tick base here keeps time spent paused out of the duration.
    lastTickTime = DiskCache.CacheStore.now();

    sessionId = cache.getString("sessionid");
    terminalTime = DiskCache.CacheStore.parseLong(cache.getString("terminaltime"));
    duration = DiskCache.CacheStore.parseLong(cache.getString("duration"));
    // Captured before any replacement, so the launch report names the session being ended.
    String previousSessionId = sessionId;
    Logger.debug("launchdata   onResume: " + (!TextUtils.isEmpty(sessionId) && lastTickTime - terminalTime > 30 * 60 * 1000));
    // Start a new session after init, when none exists, or after 30 minutes in the background
    if (justInitialized
        || TextUtils.isEmpty(sessionId)
        || (!TextUtils.isEmpty(sessionId) && lastTickTime - terminalTime > 30 * 60 * 1000)) {

      // Example: a last tick stored at 1,000,000 and a resume at 2,900,000 give a gap of 1,900,000
      // ms, over 1,800,000, so a new id of deviceId plus now is made.
      sessionId = (deviceId + DiskCache.CacheStore.now());
      cache.putStringAsync("sessionid", sessionId);

      // Read before it is reset to "0", so the launch event carries the previous session's total.
      String terminalDuration = cache.getString("duration");
      cache.putStringAsync("duration", "0");

      duration = 0;
      firstResume = true;
      Logger.debug("launchdata   duration onResume: " + terminalDuration);
      Logger.debug("launchdata  sessionid onResume: " + sessionId);
      // Posted after 1000 ms on a Handler for the calling thread's looper.
      new Handler().postDelayed(new LaunchEventTask(this, resumedActivity, previousSessionId, terminalDuration),
          1000);
    }

    uploadTask = new UploadTimerTask(this);
    uploadTimer = new Timer();
    // Uploads start 5 s after the resume and repeat every 300 s; duration ticks start at once and
    // repeat every 5 s, until onPause cancels both.
    uploadTimer.schedule(uploadTask, 5 * 1000, 5 * 60 * 1000);
    Logger.debug("Yodo1AnalyticsManage 开启定时上传");

    durationTask = new DurationTimerTask(this);
    durationTimer = new Timer();
    durationTimer.schedule(durationTask, 0, 5 * 1000);
  }

  /**
   * justInitialized is true only from init until the first onPause, so the first resume after init
   * always opens a new session. With the switch "off", the reporters are never initialized and
   * every entry point returns early.
   */
  public final void init(Activity mainActivity, String appKey) {
    this.appKey = appKey;
    justInitialized = true;
    if (cache == null) {
      cache = DiskCache.getInstance(mainActivity);
      deviceId = SdkUtils.getDeviceId(mainActivity);
    }
    long size = SdkUtils.getFolderSizeMb(new File(mainActivity.getCacheDir(), "Yodo1Cache"));
    if (size > 10 && cache != null) {
      cache.clear();
    }
    // Only the exact string "off" turns reporting off, and enabled is never set back to true.
    String gameSwitchStr = OnlineConfigManager.getInstance().getString("Yodo1AnalyticSwitch", "on");
    if (gameSwitchStr.equals("off")) {
      enabled = false;
      Logger.debug("Yodo1数据统计关闭");
      return;
    }

    reporter.initialize(mainActivity, appKey);
    eventTracker.init(mainActivity);
  }

  public final void trackEvent(String id, HashMap<String, Object> params) {
    if (enabled) {
      if (TextUtils.isEmpty(appKey)) {
        return;
      }
      // Each event runs on its own new thread, and the caller's map is passed on by reference, not
      // copied.
      new Thread(new SendEventTask(this, id, params)).start();
    }
  }

  public final void onPause(Activity activity) {
    if (enabled) {
      if (TextUtils.isEmpty(appKey)) {
        return;
      }
      if (cache == null) {
        cache = DiskCache.getInstance(activity);
      }
      justInitialized = false;
      // Recording before the timers stop counts the last partial interval and stores the
      // terminaltime that the next onResume compares against.
      recordDuration();
      if (uploadTimer != null) {
        uploadTimer.cancel();
        uploadTimer = null;
      }
      if (uploadTask != null) {
        uploadTask.cancel();
        uploadTask = null;
      }
      if (durationTimer != null) {
        durationTimer.cancel();
        durationTimer = null;
      }
      if (durationTask != null) {
        durationTask.cancel();
        durationTask = null;
      }
    }
  }

  public final void flush() {
    if (enabled) {
      if (TextUtils.isEmpty(appKey)) {
        return;
      }
      eventTracker.incrementSessionNum();
    }
  }
}

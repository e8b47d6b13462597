/*
 * Builds analytics events as JSON and appends them to one JSON array stored under a single
 * disk-cache key. It uploads that whole array as a signed, gzipped POST. Launch events are saved
 * and then trigger an upload attempt, while other events are only saved and go out with a later
 * upload. Uploads are throttled by a static last-upload time. The exact string sent is kept, so a
 * success reply removes only what was sent.
 */
package com.drateno.analytics.report;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.drateno.core.DeviceUtils;
import com.drateno.core.DiskCache;
import com.drateno.core.Logger;
import com.drateno.core.PermissionUtils;
import com.drateno.core.SdkUtils;
import com.drateno.core.SignUtils;
import com.drateno.http.HttpManager;
import com.drateno.http.HttpResult;
import com.drateno.http.HttpResultListener;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Request;
import com.drateno.onlineconfig.OnlineConfigManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventReporter implements HttpResultListener {
  /**
   * All pending events live under this one key as a single JSON array string; saveEvent appends to
   * it and uploadEvents sends it whole.
   */
  private static String cacheKey = "Yodo1AnCache";
  private static DiskCache cache;
  private static String clientVersion = "";
  private static String sdkVersion = "1.1.1";
  /**
   * Refreshed by initCache on every resume and used as the launch event's timestamp, so it marks
   * the resume rather than the later report.
   */
  private static long launchTime;
  /**
   * Starts at 0, so the first upload attempt after process start is never throttled.
   */
  private static long lastUploadTime;
  private Activity mainActivity;
  private String appKey = "";
  private String deviceId = "";
  private static EventReporter instance;

  private int updateCount = 0;
  /** The cached events as the last upload sent them. */
  private String sentEvents = "[]";

  private EventReporter() {
  }

  public static EventReporter getInstance() {
    if (instance == null) {
      instance = new EventReporter();
    }
    return instance;
  }

  /**
   * Reads, appends to and rewrites the whole cached array. It is synchronized with uploadEvents
   * and onUploadResult on this instance, so an append cannot interleave with an upload reading the
   * cache. Events are dropped while initialize has not set mainActivity.
   */
  private synchronized void saveEvent(JSONObject yodo1Event) {
    if (mainActivity == null) {
      Logger.debug("mainActivity为空 ");
      return;
    }
    if (cache == null) {
      cache = DiskCache.getInstance(mainActivity);
    }
    JSONArray dataArray = null;
    String cacheString = cache.getString(cacheKey);
    // An empty value or one that does not parse starts a fresh array, so unreadable stored content
    // is replaced by just this event.
    if (!TextUtils.isEmpty(cacheString)) {
      try {
        dataArray = new JSONArray(cacheString);
      } catch (JSONException e) {
        dataArray = new JSONArray();
      }
    } else {
      dataArray = new JSONArray();
    }
    dataArray.put(yodo1Event);
    cache.writeBytes(cacheKey, dataArray.toString().getBytes());
    Logger.debug("yodo1事件数据已成功缓存至本地");
  }

  /**
   * Runs on each resume: it creates the cache and reads the device id only if no cache exists yet,
   * but always resets launchTime to now.
   */
  public final void initCache(Activity mainActivity) {
    if (cache == null) {
      cache = DiskCache.getInstance(mainActivity);
      deviceId = SdkUtils.getDeviceId(mainActivity);
    }
    launchTime = DiskCache.CacheStore.now();
  }

  public final void initialize(Activity mainActivity, String appKey) {
    this.mainActivity = mainActivity;
    this.appKey = appKey;

    if (cache == null) {
      cache = DiskCache.getInstance(mainActivity);
      deviceId = SdkUtils.getDeviceId(mainActivity);
    }
    sdkVersion = OnlineConfigManager.sdkVersion;
    if (TextUtils.isEmpty(sdkVersion)) {
      sdkVersion = "1.0.0";
    }
    clientVersion = SdkUtils.getVersionName(mainActivity);

    // Clear the local cache once the cache directory grows past the size limit
    long size = SdkUtils.getFolderSizeMb(new File(mainActivity.getCacheDir(), "Yodo1Cache"));
    if (size > 10 && cache != null) {
      cache.clear();
    }
  }

  /**
   * Saves one launch event, then attempts an upload with this instance as the result listener; the
   * nested terminal object describes the previous session, whose id and duration the caller
   * supplies.
   */
  public final void reportLaunch(Context context, String sessionId, String previousSessionId,
      String duration) {
    JSONObject yodo1Event = new JSONObject();
    String channelCode = "";
    // An empty channel, or no activity yet, falls back to the online config channel.
    if (mainActivity != null) {
      channelCode = SdkUtils.getString(mainActivity, "ChannelCode");
    }
    if (TextUtils.isEmpty(channelCode)) {
      channelCode = com.drateno.onlineconfig.OnlineConfigManager.channel;
    }
    JSONObject launchData = new JSONObject();
    try {
      launchData.put("sessionid", sessionId);
      launchData.put("timestamp", launchTime);
      launchData.put("os", "android");
      launchData.put("device_id", deviceId);
      launchData.put("channel", channelCode);
      launchData.put("client_version", clientVersion);
      launchData.put("network", DeviceUtils.getNetWorkType(context));
      launchData.put("os_version", android.os.Build.VERSION.RELEASE);
      launchData.put("phone_version", android.os.Build.MODEL);
      launchData.put("device_name", android.os.Build.BRAND);
      launchData.put("bundle_id", SdkUtils.getPackageName(context));
      // Without READ_PHONE_STATE the mc, imsi, imei and tab keys are left out entirely rather than
      // sent empty.
      if (PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
        String mc = "";
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiMgr != null) {
          WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
          if (wifiInfo != null) {
            mc = wifiInfo.getMacAddress();
            if (TextUtils.isEmpty(mc)) {
              mc = "";
            }
          }
        }
        launchData.put("mc", mc);
        launchData.put("imsi", DeviceUtils.getIMSI(context));
        launchData.put("imei", DeviceUtils.getIMEI(context));
        String tab = "";
        Configuration configuration = context.getResources().getConfiguration();
        int screenLayout = configuration.screenLayout;
        // Masking keeps only the screen size class; large (3) and xlarge (4) count as tablet,
        // normal (2) and small (1) do not.
        boolean isTablet =
            (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        if (isTablet) {
          tab = "1";
        } else {
          tab = "0";
        }
        launchData.put("tab", tab);
      }

      if (TextUtils.isEmpty(duration)) {
        duration = "0";
      }
      JSONObject terminalData = new JSONObject();
      terminalData.put("sessionid", previousSessionId);
      terminalData.put("duration", duration);

      launchData.put("terminal", terminalData);
      yodo1Event.put("launch", launchData);
      // Saving first means the new launch is included if this upload attempt gets past the
      // throttle; otherwise it waits in the cache.
      saveEvent(yodo1Event);
      uploadEvents(this);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Sends the whole cached array at most once per interval and hands the server reply to
   * uploadListener through ReportCallback.
   */
  public final synchronized void uploadEvents(HttpResultListener uploadListener) {
    Logger.debug("Yodo1AnalyticsForDrateno   Update 调用次数  " + updateCount++);
    // Returning before the throttle check leaves lastUploadTime unchanged, so the first call after
    // the key is set can upload at once.
    if (TextUtils.isEmpty(appKey)) {
      Logger.debug("Yodo1AnalyticsForDrateno   appKey为空   中止上报");
      return;
    }
    Logger.debug("当前时间 ： " + DiskCache.CacheStore.now());
    Logger.debug("上一次上传时间： " + lastUploadTime);
    // Upload at most once per interval of just under five minutes
    long timeSpaceSend = (DiskCache.CacheStore.now() - lastUploadTime);
    // 4 * 60 * 1000 + 57 * 1000 = 297000 ms; a call 296000 ms after the last upload returns, and
    // one at 297000 proceeds, so 300000 ms timer ticks normally pass.
    if (timeSpaceSend < 4 * 60 * 1000 + 57 * 1000) {
      Logger.debug("Yodo1AnalyticsForDrateno   5min上报一次数据");
      return;
    }

    // Set before the empty-cache check, so a call that finds nothing to send still starts a new
    // interval.
    lastUploadTime = DiskCache.CacheStore.now();

    String cacheString = cache.getString(cacheKey);
    if (TextUtils.isEmpty(cacheString)) {
      Logger.debug("Yodo1AnalyticsForDrateno   上报数据为空   中止上报");
      return;
    }
    String timestamp = String.format("%s", DiskCache.CacheStore.now());
    String sign = SignUtils.sign(appKey + timestamp + "logupload");

    JSONObject submitObj = new JSONObject();
    try {
      // If the cached string does not parse, the exception is only printed and the request goes
      // out with just the key and timestamp already put.
      JSONArray dataArray = new JSONArray(cacheString);
      submitObj.put("game_appkey", appKey);
      submitObj.put("timestamp", timestamp);
      submitObj.put("data", dataArray);
      submitObj.put("sdk_version", sdkVersion);
      submitObj.put("sign", sign);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    String submitStr = submitObj.toString();
    Logger.debug("Yodo1AnalyticsForDrateno   Update submitStr  " + submitStr);

    String url = "https://da.yodo1api.com/log/event";
    Request request = SdkUtils.createStringRequest(url, RequestMethod.POST);
    byte[] submitData = null;
    try {
      submitData = DiskCache.CacheStore.gzip(submitStr);

      request.addHeader("Content-Length", String.valueOf(submitData.length));
      request.addHeader("Content-Encoding", "gzip");
    } catch (IOException e) {
      e.printStackTrace();
    }
    request.setDefineRequestBody(new ByteArrayInputStream(submitData), "application/json");
    // Remembers exactly the string sent, so a later success removes these events and not ones
    // saved while the request was in flight.
    sentEvents = cacheString;
    HttpManager.getInstance().request(0, request, new ReportCallback(this, uploadListener));
  }

  /**
   * Only error_code 0 clears the uploaded events from the cache; events cached meanwhile stay. An
   * empty or unparsable response, or another code, keeps the events for the next upload.
   */
  @Override public final synchronized void onUploadResult(HttpResult responseResult) {
    String result = responseResult.getData();
    Logger.debug("yodo1游戏事件 上报结果： " + result);
    if (!TextUtils.isEmpty(result)) {
      JSONObject resultJson = null;
      try {
        resultJson = new JSONObject(result);
        // optInt gives 0 when error_code is missing or not a number, so such a JSON reply also
        // counts as success.
        int errorCode = resultJson.optInt("error_code");
        if (errorCode == 0) {
          Logger.debug("yodo1游戏事件 上报成功 ");
          GaReporter.removeSentEvents(cache, cacheKey, sentEvents);
          Logger.debug("上报成功，删除本地缓存事件数据");
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else {
      Logger.debug("yodo1游戏事件 上报失败  返回数据为空 ");
    }
  }

  /**
   * Only saves the event; it goes out with the next upload that passes the throttle, normally on a
   * timer tick.
   */
  public final void reportEvent(String eventName, HashMap<String, Object> params) {
    String channelCode = "";
    if (mainActivity != null) {
      channelCode = SdkUtils.getString(mainActivity, "ChannelCode");
    }
    if (TextUtils.isEmpty(channelCode)) {
      channelCode = com.drateno.onlineconfig.OnlineConfigManager.channel;
    }
    JSONObject payload = new JSONObject();
    JSONObject event = new JSONObject();
    JSONObject eventData = new JSONObject();
    try {
      Set<Map.Entry<String, Object>> entries = params.entrySet();
      for (Map.Entry<String, Object> entry : entries) {
        if (entry.getValue() != null) {
          eventData.put(entry.getKey(), entry.getValue());
        }
      }

      // This is SessionManager's static session id, which is empty until the first resume.
      event.put("sessionid", SessionManager.sessionId);
      event.put("timestamp", DiskCache.CacheStore.now());
      event.put("device_id", deviceId);
      event.put("eventid", eventName);
      event.put("event_data", eventData);
      event.put("channel", channelCode);
      event.put("client_version", clientVersion);
      payload.put("event", event);

      saveEvent(payload);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}

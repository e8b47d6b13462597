/*
 * Collects analytics events into a JSON array kept in a disk cache and posts them in batches to a
 * collector. init reads the on/off switch and both keys from online config, builds the init and
 * events URLs, and schedules UploadCachedEventsTask one second later; its init response leads to a
 * launch event and a first batch upload. trackEvent appends events, uploadCachedEvents posts the
 * whole cached array, and onUploadResult trims the sent events on success. Nothing is stored or
 * sent unless enabled is set and both keys are non-empty.
 */
package com.drateno.analytics.report;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.drateno.core.DiskCache;
import com.drateno.core.Logger;
import com.drateno.core.DiskCache.CacheStore;
import com.drateno.core.SdkUtils;
import com.drateno.http.HttpManager;
import com.drateno.http.HttpResult;
import com.drateno.http.HttpResultListener;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Request;
import com.drateno.onlineconfig.OnlineConfigManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GA统计上报类
 */
public final class GaReporter implements HttpResultListener {

    /**
     * Set from SdkUtils.getDeviceId only by the init or attachActivity call that creates
     * cacheStore; if the store already exists, it is left as is.
     */
    String                    userId;
    private static GaReporter instance;
    String                    initUrl;
    private String            eventsUrl;
    String                    initPayload;
    private Activity          activity;
    String  gameKey;
    String  secretKey;
    boolean enabled;
    private static long lastReportTime;
    private static String gaCacheKey = "Yodo1GACache";
    /**
     * Session counter read from the cache in init. incrementSessionNum stores the next value on
     * disk without changing this field, so the increase shows up only on the next init.
     */
    static         int                       sessionNum    = 1;
    private static DiskCache                 cacheStore;
    /** The cached events as the last upload sent them. */
    private String sentEvents = "[]";

    private GaReporter() {
        gameKey = "";
        secretKey = "";
        userId = "";
        initUrl = "";
        eventsUrl = "";
        initPayload = "";
        activity = null;
        enabled = false;
    }

    public static GaReporter getInstance() {
        if (instance == null) {
            instance = new GaReporter();
        }
        return instance;
    }

    /**
     * Joins values with colons and no trailing separator, e.g. [a, 3, b] gives "a:3:b"; an empty
     * list gives "".
     */
    private static String joinWithColon(ArrayList<Object> values) {
        String joinedString = "";
        for (int i = 0; i < values.size(); i++) {
            if (i == values.size() - 1) {
                joinedString = joinedString + values.get(i);
            } else {
                joinedString = joinedString + values.get(i) + ":";
            }
        }
        return joinedString;
    }

    /**
     * Appends one event to the JSON array stored under gaCacheKey and writes the whole array back.
     * A cached value that is not valid JSON is dropped and replaced by a new array holding only
     * this event. Synchronized with the upload and result methods so this read-append-write does
     * not interleave with them.
     */
    synchronized void cacheEvent(JSONObject eventObj) {

        String msg;
        if (!enabled) {
            msg = "GA close";
        } else {
            String jsonStore;
            JSONArray newJson;
            if (cacheStore == null) {
                cacheStore = DiskCache.getInstance(activity);
            }
            if (TextUtils.isEmpty(gameKey) || TextUtils.isEmpty(secretKey)) {// 在线参数获取失败的情况下
                msg = "GA统计在线参数获取失败！";
            } else {
                //获取原来的缓存Json数据
                jsonStore = cacheStore.getString(gaCacheKey);

                //如果Json文档不存在，重新生成一份，否则，更新Json文档
                if (TextUtils.isEmpty(jsonStore)) {
                    newJson = new JSONArray();
                    newJson.put(eventObj);
                } else {
                    try {
                        newJson = new JSONArray(jsonStore);
                    } catch (JSONException e) {
                        newJson = new JSONArray();
                    }
                    newJson.put(eventObj);
                }
                //更新缓存
                cacheStore.writeBytes(gaCacheKey, newJson.toString().getBytes());
                msg = "GA事件数据已成功缓存至本地";
            }
        }

        Logger.debug(msg);
    }

    public final void init(Activity activity) {
        this.activity = activity;

        // Only an exact "on" enables GA, and an empty value stops here. Any other value leaves
        // enabled false but still loads the keys and schedules the task, which then returns at
        // once.
        String ga_onoff = OnlineConfigManager.getInstance().getString("ga_onoff", "");

        if (TextUtils.isEmpty(ga_onoff)) {
            Logger.debug("ga_OnOff未设置，GA默认关闭");
            return;
        } else if (ga_onoff.equals("on")) {
            enabled = true;

        }
        gameKey = OnlineConfigManager.getInstance().getString("Platform_GA_GameKey", "");
        secretKey = OnlineConfigManager.getInstance().getString("Platform_GA_SecretKey", "");


        if (TextUtils.isEmpty(gameKey) || TextUtils.isEmpty(secretKey)) {
            Logger.debug("GA统计在线参数获取失败！");
            return;
        }
        if (cacheStore == null) {
            cacheStore = DiskCache.getInstance(activity);
            userId = SdkUtils.getDeviceId(activity);
        }
        // When the Yodo1Cache folder in the app cache directory measures more than 10 by
        // SdkUtils.getFolderSizeMb, the store is cleared before session_num is read back.
        if ((SdkUtils.getFolderSizeMb(new File(activity.getCacheDir(), "Yodo1Cache"))) > 10) {// 缓存文件夹过大时清空缓存
            if (cacheStore != null) {
                cacheStore.clear();
            }
        }
        if (cacheStore.getString("session_num") != null) {
            sessionNum = Integer.parseInt(cacheStore.getString("session_num"));
        }

        String urlPrefix = "http" + "://" + "collector.example" + "/" + "v2";
        initPayload = "{\"platform\": \"android\", \"sdk_version\": \"rest api v2\", \"os_version\": \"android " + android.os.Build.VERSION.SDK_INT + "\"}";
        initUrl = urlPrefix + "/" + gameKey + "/init";
        eventsUrl = urlPrefix + "/" + gameKey + "/events";
        // 延迟发送初始化请求，成功后上报缓存的数据
        Handler cachedReporterHandler = new Handler();
        cachedReporterHandler.postDelayed(new UploadCachedEventsTask(this, activity), 1000);
    }

    /**
     * 上报缓存的统计数据
     */
    public final synchronized void uploadCachedEvents(HttpResultListener callback) {
        if (!enabled) {
            Logger.debug("GA close");
            return;
        }
        if (TextUtils.isEmpty(gameKey) || TextUtils.isEmpty(secretKey)) {// 在线参数获取失败的情况下
            Logger.debug("GA统计在线参数获取失败！");
            return;
        }

        if (TextUtils.isEmpty(eventsUrl)) {
            Logger.debug("GA eventsUrl is null!");

            return;
        }
        // 5min上报一次
        long time = CacheStore.now();
        // lastReportTime is static, starts at 0 and is set only after a successful events upload.
        // The 297000 gap therefore counts, in CacheStore.now() units, from the last success, and a
        // failed upload can be retried at once.
        long timeDvalue = time - lastReportTime;
        if (timeDvalue < 297000L) {
            Logger.debug("Yodo1AnalyticsForGA   5min上报一次数据");
            return;
        }
        String jsonStore;
        jsonStore = cacheStore.getString(gaCacheKey);
        if (TextUtils.isEmpty(jsonStore)) {
            Logger.debug("Yodo1AnalyticsForGA  Cache is null  terminate report");
            return;
        }

        Request request = SdkUtils.createStringRequest(eventsUrl, RequestMethod.POST);
        // Both headers come from the same byte form of the body: its length, and a signature from
        // CacheStore.hmacSha256 keyed by secretKey.
        request.addHeader("Content-Length", String.valueOf(jsonStore.getBytes().length));
        request.addHeader("Authorization", CacheStore.hmacSha256(secretKey, jsonStore.getBytes()));
        request.setDefineRequestBodyForJson(jsonStore);
        // Records exactly the array being posted, so a later success removes only these entries
        // even if events are appended in the meantime.
        sentEvents = jsonStore;
        HttpManager.getInstance().request(0, request, new GaEventCallback(this, callback));
    }

    @Override
    public final synchronized void onUploadResult(HttpResult result) {
        String responseData = result.getData();

        if (!TextUtils.isEmpty(responseData)) {
            try {
                JSONObject responseJson = new JSONObject(responseData);
                //上报成功，移除已经上报的统计数据
                if (responseJson.toString().equals("{}")) {
                    Logger.debug("GA eventUpload success ");
                    removeSentEvents(cacheStore, gaCacheKey, sentEvents);
                    Logger.debug("GA上报成功，删除本地缓存事件数据");
                    lastReportTime = CacheStore.now();
                } else if (responseJson.optBoolean("enabled")) {// 默认初始化成功返回的值
                    Logger.debug("GA init success ");
                } else {
                    Logger.debug("GA failed ");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Logger.debug("GA failed for null ");
        }

    }

    /**
     * After an upload of sent, the cached array as it went out, keeps in the cache only the events
     * cached since then, or removes the key when there are none. The caller holds the lock that
     * its cache writes take.
     */
    static void removeSentEvents(DiskCache cache, String key, String sent) {
        String cached = cache.getString(key);
        if (TextUtils.isEmpty(cached)) {
            return;
        }
        try {
            JSONArray all = new JSONArray(cached);
            JSONArray rest = new JSONArray();
            // Starts after the sent entries, relying on cacheEvent only appending. For example, if
            // 3 events were sent and the cache now holds 5, entries 3 and 4 are kept and written
            // back.
            for (int i = new JSONArray(sent).length(); i < all.length(); i++) {
                rest.put(all.get(i));
            }
            if (rest.length() > 0) {
                cache.writeBytes(key, rest.toString().getBytes());
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached when nothing was cached after the sent batch or either array fails to parse; the
        // whole key is removed then.
        cache.remove(key);
    }

    /**
     * 自定义事件统计方法
     */
    public final void trackEvent(String event_Id, HashMap<String, Object> reportArgs) {
        String msg;
        if (!enabled) {
            msg = "GA close";
        } else if (TextUtils.isEmpty(gameKey) || TextUtils.isEmpty(secretKey)) {// 在线参数获取失败的情况下
            msg = "GA统计在线参数获取失败！";
        } else {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("category", "design");// 统计分类
                jsonObj.put("device", android.os.Build.MODEL);
                jsonObj.put("v", 2);
                jsonObj.put("user_id", userId);// 设备的唯一标识码
                jsonObj.put("client_ts", CacheStore.now());
                jsonObj.put("sdk_version", "rest api v2");
                jsonObj.put("os_version", "android " + android.os.Build.VERSION.RELEASE);
                jsonObj.put("manufacturer", android.os.Build.MANUFACTURER);
                jsonObj.put("platform", "android");
                UUID uuid = null;
                for (int i = 0; i < 10; i++) {
                    uuid = UUID.randomUUID();// 生产一个全局唯一ID
                }
                jsonObj.put("session_id", uuid);// 当前session的唯一标识码
                jsonObj.put("session_num", sessionNum);// session数量
                ArrayList<Object> values = new ArrayList<>();
                Set<Map.Entry<String, Object>> set = reportArgs.entrySet();
                String extendVal;
                // Values that are null or equal to "" are skipped, and the rest follow HashMap
                // iteration order, so with several arguments their order in the ID is not fixed.
                // For example, id "level" with {stage: 3} becomes "level:3".
                for (Map.Entry<String, Object> entry : set) {
                    if (entry.getValue() != null && !entry.getValue().equals("")) {
                        values.add(entry.getValue());
                    }
                }
                extendVal = joinWithColon(values);// json自定义参数的拼接
                if (!TextUtils.isEmpty(extendVal)) {
                    event_Id = event_Id + ":" + extendVal;
                }

                Logger.debug("GA，event_id==" + event_Id);
                jsonObj.put("event_id", event_Id);// 事件Id
                // 缓存到本地
                cacheEvent(jsonObj);
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        Logger.debug(msg);
    }

    /**
     * Writes sessionNum + 1 asynchronously under session_num without updating the field, so
     * repeated calls before the next init all store the same number.
     */
    public final void incrementSessionNum() {
        if (!enabled) {
            return;
        }
        String msg;
        if (TextUtils.isEmpty(gameKey) || TextUtils.isEmpty(secretKey)) {// 在线参数获取失败的情况下
            msg = "GA统计在线参数获取失败！";
        } else {
            cacheStore.putStringAsync("session_num", String.valueOf((sessionNum + 1)));
            return;
        }

        Logger.debug(msg);
    }

    /**
     * Only creates the cache store and reads userId when no store exists yet; a later activity
     * changes nothing.
     */
    public final void attachActivity(Activity activity) {
        if (cacheStore == null) {
            cacheStore = DiskCache.getInstance(activity);
            userId = SdkUtils.getDeviceId(activity);
        }
    }
}

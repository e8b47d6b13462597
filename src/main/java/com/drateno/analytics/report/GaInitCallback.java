/*
 * Handles the response to the analytics init request. Both outcomes first pass the parsed result
 * to the listener. On success it also builds a launch event, stores it in the reporter's disk
 * cache and asks the reporter to upload everything cached, with the reporter as the upload
 * listener. When UploadCachedEventsTask creates this callback, its listener is the reporter too.
 */
package com.drateno.analytics.report;

import android.app.Activity;

import com.drateno.core.DiskCache.CacheStore;
import com.drateno.http.HttpCallback;
import com.drateno.http.HttpManager;
import com.drateno.http.HttpResult;
import com.drateno.http.HttpResultListener;
import com.drateno.nohttp.rest.Response;
import com.drateno.onlineconfig.OnlineConfigManager;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

final class GaInitCallback implements HttpCallback<String> {

    private HttpResultListener callback;
    private GaReporter reporter;
    private Activity activity;

    GaInitCallback(GaReporter reporter, HttpResultListener callback, Activity activity) {
        this.reporter = reporter;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Response<String> response) {
        HttpResult result = HttpManager.getInstance().parseResponse(1, response);
        callback.onUploadResult(result);
        // 初始化成功后记录一次启动事件
        String platformAppkey = OnlineConfigManager.appKey;
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("category", "design");// 统计分类
            jsonObj.put("device", android.os.Build.MODEL); // 硬件型号
            jsonObj.put("v", 2);
            jsonObj.put("user_id", reporter.userId);// 设备的唯一标识码
            jsonObj.put("client_ts", CacheStore.now());
            jsonObj.put("sdk_version", "rest api v2");// sdk版本号
            jsonObj.put("os_version", "android " + android.os.Build.VERSION.RELEASE);
            jsonObj.put("manufacturer", android.os.Build.MANUFACTURER); // 硬件制造商
            jsonObj.put("platform", "android");//平台号（android，ios，wp8...）
            // Only the last of the ten generated IDs is kept, and each success makes a fresh
            // session_id.
            UUID uuid = null;
            for (int i = 0; i < 10; i++) {
                uuid = UUID.randomUUID();// 生产一个全局唯一ID
            }
            jsonObj.put("session_id", uuid.toString());// 当前session的唯一标识码
            jsonObj.put("session_num", GaReporter.sessionNum);// session数量
            // The ID joins launchtime, the timestamp and the platform app key with colons, as in
            // launchtime:<now>:<appKey>. Caching and uploading both go through the reporter's
            // checks, so nothing is stored or sent while GA is disabled or a key is missing. The
            // upload is also skipped when the last successful upload is too recent.
            jsonObj.put("event_id", "launchtime:" + CacheStore.now() + ":" + platformAppkey);// 事件Id

            // 缓存到本地
            reporter.cacheEvent(jsonObj);
            // 上报缓存的数据
            reporter.uploadCachedEvents(reporter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Response<String> response) {
        HttpResult result = HttpManager.getInstance().parseResponse(1, response);
        callback.onUploadResult(result);
    }
}

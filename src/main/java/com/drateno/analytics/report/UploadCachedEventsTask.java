/*
 * Sends the analytics init request when run after the delay set by GaReporter.init. It reads the
 * reporter's state at run time and sends only when GA is enabled, both keys are set, and
 * initPayload and initUrl are non-empty. Otherwise it logs the reason, except when disabled, where
 * it returns silently. The response goes to a GaInitCallback whose listener is the reporter, which
 * then caches a launch event and uploads the cache.
 */
package com.drateno.analytics.report;

import android.app.Activity;
import android.text.TextUtils;

import com.drateno.core.Logger;
import com.drateno.core.DiskCache.CacheStore;
import com.drateno.core.SdkUtils;
import com.drateno.http.HttpManager;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Request;

final class UploadCachedEventsTask implements Runnable {

    private GaReporter reporter;
    private Activity activity;

    UploadCachedEventsTask(GaReporter reporter, Activity activity) {
        this.reporter = reporter;
        this.activity = activity;
    }

    @Override
    public final void run() {
        String msg;
        if (!reporter.enabled) {
            return;
        }
        if (TextUtils.isEmpty(reporter.gameKey) || TextUtils.isEmpty(reporter.secretKey)) {// 在线参数获取失败的情况下
            msg = "GA统计在线参数获取失败！";
        } else if (TextUtils.isEmpty(reporter.initPayload)) {
            msg = "GA submitStr is null";//判断reporter.initPayload是否为null
        } else if (!TextUtils.isEmpty(reporter.initUrl)) {
            Logger.debug("call Yodo1AnalyticsForGA上传初始化数据---- ga_appkey=" + reporter.gameKey);

            Request request = SdkUtils.createStringRequest(reporter.initUrl, RequestMethod.POST);
            request.addHeader("Content-Length", String.valueOf(reporter.initPayload.getBytes().length));
            // Signs the same bytes that are sent, keyed by secretKey, as the events upload does.
            request.addHeader("Authorization", CacheStore.hmacSha256(reporter.secretKey, reporter.initPayload.getBytes()));
            request.setDefineRequestBodyForJson(reporter.initPayload);
            HttpManager.getInstance().request(0, request, new GaInitCallback(reporter, reporter, activity));
            return;
        } else {
            msg = "GA initializeUrl is null";
        }

        Logger.debug(msg);
    }
}

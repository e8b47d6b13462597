/*
 * Receives the result of a native ad reload begun by a NativeReloadTask, logging it and sending
 * the outcome to analytics; failures are also passed to ErrorReporter with the task's activity.
 */
package com.drateno.advert.channel;

import com.drateno.advert.AdLoadListener;
import com.drateno.advert.entity.AdvertType;
import com.drateno.analytics.api.AnalyticsBridge;
import com.drateno.core.Logger;

final class NativeReloadListener implements AdLoadListener {

    private NativeReloadTask task;

    NativeReloadListener(NativeReloadTask task) {
        this.task = task;
    }

    @Override
    public void onError(int platformSource, int code, String message, String advertCode) {
        Logger.debug("Load [" + advertCode + "] native ad failed, ErrorCode: " + code + ", ErrorMessage: " + message);
        AnalyticsBridge.onEvent("NativeAdReloadResultChannel", advertCode, "fail");
        // No retry follows a failure; the platformSource from the channel goes into the report
        // unchanged.
        ErrorReporter.getInstance().reportError(task.activity, advertCode, platformSource, code, message, AdvertType.Native);
    }

    @Override
    public void onSuccess(String advertCode) {
        Logger.debug("Load [" + advertCode + "] native ad successfully");
        AnalyticsBridge.onEvent("NativeAdReloadResultChannel", advertCode, "success");
    }
}

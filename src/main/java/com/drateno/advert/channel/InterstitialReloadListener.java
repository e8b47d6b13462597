/*
 * Receives the result of one interstitial reload started by an InterstitialReloadTask, logging it
 * and sending success or failure to analytics.
 */
package com.drateno.advert.channel;

import com.drateno.advert.AdLoadListener;
import com.drateno.advert.entity.AdvertType;
import com.drateno.analytics.api.AnalyticsBridge;
import com.drateno.core.Logger;

final class InterstitialReloadListener implements AdLoadListener {

    private InterstitialReloadTask task;

    InterstitialReloadListener(InterstitialReloadTask task) {
        this.task = task;
    }

    @Override
    public void onError(int platformSource, int code, String message, String advertCode) {
        Logger.debug("Load [" + advertCode + "] interstitial ad failed, ErrorCode: "
                + code + ", ErrorMessage: " + message);
        AnalyticsBridge.onEvent("InterstitialAdReloadResultChannel", advertCode, "fail");
        // Failures also go to ErrorReporter with the task's activity and the platformSource the
        // channel passed in; no retry is started from here.
        ErrorReporter.getInstance().reportError(task.activity, advertCode, platformSource, code, message, AdvertType.Interstitial);

    }

    @Override
    public void onSuccess(String advertCode) {
        AnalyticsBridge.onEvent("InterstitialAdReloadResultChannel", advertCode, "success");
        Logger.debug("Load [" + advertCode + "] interstitial ad successfully");
    }
}

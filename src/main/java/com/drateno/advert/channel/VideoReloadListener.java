/*
 * Receives the result of a rewarded video reload started by a VideoReloadTask, logging it and
 * sending the outcome to analytics.
 */
package com.drateno.advert.channel;

import com.drateno.advert.AdLoadListener;
import com.drateno.advert.entity.AdvertType;
import com.drateno.analytics.api.AnalyticsBridge;
import com.drateno.core.Logger;

final class VideoReloadListener implements AdLoadListener {

    private VideoReloadTask task;

    VideoReloadListener(VideoReloadTask task) {
        this.task = task;
    }

    @Override
    public void onError(int platformSource, int code, String message, String advertCode) {
        Logger.debug("Load [" + advertCode + "] rewarded video ad failed, ErrorCode: "
                + code + ", ErrorMessage: " + message);
        AnalyticsBridge.onEvent("VideoAdReloadResultChannel", advertCode, "fail");
        // Failures also go to ErrorReporter with the task's activity and the channel's
        // platformSource; no retry is started here.
        ErrorReporter.getInstance().reportError(task.activity, advertCode, platformSource, code, message, AdvertType.Video);
    }

    @Override
    public void onSuccess(String advertCode) {
        Logger.debug("Load [" + advertCode + "] rewarded video ad successfully");
        AnalyticsBridge.onEvent("VideoAdReloadResultChannel", advertCode, "success");
    }
}

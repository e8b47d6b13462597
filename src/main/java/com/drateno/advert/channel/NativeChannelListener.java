/*
 * Built afresh by NativeShowTask.run for each native show, this listener reads that task's
 * manager, channel, activity and callback. A close is tracked in analytics, passed to the
 * callback, ends the show and requests a new ad from the same channel. A click is tracked and
 * passed on, and a show is passed on untracked.
 */
package com.drateno.advert.channel;

import com.drateno.advert.AdEventListener;
import com.drateno.advert.entity.AdvertType;
import com.drateno.analytics.api.AnalyticsBridge;
import com.drateno.core.Logger;

/**
 * Relays native ad events from the channel to the task's callback, and asks for a reload after
 * a close or a failure.
 */
final class NativeChannelListener implements AdEventListener {

    private NativeShowTask task;

    NativeChannelListener(NativeShowTask task) {
        this.task = task;
    }

    @Override
    public void onEvent(int key, String advertCode) {
        Logger.debug("showNativeByChannel onEvent, event code: " + key + ", ad code: " + advertCode);
        // Only keys 0, 2 and 4 are handled; any other key, such as 5 or 6, is dropped and never
        // reaches the callback.
        switch (key) {
            case 0:
                AnalyticsBridge.onEvent("NativeAdShowResultChannel", advertCode, "close");
                // The callback hears of the close before AdvertHelper.onShowEnd runs and before
                // the reload starts.
                task.callback.onEvent(key, advertCode);
                AdvertHelper.onShowEnd(task.manager, AdvertType.Native, advertCode);
                task.manager.reloadNativeAd(task.channel, task.activity, advertCode);
                break;
            case 2:
                AnalyticsBridge.onEvent("NativeAdShowResultChannel", advertCode, "click");
                task.callback.onEvent(key, advertCode);
                break;
            case 4:
                task.callback.onEvent(key, advertCode);
                break;
        }
    }

    @Override
    public void onError(int code, String message, String advertCode) {
        Logger.debug("Show [" + advertCode + "] native(原生广告) ad failed, ErrorCode: "
                + code + ", ErrorMessage: " + message);
        AnalyticsBridge.onEvent("NativeAdShowResultChannel", advertCode, "fail");
        // The channel's own error code is replaced by 2; only the message and ad code pass through
        // unchanged.
        task.callback.onError(2, message, advertCode);

        task.manager.reloadNativeAd(task.channel, task.activity, advertCode);
    }
}

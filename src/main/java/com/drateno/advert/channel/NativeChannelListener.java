package com.drateno.advert.channel;

import com.drateno.advert.AdEventListener;
import com.drateno.advert.entity.AdvertType;
import com.drateno.analytics.api.AnalyticsBridge;
import com.drateno.core.Logger;

/**
 * Relays native ad events from the channel to the manager's callback, and asks for a reload after
 * a close or a failure.
 */
final class NativeChannelListener implements AdEventListener {

    private NativeAdvertManager manager;

    NativeChannelListener(NativeAdvertManager manager) {
        this.manager = manager;
    }

    @Override
    public void onEvent(int key, String advertCode) {
        Logger.debug("showNativeByChannel onEvent, event code: " + key + ", ad code: " + advertCode);
        switch (key) {
            // Key 0 is handled as a close. The ad is marked shown before a reload is requested for
            // the same code.
            case 0:
                AnalyticsBridge.onEvent("NativeAdShowResultChannel", advertCode, "close");
                manager.callback.onEvent(key, advertCode);
                AdvertHelper.onShowEnd(manager.advertHelper, AdvertType.Native, advertCode);
                manager.advertHelper.reloadNativeAd(manager.channel, manager.activity, advertCode);
                break;
            case 2:
                AnalyticsBridge.onEvent("NativeAdShowResultChannel", advertCode, "click");
                manager.callback.onEvent(key, advertCode);
                break;
            case 4:
                manager.callback.onEvent(key, advertCode);
                break;
        }
    }

    @Override
    public void onError(int code, String message, String advertCode) {
        Logger.debug("Show [" + advertCode + "] native(原生广告) ad failed, ErrorCode: "
                + code + ", ErrorMessage: " + message);
        AnalyticsBridge.onEvent("NativeAdShowResultChannel", advertCode, "fail");
        // The channel's error code only reaches the log; the callback always receives 2.
        manager.callback.onError(2, message, advertCode);

        manager.advertHelper.reloadNativeAd(manager.channel, manager.activity, advertCode);
    }
}

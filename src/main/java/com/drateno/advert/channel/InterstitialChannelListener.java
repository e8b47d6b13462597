/*
 * Wraps the listener for one interstitial show on a single channel. Each event and error is passed
 * to the wrapped listener first and then recorded in analytics. On key 0, or when the show fails,
 * it asks the manager to load the same code on the same channel again, so an ad is being prepared
 * for the next request. On key 0 it also reports the end of the show through
 * AdvertHelper.onShowEnd before that reload.
 */
package com.drateno.advert.channel;

import android.app.Activity;

import com.drateno.advert.AdEventListener;
import com.drateno.advert.ChannelAdapter;
import com.drateno.advert.entity.AdvertType;
import com.drateno.analytics.api.AnalyticsBridge;
import com.drateno.core.Logger;

final class InterstitialChannelListener implements AdEventListener {

    private AdvertHelper manager;
    private AdEventListener listener;
    private ChannelAdapter channel;
    private Activity activity;

    InterstitialChannelListener(AdvertHelper manager,
                                       AdEventListener listener,
                                       ChannelAdapter channel,
                                       Activity activity) {
        this.manager = manager;
        this.listener = listener;
        this.channel = channel;
        this.activity = activity;
    }

    @Override
    public void onEvent(int key, String advertCode) {
        Logger.debug("showInterstitialAdByChannel onEvent, event code: " + key + ", ad code: " + advertCode);
        // Forwarded first, so the outer listener handles the event before onShowEnd and the reload
        // below run.
        listener.onEvent(key, advertCode);
        if (key == 0) {
            Logger.debug("Show [" + advertCode + "] interstitial ad successfully, will preloading it again");
            AnalyticsBridge.onEvent("InterstitialAdShowResultChannel", advertCode, "close");
            AdvertHelper.onShowEnd(manager, AdvertType.Interstitial, advertCode);
            manager.loadInterstitial(channel, activity, advertCode);
        } else if(key == 2){
            AnalyticsBridge.onEvent("InterstitialAdShowResultChannel", advertCode, "click");
        }
    }

    @Override
    public void onError(int code, String message, String advertCode) {
        Logger.debug("showInterstitialAdByChannel onAdError, [" + advertCode + "] interstitial ad failed, ErrorCode: "
                + code + ", ErrorMessage: " + message);
        listener.onError(code, message, advertCode);
        AnalyticsBridge.onEvent("InterstitialAdShowResultChannel", advertCode, "fail");
        // A reload follows a failure as well as a close, so the channel is asked for a fresh ad
        // however the show ended.
        manager.loadInterstitial(channel, activity, advertCode);
    }
}

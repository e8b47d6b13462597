/*
 * Runnable that reloads one channel's interstitial ad only when the channel reports that none is
 * loaded, logging the attempt and counting it in analytics.
 */
package com.drateno.advert.channel;

import android.app.Activity;

import com.drateno.advert.ChannelAdapter;
import com.drateno.analytics.api.AnalyticsBridge;
import com.drateno.core.Logger;

final class InterstitialReloadTask implements Runnable {

    private ChannelAdapter channel;
    /**
     * Package-visible so InterstitialReloadListener can pass it to ErrorReporter.
     */
    final Activity activity;
    private String advertCode;

    InterstitialReloadTask(AdvertHelper manager,
                                  ChannelAdapter channel,
                                  Activity activity,
                                  String advertCode) {
        this.channel = channel;
        this.activity = activity;
        this.advertCode = advertCode;
    }

    @Override
    public void run() {
        // Checking first avoids replacing an ad that is already loaded; the reload result arrives
        // later through a new InterstitialReloadListener bound to this task.
        if (!channel.interstitialAdvertIsLoaded(activity)) {
            Logger.debug("loading [" + advertCode + "] interstitial ad");
            AnalyticsBridge.onEvent("InterstitialAdReloadChannel", advertCode, "");
            channel.reloadInterstitialAdvert(activity, new InterstitialReloadListener(this));
        } else {
            Logger.debug("[" + advertCode + "] interstitial ad has been loaded, don't need to reload it again.");
        }
    }
}

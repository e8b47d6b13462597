/*
 * Runnable that records a show attempt for one code in analytics and then starts the channel's
 * rewarded video, wrapping the given listener in a VideoChannelListener.
 */
package com.drateno.advert.channel;

import android.app.Activity;

import com.drateno.advert.AdEventListener;
import com.drateno.advert.ChannelAdapter;
import com.drateno.analytics.api.AnalyticsBridge;

final class VideoShowTask implements Runnable {

    /**
     * The manager, channel, activity and listener fields are package-visible because
     * VideoChannelListener reads them to forward events and reload the code.
     */
    final AdvertHelper manager;
    private String advertCode;
    final ChannelAdapter channel;
    final Activity activity;
    final AdEventListener listener;

    VideoShowTask(
                  AdvertHelper manager,
                  String advertCode,
                  ChannelAdapter channel,
                  Activity activity,
                  AdEventListener listener) {
        this.manager = manager;
        this.advertCode = advertCode;
        this.channel = channel;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        AnalyticsBridge.onEvent("VideoAdShowChannel", advertCode, "");
        channel.showVideoAdvert(activity, new VideoChannelListener(this));
    }
}

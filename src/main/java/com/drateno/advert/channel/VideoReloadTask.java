/*
 * Runnable that reloads the channel's rewarded video only when the channel reports none loaded,
 * counting the attempt in analytics; the result arrives at a VideoReloadListener bound to this
 * task.
 */
package com.drateno.advert.channel;

import android.app.Activity;

import com.drateno.advert.ChannelAdapter;
import com.drateno.analytics.api.AnalyticsBridge;
import com.drateno.core.Logger;

final class VideoReloadTask implements Runnable {

    private ChannelAdapter channel;
    /**
     * Read by VideoReloadListener when it reports errors.
     */
    final Activity activity;
    private String advertCode;

    VideoReloadTask(AdvertHelper manager,
                           ChannelAdapter channel,
                           Activity activity,
                           String advertCode) {
        this.channel = channel;
        this.activity = activity;
        this.advertCode = advertCode;
    }

    @Override
    public void run() {
        if (!channel.videoAdvertIsLoaded(activity)) {
            AnalyticsBridge.onEvent("VideoAdReloadChannel", advertCode, "");
            channel.reloadVideoAdvert(activity, new VideoReloadListener(this));
        } else {
            Logger.debug("[" + advertCode + "] rewarded video ad has been loaded, don't need to reload it again.");
        }
    }
}

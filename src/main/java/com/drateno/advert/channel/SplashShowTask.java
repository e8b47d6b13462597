/*
 * Runnable that starts a splash ad on one channel, wrapping the given listener in a
 * SplashChannelListener so each event is logged before it is passed on.
 */
package com.drateno.advert.channel;

import android.app.Activity;

import com.drateno.advert.AdEventListener;
import com.drateno.advert.ChannelAdapter;

final class SplashShowTask implements Runnable {

    private ChannelAdapter channel;
    /**
     * Package-visible so SplashChannelListener can forward to it.
     */
    final AdEventListener listener;
    private Activity activity;

    SplashShowTask(
                   AdvertHelper manager,
                   ChannelAdapter channel,
                   Activity activity,
                   AdEventListener listener) {
        this.channel = channel;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        channel.showSplashAdvert(activity, new SplashChannelListener(this));
    }
}

package com.drateno.advert.channel;

import android.app.Activity;

import com.drateno.advert.AdEventListener;
import com.drateno.advert.ChannelAdapter;

/**
 * Shows the adapter's banner and passes its events on. Once the banner has shown (key 6) and the
 * interval has passed, it reports key 4 for that code, on which BannerShowListener rotates. That
 * step waits on manager.bannerRotation, so a new showBanner drops it.
 */
final class BannerShowTask implements Runnable, AdEventListener {

    private AdvertHelper manager;
    private ChannelAdapter channel;
    private Activity activity;
    private AdEventListener listener;
    private long interval;

    BannerShowTask(AdvertHelper manager, ChannelAdapter channel, Activity activity, AdEventListener listener, long interval) {
        this.manager = manager;
        this.channel = channel;
        this.activity = activity;
        this.listener = listener;
        this.interval = interval;
    }

    @Override
    public void run() {
        channel.showBanner(activity, this);
    }

    @Override
    public void onEvent(int key, final String advertCode) {
        listener.onEvent(key, advertCode);
        if (key == 6) {
            manager.bannerRotation.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onEvent(4, advertCode);
                }
            }, interval);
        }
    }

    @Override
    public void onError(int code, String message, String advertCode) {
        listener.onError(code, message, advertCode);
    }
}

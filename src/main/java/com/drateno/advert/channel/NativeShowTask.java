package com.drateno.advert.channel;

import android.app.Activity;

import com.drateno.advert.AdEventListener;
import com.drateno.advert.ChannelAdapter;

/**
 * Asks the adapter to show its native ad at the place and size given, through the channel-side
 * relay NativeChannelListener, which reads these fields.
 */
final class NativeShowTask implements Runnable {

    final AdvertHelper manager;
    private String advertCode;
    final ChannelAdapter channel;
    final Activity activity;
    private float x;
    private float y;
    private float width;
    private float height;
    final AdEventListener callback;

    NativeShowTask(AdvertHelper manager, String advertCode, ChannelAdapter channel, Activity activity,
                   float x, float y, float width, float height, AdEventListener callback) {
        this.manager = manager;
        this.advertCode = advertCode;
        this.channel = channel;
        this.activity = activity;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.callback = callback;
    }

    @Override
    public void run() {
        channel.showNativeAdvert(activity, x, y, width, height, new NativeChannelListener(this));
    }
}

/*
 * Runnable that asks the channel to reload its native ad, with the result delivered to a
 * NativeReloadListener bound to this task.
 */
package com.drateno.advert.channel;

import android.app.Activity;

import com.drateno.advert.ChannelAdapter;

final class NativeReloadTask implements Runnable {

    private ChannelAdapter channel;
    /**
     * Read by NativeReloadListener when it reports errors.
     */
    final Activity activity;

    NativeReloadTask(AdvertHelper manager, ChannelAdapter channel, Activity activity) {
        this.channel = channel;
        this.activity = activity;
    }

    @Override
    public void run() {
        channel.reloadNativeAdvert(activity, new NativeReloadListener(this));
    }
}

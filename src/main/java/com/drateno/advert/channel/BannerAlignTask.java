/*
 * Runnable that, when run, passes a stored activity and alignment value to the channel adapter's
 * setBannerAlign, so the call can be posted and carried out later.
 */
package com.drateno.advert.channel;

import android.app.Activity;

import com.drateno.advert.ChannelAdapter;

final class BannerAlignTask implements Runnable {

    private ChannelAdapter channel;
    private Activity activity;
    private int alignment;

    BannerAlignTask(AdvertHelper manager,ChannelAdapter channel, Activity activity, int align) {
        this.channel = channel;
        this.activity = activity;
        this.alignment = align;
    }

    @Override
    public void run() {
        channel.setBannerAlign(activity, alignment);
    }
}

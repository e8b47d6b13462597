package com.drateno.advert.channel;

import android.app.Activity;

import com.drateno.onlineconfig.OnlineConfigManager;

/**
 * Set by AdvertHelper.init: once the online config has loaded, builds the ad lists and starts the
 * adapters. The manager calls it on the main thread.
 */
final class OnlineConfigCallback implements OnlineConfigManager.Listener {

    private AdvertHelper helper;
    private Activity activity;
    private String appKey;

    OnlineConfigCallback(AdvertHelper helper, Activity activity, String appKey) {
        this.helper = helper;
        this.activity = activity;
        this.appKey = appKey;
    }

    @Override
    public void onConfigLoaded() {
        AdvertHelper.initAdvertLists(helper, activity);
        AdvertHelper.initAdverts(helper, activity, appKey);
    }
}

package com.drateno.advert.open;

import android.app.Activity;

import com.drateno.advert.channel.AdvertHelper;
import com.drateno.core.Logger;
import com.drateno.core.ToggleState;

/**
 * Where an app starts the library. Set the user's privacy on getPrivacy() first, then call
 * initSDK; show ads through AdvertHelper.getInstance().
 */
public final class Yodo1Advert {
    /**
     * When false, rewarded videos load only on Wi-Fi.
     */
    public static boolean loadAdForTypeMobile = true;

    private static final ToggleState privacy = new ToggleState();

    /**
     * The user's privacy: its first flag (setEnabled) is the user's consent, its second
     * (setVisible) the age restriction.
     */
    public static ToggleState getPrivacy() {
        return privacy;
    }

    public static void initSDK(Activity activity, String appKey) {
        AdvertHelper.getInstance().setPrivacy(privacy);
        AdvertHelper.getInstance().init(activity, appKey);
    }

    public static void setOnLog(boolean enabled) {
        Logger.setDebugEnabled(enabled);
        Logger.setInfoEnabled(enabled);
    }

    public static void setLoadAdForMobile(boolean loadForMobile) {
        loadAdForTypeMobile = loadForMobile;
    }
}

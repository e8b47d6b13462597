/*
 * Checks that starting the library with an app key loads that key's online config and creates
 * adapters whose interstitial and video ads load.
 */
package com.drateno.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.drateno.AdTestBase;
import com.drateno.advert.channel.AdvertHelper;
import com.drateno.advert.factory.ChannelFactory;
import com.drateno.advert.open.Yodo1Advert;

import org.junit.Test;

public class InitTest extends AdTestBase {

    @Test
    public void initLoadsTheConfigAndStartsTheAdapters() {
        Yodo1Advert.initSDK(newActivity(), ""); // refused, so the next call still inits
        Activity activity = initSdk("example-app");
        // Ads load asynchronously, so the main looper is run until the interstitial reports that
        // it is loaded.
        waitFor(() -> AdvertHelper.getInstance().isInterstitialAdLoaded(activity));
        assertEquals("[toutiao, mintegral]", ChannelFactory.getInstance().getAdapters().keySet().toString());
        assertTrue(AdvertHelper.getInstance().isVideoAdLoaded(activity));
    }
}

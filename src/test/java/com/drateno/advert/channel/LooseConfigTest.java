package com.drateno.advert.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.drateno.AdTestBase;

import java.util.Arrays;

import org.junit.Test;

/** loose-config: Toutiao's interstitial comes without an app id, and mintegral's weight is empty. */
public class LooseConfigTest extends AdTestBase {

    @Test
    public void theNetworksStillStartAndTheOtherShows() {
        AdvertHelper helper = AdvertHelper.getInstance();
        Activity activity = initSdk("loose-config");
        waitFor(() -> helper.isInterstitialAdLoaded(activity)); // mintegral's
        assertEquals("[toutiao, mintegral]", helper.interstitialCodes.toString());

        Events events = new Events();
        helper.showInterstitialAd(activity, events); // Toutiao has none, mintegral plays
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("shown", "closed"), events.list);
    }
}

/*
 * Points the SDK at a local address with nothing reachable. Init must still mark the ad list as
 * loaded, with no adapters and empty interstitial, video and splash lists.
 */
package com.drateno.advert.channel;

import static org.junit.Assert.assertEquals;

import com.drateno.AdTestBase;
import com.drateno.advert.factory.ChannelFactory;

import org.junit.Test;

public class InitUnreachableTest extends AdTestBase {

    @Test
    public void aFailedConfigRequestStillEndsTheInitWithoutLists() {
        System.setProperty("drateno.server", "http://127.0.0.1:1");
        AdvertHelper helper = AdvertHelper.getInstance();
        initSdk("example-app");
        waitFor(() -> helper.adListLoaded);
        assertEquals("{}", ChannelFactory.getInstance().getAdapters().toString());
        // Joining the three lists gives one string to compare.
        assertEquals("[][][]", "" + helper.interstitialCodes + helper.videoCodes + helper.splashCodes);
    }
}

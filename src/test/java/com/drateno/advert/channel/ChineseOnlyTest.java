/*
 * Checks how the chinese-only config is read on a device whose locale is en-US. No ad adapters
 * start and the interstitial list stays empty. The interval and switch values are still read, even
 * when a value is missing, not a number, or padded with spaces in a different letter case.
 */
package com.drateno.advert.channel;

import static com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd;
import static com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drateno.AdTestBase;
import com.drateno.advert.config.AdvertConfigUtils;
import com.drateno.advert.factory.ChannelFactory;

import org.junit.Before;
import org.junit.Test;

/** The config chinese-only: its switch " On " and odd values; the device's locale is en-US. */
public class ChineseOnlyTest extends AdTestBase {
    private final AdvertHelper helper = AdvertHelper.getInstance();

    @Before
    public void loadConfig() {
        initSdk("chinese-only");
        // Each test waits for the ad list to finish loading, so the assertions see the state after
        // init rather than part of it.
        waitFor(() -> helper.adListLoaded);
    }

    @Test
    public void noAdListOutsideChina() {
        // An empty adapter map shows that no network was started for this locale.
        assertEquals("{}", ChannelFactory.getInstance().getAdapters().toString());
        assertEquals("[]", helper.interstitialCodes.toString());
    }

    @Test
    public void intervalsAndSwitches() {
        // A value that isn't a number reads as 0 here, the same as a missing one.
        assertEquals(0, AdvertConfigUtils.getInterstitialInterval()); // "abc"
        assertEquals(0, AdvertConfigUtils.getNativeInterval()); // none
        assertEquals(30000, AdvertConfigUtils.getBannerInterval()); // "x"
        assertTrue(AdvertConfigUtils.isAdvertSwitchOn(Platform_SplashAd)); // " ON "
        assertFalse(AdvertConfigUtils.isAdvertSwitchOn(Platform_VideoAd)); // none
    }
}

package com.drateno.advert.channel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.SharedPreferences;

import com.drateno.AdTestBase;
import com.drateno.advert.entity.AdvertType;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** In China, the config chinese-only: splash from the 2nd launch, Toutiao weight 2, mintegral 1. */
@Config(qualifiers = "zh-rCN")
public class SplashTest extends AdTestBase {
    private final AdvertHelper helper = AdvertHelper.getInstance();

    @Test
    public void splashFromTheConfiguredLaunchInWeightOrderWithFallback() {
        Activity activity = initSdk("chinese-only");
        waitFor(() -> helper.adListLoaded);
        assertEquals("[toutiao]", helper.interstitialCodes.toString()); // in China the lists are built
        SharedPreferences shown = activity.getSharedPreferences("sp_yodo1games", 0);
        shown.edit().putInt("Platform_SplashAdShowAllTimes", 6).putInt("toutiao", 5).putInt("mintegral", 1).apply();
        Events events = new Events();

        helper.initSplashAdList(activity); // 1st launch
        helper.showSplashAd(activity, events);
        helper.initSplashAdList(activity); // 2nd launch
        assertEquals("[mintegral, toutiao]", helper.splashCodes.toString()); // 1/6 < 1/3, 5/6 >= 2/3
        helper.showSplashAd(activity, events); // mintegral has no splash: Toutiao shows
        waitFor(() -> events.list.contains("closed"));

        assertEquals(Arrays.asList("failed ADVERT_ERROR_NO_ADLIST", "shown", "closed"), events.list);
        assertEquals(6, shown.getInt("toutiao", 0));
        assertEquals(7, shown.getInt("Platform_SplashAdShowAllTimes", 0));
    }

    /** sortAdverts' rule, on the video lists, which this config leaves empty. */
    @Test
    public void showsReorderByShareAndCap() {
        helper.videoItems.addAll(Arrays.asList(item("a", 0.6f, -1), item("b", 0.4f, -1), item("c", 0.5f, 1), item("z", 0, -1)));
        for (String code : new String[] {"a", "a", "a", "a", "b", "c"}) {
            AdvertHelper.onShowEnd(helper, AdvertType.Video, code);
        }
        // z (weight 0) first, b under its share (1/6 < 0.4), a over it (4/6), c at its cap
        assertEquals("[z, b, a]", helper.videoCodes.toString());
    }

    private AdvertHelper.AdvertItem item(String code, float share, int maxCount) {
        AdvertHelper.AdvertItem item = helper.new AdvertItem();
        item.code = code;
        item.percentage = share;
        item.maxCount = maxCount;
        return item;
    }
}

/*
 * Drives interstitial and video shows through AdvertHelper with the example-app config, recording
 * callbacks in an Events list. The interstitial test traces four things: the code list is
 * reordered at each close by each code's share of shows, the 30 s interval refuses a show, a
 * failed show falls back to the next code, and a failed show also reloads that code. The last two
 * tests call the Toutiao adapter directly, with AdLoadListeners that record each load's result in
 * loads.
 */
package com.drateno.advert.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.drateno.AdTestBase;
import com.drateno.advert.AdEventListener;
import com.drateno.advert.AdLoadListener;
import com.drateno.advert.ChannelAdapter;
import com.drateno.advert.config.AdvertConfigUtils;
import com.drateno.advert.factory.ChannelFactory;
import com.drateno.advert.open.Yodo1Advert;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;

public class ShowTest extends AdTestBase {
    private final AdvertHelper helper = AdvertHelper.getInstance();
    private final Events events = new Events();
    private final List<String> loads = new ArrayList<>();
    /**
     * Used where an adapter needs a listener but the test checks only the adapter's state.
     */
    private final AdEventListener ignored = new AdEventListener() {
        public void onEvent(int key, String advertCode) { }
        public void onError(int code, String message, String advertCode) { }
    };

    private static void idleFor(long ms) {
        // Runs the main-looper tasks due within ms of fake time, such as the work posted when an
        // ad closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static ChannelAdapter adapter(String code) {
        return ChannelFactory.getInstance().getAdapters().get(code);
    }

    @Test
    public void interstitialShowsKeepsItsIntervalAndFallsBack() {
        Activity activity = initSdk("example-app");
        waitFor(() -> helper.isInterstitialAdLoaded(activity));
        assertEquals("[toutiao, mintegral]", helper.interstitialCodes.toString());
        assertEquals(30000, AdvertConfigUtils.getInterstitialInterval());
        ShadowConnectivityManager network = shadowOf(activity.getSystemService(ConnectivityManager.class));
        NetworkInfo mobile = activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();

        helper.showInterstitialAd(activity, events); // Toutiao plays its ad
        network.setActiveNetworkInfo(null); // offline at its close: Toutiao isn't reloaded
        idleFor(0);
        // After Toutiao's one show, its share is 1/1, at or above its 60%, and mintegral's 0/1 is
        // under its 40%, so mintegral moves to the front.
        assertEquals("[mintegral, toutiao]", helper.interstitialCodes.toString()); // 1/1 >= 60%, 0/1 < 40%
        network.setActiveNetworkInfo(mobile);
        // This call comes right after the first show, inside the 30 s interval, and yields the
        // missed-interval failure.
        helper.showInterstitialAd(activity, events);
        helper.lastInterstitialShowTime -= 31000; // the interval has passed (real clock)
        helper.showInterstitialAd(activity, events); // mintegral plays
        idleFor(0);
        // With one show each, Toutiao's 1/2 is under its 60% again, so it returns to the front.
        assertEquals("[toutiao, mintegral]", helper.interstitialCodes.toString()); // 1/2 < 60%
        helper.lastInterstitialShowTime -= 31000;
        helper.showInterstitialAd(activity, events); // Toutiao has none, mintegral plays
        idleFor(0);

        // The failed entry is the refused second call. The last shown/closed pair comes from
        // mintegral after Toutiao's show failed.
        assertEquals(Arrays.asList("shown", "closed", "failed ADVERT_ERROR_MISS_INTERVAL", "shown", "closed", "shown", "closed"), events.list);
        assertTrue(adapter("toutiao").interstitialAdvertIsLoaded(activity)); // its failed show reloaded it
    }

    @Test
    public void videoRewardsOnlyAWatchedVideoAndMayWaitForWifi() {
        Activity activity = initSdk("example-app");
        waitFor(() -> helper.isVideoAdLoaded(activity));
        assertEquals("[mintegral, toutiao]", helper.videoCodes.toString());
        // With loads on mobile data turned off, the reload that follows this video's close must
        // not happen, which the check after it confirms.
        Yodo1Advert.setLoadAdForMobile(false);

        helper.showVideoAd(activity, events); // mintegral plays to its end
        idleFor(600);
        helper.isVideoAdLoaded(activity); // would reload mintegral
        assertFalse(adapter("mintegral").videoAdvertIsLoaded(activity)); // not on mobile data

        // Built directly so the test can feed the listener the events of a video that wasn't
        // watched to its end.
        VideoShowListener skipped = new VideoShowListener(helper, activity, events); // stand-ins can't skip
        skipped.onEvent(4, "mintegral");
        skipped.onEvent(0, "mintegral");
        idleFor(600);
        // The reward flag tells the video played to its end (true) from the fed one (false).
        assertEquals(Arrays.asList("shown", "closed true", "shown", "closed false"), events.list);
    }

    /** Records each load's result, and whether the adapter then holds the type's ad. */
    private AdLoadListener loadsOf(ChannelAdapter adapter, Activity activity, boolean video) {
        // onSuccess checks the adapter at once, so each entry shows whether the ad is held at the
        // moment the load is reported.
        return new AdLoadListener() {
            public void onError(int platformSource, int code, String message, String advertCode) {
                loads.add("failed " + code);
            }
            public void onSuccess(String advertCode) {
                loads.add("loaded, held: " + (video ? adapter.videoAdvertIsLoaded(activity) : adapter.interstitialAdvertIsLoaded(activity)));
            }
        };
    }

    @Test
    public void aToutiaoInterstitialIsHeldWhenItsLoadIsReported() {
        Activity activity = initSdk("example-app");
        waitFor(() -> helper.isInterstitialAdLoaded(activity));
        ChannelAdapter toutiao = adapter("toutiao");
        // Showing uses up the loaded ad, so the reload below starts with nothing held.
        toutiao.showIntersititalAdvert(activity, ignored); // its ad is used up
        toutiao.reloadInterstitialAdvert(activity, loadsOf(toutiao, activity, false));
        assertEquals(Arrays.asList("loaded, held: true"), loads);
    }

    @Test
    public void aToutiaoVideoThatFoundNoAdIsRequestedAgain() {
        Activity activity = initSdk("example-app");
        waitFor(() -> helper.isVideoAdLoaded(activity));
        ChannelAdapter toutiao = adapter("toutiao");
        toutiao.showVideoAdvert(activity, ignored); // its ad is used up
        // The next Toutiao load finds no ad; the first reload then reports 20001.
        TTAdNative.noFillLoads = 1;
        toutiao.reloadVideoAdvert(activity, loadsOf(toutiao, activity, true));
        toutiao.reloadVideoAdvert(activity, loadsOf(toutiao, activity, true));
        // The second reload reports success before the adapter holds the video, so held reads
        // false, yet the next line finds it loaded.
        assertEquals(Arrays.asList("failed 20001", "loaded, held: false"), loads); // cached just after
        assertTrue(toutiao.videoAdvertIsLoaded(activity));
    }
}

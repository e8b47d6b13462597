/*
 * Tests the Unity entry point against the example-app config. Every test goes through started(),
 * which initialises the library once in a shared static activity. Later tests therefore reuse the
 * same loaded adapters and the same permission request. The tests cover adapter creation, the
 * forwarding of messages to a listener, the permissions asked for, and the error given for ad
 * types that are switched off.
 */
package com.drateno.advert;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.drateno.AdTestBase;
import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.NativeCallback;
import com.drateno.advert.channel.AdvertHelper;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.factory.ChannelFactory;
import com.drateno.advert.unity.UnityYodo1SDK;

import java.util.*;

import org.junit.Test;

/** A Unity game on example-app: interstitial, video and splash on, banner and native off. */
public class UnityGameTest extends AdTestBase {
    /**
     * Static, so all tests in the class share one activity and one initialisation, matching the
     * library's singletons, which last for the whole JVM.
     */
    private static Activity activity;

    private static Activity started() {
        if (activity == null) {
            activity = newActivity();
            UnityYodo1SDK.initSDK(activity, "example-app");
            // Blocks until the interstitial has loaded, so every test starts with ready adapters.
            waitFor(() -> AdvertHelper.getInstance().isInterstitialAdLoaded(activity));
        }
        return activity;
    }

    @Test
    public void unityStartsTheLibraryAndMessagesReachTheListener() {
        Activity activity = started();
        assertEquals("[toutiao, mintegral]", ChannelFactory.getInstance().getAdapters().keySet().toString());
        List<String> got = new ArrayList<>();
        // The listener collects its three arguments in order, so the assertion checks that each
        // one passes through unchanged.
        UnityYodo1SDK.onCreate(activity, (method, call, param) -> got.addAll(Arrays.asList(method, call, param)));
        UnityYodo1SDK.unitySendMessage("OnAdEvent", "Yodo1Ads", "{\"result\":1}");
        assertEquals("[OnAdEvent, Yodo1Ads, {\"result\":1}]", got.toString());
    }

    @Test
    public void permissionsAreRequestedWhenTheSwitchIsOn() {
        // The last permission request made during initialisation must ask for exactly these two
        // permissions, in this order.
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(started()).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void typesSwitchedOffHaveNoList() {
        List<AdErrorCode> failed = new ArrayList<>();
        AdvertHelper.getInstance().showBanner(started(), new BannerCallback() {
            // A show is recorded as null, so any banner that does show makes the assertion fail.
            public void onBannerShow() { failed.add(null); }
            public void onBannerClicked() { }
            public void onBannerClosed() { }
            public void onBannerShowFailed(AdErrorCode code) { failed.add(code); }
        });
        AdvertHelper.getInstance().showNativeAd(started(), 0, 0, 100, 100, new NativeCallback() {
            public void onNativeShow() { failed.add(null); }
            public void onNativeClicked() { }
            public void onNativeClosed() { }
            public void onNativeShowFailed(AdErrorCode code) { failed.add(code); }
        });
        // The assertion runs without idling the looper, so both failures must be reported
        // synchronously, one per type.
        assertEquals("[ADVERT_ERROR_NO_ADLIST, ADVERT_ERROR_NO_ADLIST]", failed.toString());
    }
}

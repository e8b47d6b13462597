/*
 * Tests natives from the drateno-sample config. A native is placed at the given margins and size,
 * and a second show within 30 seconds fails with a missed-interval error. A show also fails
 * without a network, or when no code in the list can supply a native. The SDK starts once per
 * class through the static activity. Before each test the native is removed and lastNativeShowTime
 * is reset, so the tests don't depend on their order. The library reads the real clock, so the
 * tests move lastNativeShowTime back instead of advancing time.
 */
package com.drateno.advert.channel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.FrameLayout;

import com.drateno.AdTestBase;
import com.drateno.advert.callback.NativeCallback;
import com.drateno.advert.entity.AdErrorCode;

import java.util.*;

import org.junit.*;

/** drateno-sample: natives of drateno, 30 s apart. The library reads the real clock. */
public class NativeTest extends AdTestBase {
    /**
     * Static so that the init in ready() runs only for the first test, since JUnit creates a new
     * instance for each test.
     */
    private static Activity activity;
    private final AdvertHelper ads = AdvertHelper.getInstance();
    private final List<String> events = new ArrayList<>();
    private final NativeCallback callback = new NativeCallback() {
        public void onNativeShow() { events.add("show"); }
        public void onNativeClicked() { }
        public void onNativeClosed() { }
        public void onNativeShowFailed(AdErrorCode code) { events.add("" + code); }
    };

    @Before
    public void ready() {
        if (activity == null) {
            activity = initSdk("drateno-sample");
            waitFor(() -> ads.isNativeAdLoaded(activity));
        }
        ads.removeNativeAd(activity);
        ads.lastNativeShowTime = 0; // no earlier show
    }

    /** The shown native's place, or null. */
    private static FrameLayout.LayoutParams shown() {
        // Finds the native by its test text under the content view; its layout params carry the
        // position passed to showNativeAd.
        android.view.View view = BannerTest.find(activity.findViewById(android.R.id.content), "Test native");
        return view == null ? null : (FrameLayout.LayoutParams) view.getLayoutParams();
    }

    private FrameLayout.LayoutParams show() {
        ads.showNativeAd(activity, 10, 20, 300, 150, callback);
        // Idling the main looper runs the posted show work, so the view and the callback exist
        // when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return shown();
    }

    @Test
    public void nativeShowsAtThePlaceGivenOncePerIntervalAndIsRemoved() {
        FrameLayout.LayoutParams p = show();
        // The margins and size must equal the 10, 20, 300, 150 passed in show().
        assertArrayEquals(new int[] {10, 20, 300, 150}, new int[] {p.leftMargin, p.topMargin, p.width, p.height});
        show();
        // The second call comes at once, well inside 30 s, so it records only its failure.
        assertEquals("[show, ADVERT_ERROR_MISS_INTERVAL]", events.toString());
        ads.removeNativeAd(activity);
        assertNull(shown());
    }

    @Test
    public void theIntervalIsThirtySeconds() {
        show();
        ads.lastNativeShowTime -= 29000; // the last show 29 s ago
        show();
        // The clock is now set 31 s after the first show, past the 30 s interval, so the third
        // call shows.
        ads.lastNativeShowTime -= 2000; // 31 s ago
        show();
        assertEquals("[show, ADVERT_ERROR_MISS_INTERVAL, show]", events.toString());
    }

    @Test
    public void aShowFailsWithoutNetworkOrWhenEveryCodeFails() {
        // nativeCodes is shared SDK state; the copy is restored in finally so later tests see the
        // original list.
        List<String> saved = new ArrayList<>(ads.nativeCodes);
        ConnectivityManager network = activity.getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo connected = network.getActiveNetworkInfo();
        try {
            // With no active network, the show fails before any code is tried.
            shadowOf(network).setActiveNetworkInfo(null);
            show();
            shadowOf(network).setActiveNetworkInfo(connected);
            ads.nativeCodes.add(0, "mintegral"); // no native: falls back to drateno
            assertNotNull(show());
            ads.removeNativeAd(activity);
            // Reset so the next show isn't refused for the interval.
            ads.lastNativeShowTime = 0;
            // Index 1 holds the code that was first before the insertion, so neither remaining
            // code can give a native and the show fails.
            ads.nativeCodes.set(1, "Toutiao"); // no adapter in this app
            assertNull(show());
            assertEquals("[ADVERT_ERROR_NETWORK, show, ADVERT_ERROR_LOADED_FAILED]", events.toString());
        } finally {
            shadowOf(network).setActiveNetworkInfo(connected);
            ads.nativeCodes.clear();
            ads.nativeCodes.addAll(saved);
        }
    }
}

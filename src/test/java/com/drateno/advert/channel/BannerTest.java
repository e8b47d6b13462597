/*
 * Exercises banner display in AdvertHelper on drateno-sample: showing, rotation between codes
 * every 20 seconds, alignment, hiding, removal, and fallback when a code fails. The activity and
 * its initialisation are shared across tests through a static field. After each test the banner is
 * hidden and 30 seconds of looper time pass, so no pending rotation step leaks into the next test.
 * Banners are found by their view text, and time is moved by advancing the main looper's clock
 * instead of waiting.
 */
package com.drateno.advert.channel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.drateno.AdTestBase;
import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.entity.AdErrorCode;

import java.time.Duration;
import java.util.*;

import org.junit.*;

/** drateno-sample: banners of drateno and mintegral (which has no banner), 20 s apart. */
public class BannerTest extends AdTestBase {
    private static Activity activity;
    private final AdvertHelper ads = AdvertHelper.getInstance();
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<String> events = new ArrayList<>();
    private final BannerCallback callback = new BannerCallback() {
        public void onBannerShow() { events.add("show"); }
        public void onBannerClicked() { }
        public void onBannerClosed() { }
        // Failures are stored as the error code's name, so assertions compare plain strings.
        public void onBannerShowFailed(AdErrorCode code) { events.add("" + code); }
    };

    /** The first view under root showing this text, or null. */
    static View find(View root, String text) {
        // contentEquals compares against any CharSequence, so styled text still matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // Searches depth-first through the children in order, so the first match in tree order
        // wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View banner() {
        // android.R.id.content is the activity's content frame, which is where the banner view is
        // looked for.
        return find(activity.findViewById(android.R.id.content), "Test banner");
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Before
    public void ready() {
        if (activity == null) {
            activity = initSdk("drateno-sample");
            // The banner codes are filled from the config only after the fetch ends, so the test
            // waits until that list is non-empty.
            waitFor(() -> !ads.bannerCodes.isEmpty());
        }
    }

    @After
    public void stopRotations() {
        ads.hideBannerAd(activity);
        // Thirty seconds is longer than the 20-second interval, so any rotation step already
        // scheduled runs while the banner is hidden.
        idleFor(30);
    }

    @Test
    public void bannerShowsRotatesAlignsHidesAndIsRemoved() {
        ads.showBanner(activity, callback);
        // Idling for zero seconds runs the tasks already due without moving the clock.
        idleFor(0);
        View first = banner();
        assertEquals("[show]", events.toString());
        idleFor(20); // mintegral has no banner: the rotation starts again at drateno
        assertEquals("[show, show]", events.toString());
        // The rotation builds a new view, so the same text now sits in a different view object.
        assertNotSame(first, banner());
        ads.setBannerAlign(activity, Gravity.TOP);
        idleFor(0);
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) banner().getLayoutParams()).gravity);
        ads.hideBannerAd(activity);
        // Hiding removes the view at once, with no looper idling needed.
        assertNull(banner());
        ads.showBanner(activity, callback);
        idleFor(0);
        assertNotNull(banner());
        ads.removeBannerAd(activity);
        assertNull(banner());
    }

    @Test
    public void aHiddenBannerIsNotRotatedBack() {
        ads.showBanner(activity, callback);
        idleFor(0);
        ads.hideBannerAd(activity);
        idleFor(25);
        assertNull(banner());
        assertEquals("[show]", events.toString());
    }

    @Test
    public void showingAgainWithinTheIntervalKeepsOneRotation() {
        ads.showBanner(activity, callback);
        idleFor(5);
        ads.hideBannerAd(activity);
        ads.showBanner(activity, callback);
        idleFor(0);
        // The hide followed by a second show adds a second show event.
        assertEquals(2, events.size());
        idleFor(20); // the first show's step is dropped: one change, 20 s after the second show
        assertEquals(3, events.size());
        idleFor(20);
        // Rotation continues every 20 seconds, counted from the second show.
        assertEquals(4, events.size());
    }

    @Test
    public void aFailingCodeFallsBackAndWhenAllFailTheShowFails() {
        // bannerCodes is shared state of the singleton, so the test copies it and restores it in
        // finally, keeping the config's order for the other tests.
        List<String> saved = new ArrayList<>(ads.bannerCodes);
        try {
            ads.bannerCodes.clear();
            ads.bannerCodes.addAll(Arrays.asList("mintegral", "drateno"));
            ads.showBanner(activity, callback);
            idleFor(0);
            assertEquals("[show]", events.toString());
            ads.bannerCodes.set(1, "Toutiao"); // no adapter in this app
            ads.showBanner(activity, callback);
            idleFor(0);
            // No code in the list can now give a banner, so the show ends with a single failure
            // event instead of a show.
            assertEquals("[show, ADVERT_ERROR_LOADED_FAILED]", events.toString());
        } finally {
            ads.bannerCodes.clear();
            ads.bannerCodes.addAll(saved);
        }
    }
}

/*
 * Stores test-device-pa as the device id before init, then clicks the Test Mode button to open the
 * test panel. It works through the panel's buttons: an interstitial and a video, each closed, then
 * a banner shown and hidden. The panel's first child is a text view that logs each step after the
 * device id, and the final assertion compares that log in order.
 */
package com.drateno.advert.channel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;

import com.drateno.AdTestBase;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** test-mode: the device test-device-pa is a "PA" test device and no ad is configured. */
public class TestModeTest extends AdTestBase {

    /** Clicks the view showing this text, then lets 31 s pass (a video's close, a banner's 30 s interval). */
    private static boolean click(View root, String text) {
        // find searches under root for a view showing the text; returning false when none is found
        // lets click serve as a waitFor condition that retries until the button appears.
        View button = BannerTest.find(root, text);
        if (button == null) {
            return false;
        }
        button.performClick();
        // Idling 31 s of fake time runs the work posted by the click, so its result is in place
        // when this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        return true;
    }

    @Test
    public void theTestPanelShowsAndHidesTestAds() {
        // commit() stores the device id synchronously, before initSdk runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_yodo1games", Context.MODE_PRIVATE)
                .edit().putString("YDEVICEID", "test-device-pa").commit();
        Activity activity = initSdk("test-mode");
        View content = activity.findViewById(android.R.id.content);
        // The Test Mode button exists only once init has added it, so the click is retried until
        // it succeeds.
        waitFor(() -> click(content, "Test Mode"));
        assertTrue(AdvertHelper.testPanel.isShowing());
        View panel = AdvertHelper.testPanel.getContentView();
        // Each ad puts a Close view in the content, which is clicked to end it before the next
        // panel button.
        assertTrue(click(panel, "InterstitialAd") && click(content, "Close"));
        assertTrue(click(panel, "VideoAd") && click(content, "Close"));
        assertTrue(click(panel, "BannerAd")); // a single banner code: not rotated
        assertNotNull(BannerTest.find(content, "Test banner"));
        assertTrue(click(panel, "HideBannerAd"));
        assertNull(BannerTest.find(content, "Test banner"));
        assertNull(BannerTest.find(content, "Close"));
        // The text before DeviceId is cut off, leaving the device line and the step log to
        // compare.
        String info = ((TextView) ((ViewGroup) panel).getChildAt(0)).getText().toString();
        assertEquals("DeviceId: test-device-pa\ninterstitial shown\ninterstitial closed\nvideo shown"
                + "\nvideo closed, reward: true\nbanner shown\nbanner hidden", info.substring(info.indexOf("DeviceId")));
    }
}

/*
 * Checks that a failed interstitial load is stored in shared preferences as a JSON array of error
 * objects. When privacy consent is off at init, that error is neither uploaded with the device id
 * nor removed from storage.
 */
package com.drateno.advert.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.drateno.advert.adapter.AdvertAdaptertoutiao;
import com.drateno.advert.factory.ChannelFactory;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.analytics.ReportTestBase;
import com.drateno.core.SdkUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class ErrorReportNoConsentTest extends ReportTestBase {

    /**
     * Returns the stored error list, or an empty string when nothing has been kept.
     */
    private static String stored(Activity activity) {
        return activity.getSharedPreferences("sp_yodo1games", Context.MODE_PRIVATE)
                .getString(ErrorReporter.ERRORS_KEY, "");
    }

    @Test
    public void aFailedLoadIsKeptAndNotSentWithoutConsent() throws Exception {
        Activity activity = newActivity();
        String device = SdkUtils.getDeviceId(activity);
        // a Toutiao interstitial without its id in the config fails to load
        new InterstitialReloadTask(AdvertHelper.getInstance(), new AdvertAdaptertoutiao(), activity, "Toutiao").run();
        JSONObject error = new JSONArray(stored(activity)).getJSONObject(0);
        assertEquals("Toutiao", error.getString("advert_code"));
        assertEquals("Interstitial", error.getString("ad_type"));
        assertEquals(5, error.getInt("platform_source"));

        // Consent is turned off before initSDK, so the upload step during init already sees it.
        Yodo1Advert.getPrivacy().setEnabled(false);
        Yodo1Advert.initSDK(activity, "example-app");
        // Waiting for adapters marks init as done. drainHttp then lets every queued request
        // finish, so a missing feedback record means nothing was sent, not that it wasn't sent
        // yet.
        waitFor(() -> !ChannelFactory.getInstance().getAdapters().isEmpty());
        drainHttp();
        assertTrue(received("feedback").stream().noneMatch(r -> r.toString().contains(device)));
        // The one stored error is still there because it wasn't sent.
        assertEquals(1, new JSONArray(stored(activity)).length());
    }
}

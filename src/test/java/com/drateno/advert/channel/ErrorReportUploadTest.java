/*
 * Seeds shared preferences with one stored ad error, as an earlier run would leave it, and then
 * starts the SDK with consent. It checks that a feedback request reaches the server with a 200
 * status, the app key and that error's message. The stored key must then be removed.
 */
package com.drateno.advert.channel;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.drateno.analytics.ReportTestBase;
import com.drateno.core.SdkUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ErrorReportUploadTest extends ReportTestBase {

    @Test
    public void errorsKeptByAnEarlierRunAreSentAtInitWithConsentAndThenCleared() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("sp_yodo1games", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the error is in place before initSdk runs.
        prefs.edit().putString(ErrorReporter.ERRORS_KEY, "[{\"advert_code\":\"Toutiao\",\"ad_type\":"
                + "\"Video\",\"platform_source\":5,\"code\":0,\"message\":\"no fill\",\"timestamp\":1}]").commit();
        String device = SdkUtils.getDeviceId(RuntimeEnvironment.getApplication());
        initSdk("example-app"); // with the user's consent; example-app has the switch on

        // Matching on the device id selects this device's feedback record.
        JSONObject sent = record("feedback", device);
        assertEquals(200, sent.getInt("status"));
        JSONObject data = sent.getJSONObject("body").getJSONObject("data");
        assertEquals("example-app", data.getString("game_appkey"));
        assertEquals("no fill", data.getJSONArray("error").getJSONObject(0).getString("message"));
        // The key goes away only after the upload's answer, so the test polls for it rather than
        // checking once.
        waitFor(() -> !prefs.contains(ErrorReporter.ERRORS_KEY));
    }
}

/*
 * Starts the SDK, logs one event and a resume, and checks the request sent to the events endpoint.
 * It must carry the event with its code and result, a launch with the current session id, and the
 * app key. Once the server has answered, the event must leave the Yodo1AnCache entry.
 */
package com.drateno.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.drateno.analytics.api.AnalyticsBridge;
import com.drateno.analytics.report.SessionManager;

import org.json.JSONObject;
import org.junit.Test;

public class AnalyticsUploadTest extends ReportTestBase {

    @Test
    public void theLaunchAndEventsReachTheServerAndLeaveTheCache() throws Exception {
        Activity activity = initSdk("example-app");
        waitFor(() -> cache().getString("Yodo1AnCache") != null); // the analytics started
        AnalyticsBridge.onEvent("level_done", "7", "won");
        // The event is cached before the resume, so it is waiting when the upload goes out.
        waitFor(() -> cached("Yodo1AnCache").contains("level_done"));
        AnalyticsBridge.onResume(activity);
        idleFor(1000); // the launch event

        // Matching on the event name selects the request that carries this event.
        JSONObject sent = record("events", "level_done").getJSONObject("body");
        String data = sent.getJSONArray("data").toString();
        assertTrue(data, data.contains("{\"AdvertCode\":\"7\",\"Result\":\"won\"}"));
        assertTrue(data, data.contains("\"launch\":{\"sessionid\":\"" + SessionManager.sessionId + "\""));
        assertEquals("example-app", sent.getString("game_appkey"));
        // The entry is cleared only after the answer arrives, so the test polls for it.
        waitFor(() -> !cached("Yodo1AnCache").contains("level_done"));
    }
}

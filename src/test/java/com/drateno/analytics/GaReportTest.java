/*
 * Checks GA reporting. After init, a logged event is cached in Yodo1GACache and sent to the game's
 * events path with a 200 status, together with a launchtime event. An init request goes to the
 * init path with a 200 status, and the event then leaves the cache.
 */
package com.drateno.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drateno.analytics.api.AnalyticsBridge;

import org.json.JSONObject;
import org.junit.Test;

public class GaReportTest extends ReportTestBase {

    @Test
    public void initAndEventsReachGaAndLeaveTheCache() throws Exception {
        // Counts the GA init records already received first, so that skip(inits) below finds the
        // init from this run.
        long inits = received("ga").stream().filter(r -> r.toString().contains("init")).count();
        initSdk("example-app");
        waitFor(() -> cache().getString("Yodo1GACache") != null); // GA started
        AnalyticsBridge.onEvent("boss_beaten", "fire", "");
        waitFor(() -> cached("Yodo1GACache").contains("boss_beaten"));
        idleFor(1000); // GA's init, then its launch event and the upload

        // The record is matched on the event's name joined to its first value, boss_beaten:fire.
        JSONObject events = record("ga", "boss_beaten:fire");
        assertEquals("/v2/ga-example-game/events", events.getString("path"));
        assertEquals(200, events.getInt("status"));
        assertTrue(events.toString(), events.toString().contains("\"event_id\":\"launchtime:"));
        JSONObject init = received("ga").stream().filter(r -> r.toString().contains("init")).skip(inits)
                .findFirst().get();
        assertEquals("/v2/ga-example-game/init", init.getString("path"));
        assertEquals(200, init.getInt("status"));
        waitFor(() -> !cached("Yodo1GACache").contains("boss_beaten"));
    }
}

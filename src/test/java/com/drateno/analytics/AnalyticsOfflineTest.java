/*
 * Points the SDK at a local port that has no listener, so every upload fails. It then checks the
 * launch events kept in the Yodo1AnCache entry. A failed upload leaves its launch in the cache,
 * and a pause followed by a quick resume adds no launch. A resume after a pause that appears to be
 * 31 minutes long adds a second launch with a new session id; that launch's terminal part carries
 * the first session's id.
 */
package com.drateno.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;

import com.drateno.analytics.api.AnalyticsBridge;
import com.drateno.core.DiskCache.CacheStore;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The servers can't be reached in this class: drateno.server points at a closed port. */
public class AnalyticsOfflineTest extends ReportTestBase {

    private static List<JSONObject> launches() throws Exception {
        // The cache entry is a JSON array of events; only those holding a launch object are
        // collected, in cache order.
        JSONArray events = new JSONArray(cached("Yodo1AnCache"));
        List<JSONObject> launches = new ArrayList<>();
        for (int n = 0; n < events.length(); n++) {
            if (events.getJSONObject(n).has("launch")) {
                launches.add(events.getJSONObject(n).getJSONObject("launch"));
            }
        }
        return launches;
    }

    @Test
    public void aFailedUploadKeepsTheLaunchAndOnlyALongPauseOpensASession() throws Exception {
        // Binding port 0 yields a free port, and closing the socket at the end of the try block
        // leaves that port with no listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("drateno.server", "http://127.0.0.1:" + socket.getLocalPort());
        }
        Activity activity = initSdk("example-app");
        waitFor(() -> cache().getString("Yodo1AnCache") != null);
        AnalyticsBridge.onResume(activity);
        idleFor(1000); // the launch, and its upload that fails
        // drainHttp waits until the failed upload's answer has been handled, so the count shows
        // what the failure left.
        drainHttp();
        assertEquals(1, launches().size());
        String first = launches().get(0).getString("sessionid");

        AnalyticsBridge.onPause(activity);
        AnalyticsBridge.onResume(activity);
        idleFor(1000);
        // The quick pause and resume adds no launch; the count stays at one.
        assertEquals(1, launches().size());

        AnalyticsBridge.onPause(activity);
        // as if the app had stayed in the background for 31 minutes, once the pause's writes landed
        String longAgo = String.valueOf(CacheStore.now() - 31 * 60000);
        // Writes and rereads every 50 ms until the value holds, since a late write from onPause
        // could replace it.
        do {
            cache().writeBytes("terminaltime", longAgo.getBytes());
            Thread.sleep(50);
        } while (!cached("terminaltime").equals(longAgo));
        AnalyticsBridge.onResume(activity);
        idleFor(1000);
        assertEquals(2, launches().size());
        JSONObject second = launches().get(1);
        // The new launch points back to the first session through its terminal sessionid.
        assertEquals(first, second.getJSONObject("terminal").getString("sessionid"));
        assertNotEquals(first, second.getString("sessionid"));
    }
}

/*
 * Checks that an event logged while the analytics and GA uploads are under way survives those
 * uploads. With quest_started in both caches, the requests are held and both uploads start as the
 * tick would start them. quest_retried is then logged and the requests are released. Afterwards
 * both caches keep quest_retried and drop quest_started, which the uploads sent.
 */
package com.drateno.analytics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drateno.analytics.api.AnalyticsBridge;
import com.drateno.analytics.report.EventReporter;
import com.drateno.analytics.report.GaReporter;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;

/** The five-minute upload tick, while an event comes in before the servers answer. */
public class UploadUnderWayTest extends ReportTestBase {

    @Test
    public void anEventCachedWhileTheUploadsAreUnderWayStays() throws Exception {
        initSdk("example-app");
        waitFor(() -> cache().getString("Yodo1AnCache") != null && cache().getString("Yodo1GACache") != null);
        AnalyticsBridge.onEvent("quest_started", "", "");
        waitFor(() -> cached("Yodo1AnCache").contains("quest_started") && cached("Yodo1GACache").contains("quest_started"));
        // Holding starts before the uploads, so their requests stay unanswered while the second
        // event is cached.
        CountDownLatch held = holdHttp();
        EventReporter.getInstance().uploadEvents(EventReporter.getInstance()); // what the tick does
        GaReporter.getInstance().uploadCachedEvents(GaReporter.getInstance());
        AnalyticsBridge.onEvent("quest_retried", "", "");
        waitFor(() -> cached("Yodo1AnCache").contains("quest_retried") && cached("Yodo1GACache").contains("quest_retried"));
        // Releasing the latch lets the held requests go; drainHttp waits until their answers have
        // updated the caches.
        held.countDown();
        drainHttp();

        // Both caches must follow the same rule: clear only what was sent.
        for (String key : new String[] {"Yodo1AnCache", "Yodo1GACache"}) {
            String left = cached(key);
            assertTrue(key + ": " + left, left.contains("quest_retried"));
            assertFalse(key + ": " + left, left.contains("quest_started")); // it was sent
        }
    }
}

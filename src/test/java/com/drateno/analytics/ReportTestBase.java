/*
 * Gives report tests access to the disk cache and fake-time idling of the main looper. It finds
 * the first matching request record by polling, and adds two helpers that work through the
 * HttpManager queue. holdHttp blocks requests queued behind it until released, and drainHttp waits
 * for everything queued so far.
 */
package com.drateno.analytics;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drateno.AdTestBase;
import com.drateno.core.DiskCache;
import com.drateno.http.HttpCallback;
import com.drateno.http.HttpManager;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Helpers for the tests of what reaches the servers' stand-in. */
public abstract class ReportTestBase extends AdTestBase {

    protected static DiskCache cache() {
        return DiskCache.getInstance(RuntimeEnvironment.getApplication());
    }

    protected static String cached(String key) {
        // String.valueOf turns a missing entry into the text "null", so callers can call contains
        // without a null check.
        return String.valueOf(cache().getString(key));
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the first record of that kind whose text contains the given text. */
    protected static JSONObject record(String name, String text) {
        // A one-element array lets the lambda store the match, since a lambda can't assign a local
        // variable.
        JSONObject[] found = new JSONObject[1];
        // Each poll reads the records again, so a request answered after the call is still found.
        waitFor(() -> (found[0] = received(name).stream().filter(r -> r.toString().contains(text))
                .findFirst().orElse(null)) != null);
        return found[0];
    }

    /** Holds the requests queued after this one, unsent, until the latch is counted down. */
    protected static CountDownLatch holdHttp() {
        CountDownLatch held = new CountDownLatch(1);
        // The wait sits in getUrl, so the request stalls as it is being sent until the latch
        // opens.
        HttpManager.getInstance().request(0, new Request("https://x.example/hold", RequestMethod.GET) {
                    @Override public String getUrl() {
                        try {
                            held.await();
                        } catch (InterruptedException e) {
                            // An interrupt fails the test instead of letting the request through
                            // early.
                            throw new AssertionError(e);
                        }
                        return super.getUrl();
                    }
                }, new HttpCallback<String>() {
                    @Override public void onSuccess(Response<String> response) { }
                    @Override public void onFailure(Response<String> response) { }
                });
        // The caller must count this down, or the requests behind it stay blocked.
        return held;
    }

    /** Waits until every request queued so far has been answered and its answer handled. */
    protected static void drainHttp() {
        AtomicBoolean done = new AtomicBoolean();
        // The drain request is queued last; either answer sets done, so done marks that the
        // requests queued before it have been handled.
        HttpManager.getInstance().request(0, new Request("https://x.example/drain", RequestMethod.GET),
                new HttpCallback<String>() {
                    @Override public void onSuccess(Response<String> response) { done.set(true); }
                    @Override public void onFailure(Response<String> response) { done.set(true); }
                });
        waitFor(done::get);
    }
}

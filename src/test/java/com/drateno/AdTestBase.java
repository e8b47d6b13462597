package com.drateno;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.drateno.advert.open.Yodo1Advert;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Each test class runs in a JVM of its own (surefire reuseForks=false), so the library's
 * singletons start fresh; the stand-in server of stubs/server answers at drateno.server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {

    protected static Activity newActivity() {
        ShadowLog.stream = System.out;
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected static Activity initSdk(String appKey) {
        Activity activity = newActivity();
        Yodo1Advert.getPrivacy().setEnabled(true);
        Yodo1Advert.initSDK(activity, appKey);
        return activity;
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** What the stand-in kept of one kind of request: config, events, ga or feedback. */
    protected static List<JSONObject> received(String name) {
        List<JSONObject> records = new ArrayList<>();
        Path file = Paths.get(System.getProperty("stub.dir"), "received", name + ".jsonl");
        try {
            if (Files.exists(file)) {
                for (String line : Files.readAllLines(file)) {
                    records.add(new JSONObject(line));
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return records;
    }
}

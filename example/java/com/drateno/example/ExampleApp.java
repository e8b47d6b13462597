package com.drateno.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The host: Robolectric stands in for Android and runs ExampleActivity against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {

    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    private int ticks = 600; // 50 ms of real time each: about 30 s in all

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        ExampleActivity app = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // Without moving the clock, until the config has come and the ads have loaded.
        while (!app.showAdsIfLoaded()) {
            tick(0);
        }
        // Then time runs: the ads play, and 1 s on the launch event and GA's init go out.
        while (!received("events", "\"launch\"", "example_event") || !received("ga", "launchtime", "example_event")) {
            tick(100);
        }
        for (int i = 0; i < 20; i++) {
            tick(100);
        }
        System.out.println("[example] done");
    }

    private void tick(long millis) throws InterruptedException {
        if (--ticks < 0) {
            throw new AssertionError("[example] timed out");
        }
        looper.idleFor(Duration.ofMillis(millis));
        Thread.sleep(50);
    }

    /** Whether the stand-in has kept (in received/NAME.jsonl) each of the texts. */
    private static boolean received(String name, String... texts) throws Exception {
        Path file = Paths.get(System.getProperty("stub.dir"), "received", name + ".jsonl");
        String kept = Files.exists(file) ? Files.readString(file) : "";
        for (String text : texts) {
            if (!kept.contains(text)) {
                return false;
            }
        }
        return true;
    }
}

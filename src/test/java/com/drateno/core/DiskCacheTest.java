/*
 * Runs the disk cache under Robolectric and checks its expiry and its size-bounded
 * least-recently-used eviction. Each test writes entries of whole megabytes, then looks for their
 * files in the cache folder, where each file is named by its key's hash. Every test starts from a
 * cleared singleton, and writes are spaced a few milliseconds apart so their use times differ.
 */
package com.drateno.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {
    private DiskCache cache;

    private static File file(String key) {
        // Mirrors where the cache stores a key, so a test can check deletion on disk; two keys
        // with the same hashCode would map to one file.
        return new File(new File(RuntimeEnvironment.getApplication().getCacheDir(), "Yodo1Cache"), "" + key.hashCode());
    }

    private void write(String key, int megabytes) throws Exception {
        // Sizes are decimal megabytes, so 20 gives 20,000,000 bytes.
        cache.writeBytes(key, new byte[megabytes * 1000000]);
        Thread.sleep(5); // a later use gets a later time
    }

    private void assertWriteEnds(String key, int megabytes) throws Exception {
        Thread writer = new Thread(() -> cache.writeBytes(key, new byte[megabytes * 1000000]));
        writer.setDaemon(true); // eviction could loop for ever
        writer.start();
        // Waits at most 10 seconds, so a write still running then fails the test instead of
        // hanging it.
        writer.join(10000);
        assertFalse("the write never ended", writer.isAlive());
    }

    @Before
    public void emptyCache() throws Exception {
        cache = DiskCache.getInstance(RuntimeEnvironment.getApplication());
        Thread.sleep(100); // the first use scans the folder in the background
        cache.clear();
    }

    @Test
    public void anExpiredEntryReadsAsNullAndIsDeleted() {
        // An entry's bytes hold a millisecond time, a dash, a number and the value; "old" is
        // stamped 1000 ms after the epoch and has expired, while "new" is stamped now.
        cache.writeBytes("old", "0000000001000-60 stale".getBytes());
        cache.writeBytes("new", (System.currentTimeMillis() + "-60 fresh").getBytes());
        assertNull(cache.getString("old"));
        assertFalse(file("old").exists());
        assertEquals("fresh", cache.getString("new"));
    }

    @Test
    public void pastTheSizeLimitTheLeastRecentlyUsedGoes() throws Exception {
        write("a", 20);
        write("b", 20);
        // Reading a makes b the least recently used, so b rather than a must go when c pushes the
        // total over the limit.
        cache.getString("a");
        Thread.sleep(5);
        write("c", 20); // 60 MB with a limit of 50
        assertTrue(file("a").exists());
        assertFalse(file("b").exists());
        assertTrue(file("c").exists());
    }

    @Test
    public void rewritingAnEntryUnderTheLimitKeepsIt() throws Exception {
        // If a rewrite added to the old size instead of replacing it, three writes of 17 would
        // count 51 MB, which is over the limit.
        for (int n = 0; n < 3; n++) {
            write("k", 17);
        }
        assertTrue(file("k").exists());
    }

    @Test
    public void rewritingTheLeastRecentlyUsedEntryEvictsAnother() throws Exception {
        // Before its rewrite, k is the oldest entry and so the first one eviction would pick.
        write("k", 20);
        write("b", 20);
        write("k", 35); // 55 MB: room is made, but not by deleting k
        assertTrue(file("k").exists());
        assertFalse(file("b").exists());
    }

    @Test
    public void anEntryOverTheLimitIsStillWritten() throws Exception {
        assertWriteEnds("huge", 60); // nothing is left to evict
        assertTrue(file("huge").exists());
    }

    @Test
    public void aRemovedEntryLeavesTheTotals() throws Exception {
        write("r1", 30);
        assertTrue(cache.remove("r1"));
        write("keep", 1);
        // If r1's 30 MB were still counted, 1 + 30 + 30 = 61 MB would pass the limit, so keep or
        // r2 would be evicted, or the write would not end.
        assertWriteEnds("r2", 30);
        assertTrue(file("keep").exists());
        assertTrue(file("r2").exists());
    }

    @Test
    public void aReadOfAMissingKeyDoesNotStallEviction() throws Exception {
        // The miss must leave nothing that eviction tries to remove, so at 30 + 30 = 60 MB x is
        // deleted and the write of y ends.
        assertNull(cache.getString("never-written"));
        Thread.sleep(5);
        write("x", 30);
        assertWriteEnds("y", 30);
        assertFalse(file("x").exists());
        assertTrue(file("y").exists());
    }
}

/*
 * Checks that flush does not return until a line logged before it has been handled. With
 * minFreeSpace at Long.MAX_VALUE, every line is reported as no space, and the listener sleeps 300
 * ms before recording it. A flush that returned early would therefore leave the list empty.
 */
package com.nearme.log.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class LogCoreTest {

    @Test
    public void flushReturnsOnceTheLinesLoggedBeforeItAreHandled() {
        // Copy-on-write, because the listener adds from the writer thread while the test thread
        // reads.
        final List<String> handled = new CopyOnWriteArrayList<>();
        LogCore.setStatusListener((message, status) -> {
            if (status == LogCore.STATUS_NO_SPACE) {
                try {
                    Thread.sleep(300); // a slow disk
                } catch (InterruptedException ignored) {
                }
                handled.add(message);
            }
        });
        CoreConfig config = new CoreConfig();
        config.logDir = RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath();
        config.name = "core_test";
        // the disk is full for every line, so the writer thread handles it without opening a file
        config.minFreeSpace = Long.MAX_VALUE;
        LogCore.init(config);

        LogCore.log("the latest line", 1);
        LogCore.flush();
        // Cleared so that the sleeping listener does not outlive this test.
        LogCore.setStatusListener(null);

        assertEquals("the line was handled before flush returned", 1, handled.size());
    }
}

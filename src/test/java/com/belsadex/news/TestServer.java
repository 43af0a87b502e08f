package com.belsadex.news;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belsadex.newsserver.StubNewsServer;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * The stub news server with the sample data of stubs/, reached as the JVM's HTTP proxy.
 */
public final class TestServer {
    private static int sPort;

    public static synchronized void start() {
        if (sPort == 0) {
            sPort = new StubNewsServer(new File("stubs/newsdata")).start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(sPort));
    }

    /**
     * Runs the main looper until the condition holds, as the app waits on its network answers.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

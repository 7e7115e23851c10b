package com.market.moringsaynew;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import comicapi.ComicApiServer;

/**
 * Starts the comic API stand-in once and points the app's HTTP proxy at it; waits for results
 * that arrive from other threads.
 */
public final class Api {
    public static ComicApiServer server;

    public static synchronized void start() throws Exception {
        if (server == null) {
            server = ComicApiServer.start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /** Cuts the app off from the server (its proxy then names a closed port), or joins it again. */
    public static void offline(boolean off) throws Exception {
        int port = server.port();
        if (off) {
            try (ServerSocket closed = new ServerSocket(0)) {
                port = closed.getLocalPort();
            }
        }
        OkHttpUtils.CLIENT.connectionPool().evictAll();
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Runs the main looper until the condition holds, failing after five seconds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }
}

package com.meltarix.portal.tracking;

import static org.junit.Assert.assertTrue;

import com.meltarix.portal.android.lib.tracking.TrackerCommon;
import com.meltarix.portal.ui.preferences.AboutActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracking as the app's screens do it (BaseActivity sends the index pixel when it shows, here the about screen): the
 * batch of pixels collected so far goes out at once to the brain batch address that the settings name (a loopback
 * stand-in here that records what it receives).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenTrackingTest {

    private HttpServer server;
    private final List<String> received = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        long end = System.currentTimeMillis() + 120_000;
        while (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8092), 0);
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
        server.createContext("/", exchange -> {
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        // The app keeps one tracking worker per process (TrackerCommon); one started by an earlier test may still be
        // in its pause between batches (or waiting for a network that test took away). Cleared, the next send starts
        // a fresh worker that sends at once.
        TrackerCommon.clearWorkerThread();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void shownScreenSendsTheIndexPixel() throws Exception {
        Robolectric.buildActivity(AboutActivity.class).setup();

        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !has("/brain/batch")) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        assertTrue(received.toString(), has("/brain/batch"));
        assertTrue(received.toString(), received.get(0).contains("?n=pi.index"));
        assertTrue(received.toString(), received.get(0).contains("agofId=mail-android"));
    }

    private boolean has(String path) {
        for (String request : received) {
            if (request.contains(" " + path)) {
                return true;
            }
        }
        return false;
    }
}

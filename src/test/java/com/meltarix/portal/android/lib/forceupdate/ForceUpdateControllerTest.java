/*
 * The local server always answers with minimum version 10 and recommended version 20, so the app
 * version passed to the controller alone decides the state. Each controller gets a fresh backend
 * that RetrofitServiceBuilder builds from the endpoint ForceUpdateController derives from the
 * document URL, so its requests reach that server.
 */
package com.meltarix.portal.android.lib.forceupdate;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.meltarix.portal.android.lib.forceupdate.ForceUpdateController.UpdateState;
import com.meltarix.portal.android.lib.forceupdate.network.ForceUpdateBackend;
import com.meltarix.portal.android.lib.retrofit.RetrofitServiceBuilder;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The version check against the requirements document of a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class ForceUpdateControllerTest {

    /**
     * One hour in milliseconds. The two periods the controller is given are built from it.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String url;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and the URL below reads back the port that
        // was chosen.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/update.json", exchange -> {
            byte[] body = "{\"minVersionCode\":10,\"recommendedVersionCode\":20}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/update.json";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private ForceUpdateController controller(long versionCode) {
        ForceUpdateBackend backend = new RetrofitServiceBuilder(context, ForceUpdateController.getUrlEndpoint(url))
                .build(ForceUpdateBackend.class);
        // The controller takes the document URL, the app version to judge and two periods: 24
        // hours and 6 hours.
        return new ForceUpdateController(context, url, versionCode, 24 * HOUR, 6 * HOUR, backend);
    }

    @Test
    public void versionsBelowTheMinimumMustUpdate() {
        // 5 is below the minimum of 10, so the state is HARD. 25 meets both 10 and 20, so the
        // state is NONE.
        assertEquals(UpdateState.HARD, controller(5).check(false));
        assertEquals(UpdateState.NONE, controller(25).check(false));
    }

    @Test
    public void softUpdateIsOfferedOncePerDelayPeriod() {
        // 15 meets the minimum of 10 but not the recommended 20, so the state is SOFT. A second
        // controller for the same version returns NONE, so the record of the offer outlives the
        // controller instance.
        assertEquals(UpdateState.SOFT, controller(15).check(true));
        assertEquals(UpdateState.NONE, controller(15).check(true));
        // hard updates are not delayed
        assertEquals(UpdateState.HARD, controller(5).check(true));
    }
}

/*
 * Runs the track-and-trace repo against a local HTTP server on a free loopback port. The server
 * answers two exact routes and records every request with its Authorization header. setUp starts
 * the server before init so its port can go into the base URI. The communicator builds Retrofit
 * services on that URI and turns IOException into RequestException. Tests sync one mail's orders
 * and read them back with blockingFirst. They then change local visibility and server archive
 * state to see which orders remain, and tearDown stops the server.
 */
package com.meltarix.portal.android.mail.trackandtrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.auth.NetworkCallable;
import com.meltarix.portal.android.lib.retrofit.RetrofitServiceBuilder;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.LocalVisibility;
import com.meltarix.portal.android.mail.trackandtrace.model.Order;
import com.meltarix.portal.android.mail.trackandtrace.network.TrackAndTraceV2Communicator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Response;

/**
 * Track and trace as the smart view and the hide job use it: the orders of a mail come from the
 * service (a loopback stand-in) into the store, hidden orders drop out of the mail's orders, and
 * a refused request becomes a TrackAndTraceException.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackAndTraceRepoTest {

    private static final String ACCOUNT = "account-1";
    /**
     * One order "o1" from shop "Shop", linked to mail uid 4711, with one shipment and one tracking
     * step. The assertions read the shop name and carrier from it.
     */
    private static final String ORDERS = "[{\"orderId\":\"o1\",\"shopName\":\"Shop\",\"mailUids\":[\"4711\"],"
            + "\"shipments\":[{\"shipmentId\":\"s1\",\"carrier\":\"DHL\",\"carrierSupported\":true,"
            + "\"trackingSteps\":[{\"trackingState\":\"DELIVERY_PROGRESS\",\"timestamp\":1000}]}]}]";

    private HttpServer server;
    /**
     * Copy-on-write because the handler adds on server threads while the test thread reads.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Volatile because a test sets it on its own thread and the handler reads it on a server
     * thread. The default of 200 lets archive succeed.
     */
    private volatile int archiveStatus = 200;
    private TrackAndTraceModule.TrackAndTraceComponent component;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port; backlog 0 takes the default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/tnt/", this::handle);
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        // Uses the port the server actually got, ending in the same "/tnt/" prefix the context
        // serves.
        String baseUri = "http://127.0.0.1:" + server.getAddress().getPort() + "/tnt/";
        TrackAndTraceModule.init(context, accountUid -> new TrackAndTraceV2Communicator() {
            @Override
            public void initService(Context ignored) {
            }

            @Override
            public boolean isServiceAvailable() {
                return true;
            }

            @Override
            public <S> S createService(Class<S> serviceClass) {
                // A new service is built on every call, always against the local URI.
                return new RetrofitServiceBuilder(context, baseUri).build(serviceClass);
            }

            @Override
            public <T> Response<T> execute(NetworkCallable<T> networkCallable) throws RequestException {
                try {
                    // The token is built from the account uid, so the request log shows which
                    // account called, e.g. "Bearer token-account-1".
                    return networkCallable.doRequest("Bearer token-" + accountUid).execute();
                } catch (IOException e) {
                    // Wraps IOException in the checked RequestException this method declares.
                    throw new RequestException("network", e);
                }
            }
        });
        component = TrackAndTraceModule.getTrackAndTraceComponent();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // Method and URI are joined and compared exactly below. For example, "GET
        // /tnt/orders?mailId=4711" matches, but any extra query parameter falls through to 404.
        String request = exchange.getRequestMethod() + " " + exchange.getRequestURI();
        requests.add(request + " " + exchange.getRequestHeaders().getFirst("Authorization"));
        // Unmatched requests get 404 with body "{}".
        int status = 404;
        byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
        if (request.equals("GET /tnt/orders?mailId=4711")) {
            status = 200;
            body = ORDERS.getBytes(StandardCharsets.UTF_8);
        } else if (request.equals("POST /tnt/orders/o1/archive")) {
            // Archive returns the "{}" body with whatever status the test has set.
            status = archiveStatus;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        // The length is fixed before the body is written, so the body must match it byte for byte.
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Test
    public void ordersOfAMailAreFetchedStoredAndHidden() throws Exception {
        TrackAndTraceRepo repo = component.getTrackAndTraceRepo();
        // Before any sync the store has no order for this mail.
        assertTrue(repo.getOrderForMail(ACCOUNT, "4711").blockingFirst().isEmpty());

        repo.synchronise(ACCOUNT, "4711");

        List<Order> orders = repo.getOrderForMail(ACCOUNT, "4711").blockingFirst();
        assertEquals(1, orders.size());
        assertEquals("Shop", orders.get(0).getShopName());
        assertEquals("DHL", orders.get(0).getShipments().get(0).getCarrier());
        // Confirms the fetch used the mail id and the account's token.
        assertTrue(requests.contains("GET /tnt/orders?mailId=4711 Bearer token-" + ACCOUNT));

        repo.updateLocalVisibility("o1", LocalVisibility.HIDDEN);
        // Hidden locally, the order drops out of the mail's orders.
        assertTrue(repo.getOrderForMail(ACCOUNT, "4711").blockingFirst().isEmpty());

        repo.archiveOrder(1L, ACCOUNT, "o1");
        repo.updateLocalVisibility("o1", LocalVisibility.VISIBLE);
        // Even after being made visible again, the archived order stays out of the per-mail list,
        // while getOrders still lists it.
        assertTrue("archived on the server, so still hidden", repo.getOrderForMail(ACCOUNT, "4711").blockingFirst().isEmpty());
        assertEquals(1, repo.getOrders(ACCOUNT).blockingFirst().size());
    }

    @Test
    public void refusedArchiveKeepsTheOrder() throws Exception {
        TrackAndTraceRepo repo = component.getTrackAndTraceRepo();
        repo.synchronise(ACCOUNT, "4711");
        // Set after the sync, so only the archive request gets 500.
        archiveStatus = 500;

        try {
            repo.archiveOrder(1L, ACCOUNT, "o1");
            fail("a refused archive must fail");
        } catch (TrackAndTraceException expected) {
            // the hide job then reports FAILURE
        }

        // The failed archive leaves the order showing for the mail.
        assertEquals(1, repo.getOrderForMail(ACCOUNT, "4711").blockingFirst().size());
    }
}

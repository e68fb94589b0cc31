/*
 * Checks that an authorized request flow loads the mobile context on first use and repeats a
 * refused call once with a fresh token. A loopback HTTP server accepts only one exact
 * Authorization value. The fake token provider derives its token from the shared generation
 * counter, and invalidating a token bumps that counter. The fake session builds the Retrofit
 * service only when asked for the mobile context. So the flow must load the context, get a 401,
 * invalidate the token and retry before it can see a 200.
 */
package com.meltarix.portal.android.lib.requestflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.meltarix.portal.android.lib.RequestException;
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
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * An authorized call: the service is built from the mobile context on first use, and a 401 answer is repeated
 * once with a fresh token.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrofitRequestFlowTest {

    /**
     * One GET whose token goes into the Authorization header; an instance exists only after the
     * fake session's requestMobileContext has built it.
     */
    interface Folders {
        @GET("folders")
        Call<ResponseBody> folders(@Header("Authorization") String token);
    }

    private HttpServer server;
    private final List<String> invalidated = new ArrayList<>();
    private int generation = 1;
    private Folders service;
    private boolean contextLoaded;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which requestMobileContext reads back to build
        // the service's base URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/folders", exchange -> {
            // Only exactly "Bearer 2" passes; with generation starting at 1, the first attempt
            // always gets 401, and only the token after one invalidation succeeds.
            boolean valid = "Bearer 2".equals(exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] body = "INBOX".getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer that no body follows, which is how the 401 answer is
            // sent.
            exchange.sendResponseHeaders(valid ? 200 : 401, valid ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(valid ? body : new byte[0]);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // Stopping with no delay closes the listener at once; the network-failure test also calls
        // this early, and a second stop here is part of its teardown.
        server.stop(0);
    }

    /**
     * Fake session whose context state lives in the test's contextLoaded field; version counts how
     * often the context was loaded, and the lock is the session object itself.
     */
    private final LoginSession session = new LoginSession() {
        private int version;

        @Override
        public boolean isMobileContextAvailable() {
            return contextLoaded;
        }

        @Override
        public int getVersion() {
            return version;
        }

        @Override
        public Object getLock() {
            return this;
        }

        @Override
        public int requestMobileContext() {
            // Marks the context as loaded and builds the service against the running server, so
            // isRequestReady turns true only from here on.
            contextLoaded = true;
            service = new RetrofitServiceBuilder(RuntimeEnvironment.getApplication(),
                    "http://127.0.0.1:" + server.getAddress().getPort()).build(Folders.class);
            // Returns the new version, 1 after the first load.
            return ++version;
        }
    };

    /**
     * Tokens are "Bearer " plus the shared generation, so every invalidation changes the next
     * token handed out.
     */
    private final AccessTokenProvider tokens = new AccessTokenProvider() {
        @Override
        public String provideAccessToken(String scope) {
            return "Bearer " + generation;
        }

        @Override
        public AccessToken provideAccessTokenDetails(String scope) {
            return new AccessToken(provideAccessToken(scope), Long.MAX_VALUE);
        }

        @Override
        public void invalidateTokenOfScope(String scope) {
            // Records the scope, then moves the generation from 1 to 2, making the retry carry the
            // one token the server accepts.
            invalidated.add(scope);
            generation++;
        }

        @Override
        public void invalidateAllAccessTokens() {
            // Bumps the generation without recording anything, so the test's one-element list
            // shows the scope-specific invalidation was the one used.
            generation++;
        }
    };

    /**
     * Each flow reads the service field at request time, because the field is null until the
     * session has loaded the context.
     */
    private RetrofitRequestFlow<ResponseBody> foldersFlow() {
        return new RetrofitRequestFlow<ResponseBody>(session, tokens) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return service.folders(accessToken);
            }

            @Override
            public String getOAuthScope() {
                return "mailapi";
            }

            @Override
            public boolean isRequestReady() {
                return service != null;
            }
        };
    }

    @Test
    public void loadsTheContextAndRepeatsARefusedCallWithAFreshToken() throws Exception {
        // Trace: service null, so the context is loaded; the call with "Bearer 1" gets 401;
        // "mailapi" is invalidated; the retry with "Bearer 2" gets 200 and "INBOX".
        Response<ResponseBody> response = foldersFlow().execute();

        assertTrue(contextLoaded);
        assertEquals(200, response.code());
        assertEquals("INBOX", response.body().string());
        // Exactly one invalidation, so the refused call was repeated once and not more.
        assertEquals(List.of("mailapi"), invalidated);
    }

    @Test
    public void networkFailureArrivesAsRequestExceptionWithItsCause() {
        // The server stops before the call, so the connection to its old port fails inside
        // execute.
        server.stop(0);
        try {
            foldersFlow().execute();
            fail("call to a stopped server succeeded");
        } catch (RequestException expected) {
            // The failure must arrive as RequestException and keep the underlying IOException as
            // its inner exception.
            assertTrue(expected.getInnerException() instanceof java.io.IOException);
        }
    }
}

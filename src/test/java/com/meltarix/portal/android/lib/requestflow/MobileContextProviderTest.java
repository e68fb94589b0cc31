/*
 * The server answers the context path with the XML document only for the header Bearer token-2,
 * and with an empty 401 for anything else. The token provider builds its token from a counter that
 * each invalidation raises. The first request therefore carries token-1 and fails, and only after
 * the provider invalidates a scope can the repeated request succeed.
 */
package com.meltarix.portal.android.lib.requestflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.meltarix.portal.android.lib.mobilecontext.MobileContext;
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

/**
 * The mobile context download: a refused token is invalidated and the download tried once more.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileContextProviderTest {

    /**
     * The provider parses this document. Its mailServiceAtHint entry names the scope element mail,
     * whose text the scope resolver returns.
     */
    private static final String CONTEXT = "<MobileMailContext>"
            + "<entry key=\"mailServiceBaseUri\">http://127.0.0.1:1/mail/</entry>"
            + "<entry key=\"mailServiceAtHint\">mail</entry>"
            + "<entry key=\"payMail\">true</entry>"
            + "<scope id=\"mail\">mailapi mail_send</scope>"
            + "</MobileMailContext>";

    private HttpServer server;
    private final List<String> invalidated = new ArrayList<>();
    /**
     * The counter starts at 0 and each invalidation raises it. provideAccessToken returns
     * token-(counter + 1): token-1 before the first invalidation and token-2 after it.
     */
    private int tokenGeneration;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/MobileMailContext", exchange -> {
            boolean fresh = "Bearer token-2".equals(exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] body = (fresh ? CONTEXT : "").getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer the empty 401 has no body. The 200 sends the
            // document's exact length.
            exchange.sendResponseHeaders(fresh ? 200 : 401, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void expiredTokenIsReplacedAndTheContextParsed() throws Exception {
        AccessTokenProvider tokens = new AccessTokenProvider() {
            @Override
            public String provideAccessToken(String scope) {
                return "Bearer token-" + (tokenGeneration + 1);
            }

            @Override
            public AccessToken provideAccessTokenDetails(String scope) {
                return new AccessToken(provideAccessToken(scope), Long.MAX_VALUE);
            }

            @Override
            public void invalidateTokenOfScope(String scope) {
                invalidated.add(scope);
                tokenGeneration++;
            }

            @Override
            public void invalidateAllAccessTokens() {
                tokenGeneration++;
            }
        };
        MobileContextProvider provider = new MobileContextProvider(RuntimeEnvironment.getApplication(), tokens);

        MobileContextProvider.MobileContextResponse response =
                provider.requestMobileContext("http://127.0.0.1:" + server.getAddress().getPort());

        MobileContext context = response.getMobileContext();
        assertEquals("http://127.0.0.1:1/mail/", context.getMailServiceBaseUri());
        assertEquals(true, context.isPayMail());
        // The document has no traco entry, so getTracoUri is null.
        assertNull(context.getTracoUri());
        assertEquals("mailapi mail_send", response.getScopeResolver().resolveScope(context.getMailServiceAtHint()));
        // A single invalidation, for the scope context, shows exactly one retry after the 401. A
        // second invalidation would have asked for token-3, which the server refuses.
        assertEquals(List.of("context"), invalidated);
    }
}

/*
 * The loopback token endpoint records each request's Authorization header and decoded form fields,
 * then answers according to the grant type, user name and password. The authenticator is built
 * from a JSON client configuration whose endpoints point at that server. The tests therefore check
 * both what the authenticator sends and how it turns the server's answers into tokens or login
 * exceptions.
 */
package com.meltarix.portal.android.lib.oauth2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.meltarix.portal.android.lib.authenticator.oauth2client.JsonOAuth2ClientFactoryFactory;
import com.meltarix.portal.android.lib.oauth2.exceptions.AccountLockedException;
import com.meltarix.portal.android.lib.oauth2.exceptions.AccountNotFoundPasswordWrongException;
import com.sun.net.httpserver.HttpServer;

import org.dmfs.oauth2.client.OAuth2AccessToken;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.apache.commons.io.IOUtils;

/**
 * The sign-in grants against a small token endpoint on the loopback host.
 */
@RunWith(RobolectricTestRunner.class)
public class OAuth2AuthenticatorTest {

    private HttpServer server;
    /**
     * Holds the form fields of the latest request. It is cleared before each parse, so a test sees
     * only its last call.
     */
    private final Map<String, String> lastForm = new HashMap<>();
    /**
     * Holds the Authorization header of the latest request. The password grant test checks that it
     * uses the Basic scheme.
     */
    private String lastAuthorization;
    private OAuth2Authenticator authenticator;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/token", exchange -> {
            lastAuthorization = exchange.getRequestHeaders().getFirst("Authorization");
            lastForm.clear();
            for (String pair : IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8).split("&")) {
                // The limit of 2 keeps any further equals signs in the value, and a pair without
                // an equals sign gets an empty value.
                String[] kv = pair.split("=", 2);
                lastForm.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            String body;
            int status = 200;
            // The refresh grant is checked first and accepts only rt-1. Any other grant that is
            // not a password grant gets 400 unsupported_grant_type.
            if ("refresh_token".equals(lastForm.get("grant_type")) && "rt-1".equals(lastForm.get("refresh_token"))) {
                body = "{\"access_token\":\"at-2\",\"token_type\":\"Bearer\",\"expires_in\":3600}";
            } else if (!"password".equals(lastForm.get("grant_type"))) {
                status = 400;
                body = "{\"error\":\"unsupported_grant_type\"}";
            } else if ("locked@example.org".equals(lastForm.get("username"))) {
                status = 400;
                body = "{\"error\":\"invalid_grant\",\"error_description\":\"Perm.ACCOUNT_LOCKED\"}";
            } else if ("secret".equals(lastForm.get("password"))) {
                body = "{\"access_token\":\"at-1\",\"token_type\":\"Bearer\",\"refresh_token\":\"rt-1\",\"expires_in\":3600}";
            } else {
                status = 400;
                body = "{\"error\":\"invalid_grant\",\"error_description\":\"Perm.INVALID_CREDENTIALS\"}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length is sent with the headers, so the response has a fixed content length
            // before the body is written.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The configuration has a single default entry whose token, authorization and context
        // endpoints all point at this server.
        String config = "{\"default\":{\"client_id\":\"mailapp\",\"client_secret\":\"s3\",\"token_endpoint\":\"" + base
                + "/token\",\"authorization_endpoint\":\"" + base + "/authorize\",\"context_endpoint\":\"" + base + "/\"}}";
        authenticator = new OAuth2Authenticator(
                new JsonOAuth2ClientFactoryFactory(() -> config).oAuth2ClientFactory("gmxde"), new OkHttpClient());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void passwordGrantReturnsTheTokensOfTheServer() throws Exception {
        OAuth2AccessToken token = authenticator.loginWithUsernamePassword("user@example.org", "secret", "user@example.org");

        assertEquals("at-1", token.accessToken().toString());
        assertEquals("rt-1", token.refreshToken().toString());
        assertEquals("user@example.org", lastForm.get("username"));
        // Only the presence of device_name is checked, so its value is left open.
        assertTrue(lastForm.containsKey("device_name"));
        assertTrue(lastAuthorization.startsWith("Basic "));
    }

    @Test
    public void refusalsOfThePasswordGrantBecomeTheirLoginExceptions() throws Exception {
        try {
            // The password is correct, so only the lock can cause the refusal. The exception
            // carries the account name the call was given.
            authenticator.loginWithUsernamePassword("locked@example.org", "secret", "locked@example.org");
            fail("locked account signed in");
        } catch (AccountLockedException expected) {
            assertEquals("locked@example.org", expected.getAccountName());
        }
        try {
            // The same user as the successful grant, with a wrong password, reaches the
            // INVALID_CREDENTIALS branch and its exception.
            authenticator.loginWithUsernamePassword("user@example.org", "wrong", "user@example.org");
            fail("wrong password signed in");
        } catch (AccountNotFoundPasswordWrongException expected) {
            // wrong password
        }
    }

    @Test
    public void refreshGrantSendsTheStoredRefreshToken() throws Exception {
        // rt-1 is the refresh token the endpoint accepts. The scope given here must arrive in the
        // form as scope.
        OAuth2AccessToken token = authenticator.getAccessToken("rt-1", "mailapi");

        assertEquals("at-2", token.accessToken().toString());
        assertEquals("mailapi", lastForm.get("scope"));
    }
}

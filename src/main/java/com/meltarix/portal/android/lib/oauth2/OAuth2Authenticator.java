package com.meltarix.portal.android.lib.oauth2;

import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;

import com.meltarix.portal.android.lib.authenticator.RefreshOAuth2AccessToken;
import com.meltarix.portal.android.lib.authenticator.oauth2client.OAuth2ClientFactory;
import com.meltarix.portal.android.lib.oauth2.exceptions.ExceptionMapper;
import com.meltarix.portal.android.lib.oauth2.exceptions.OAuth2LoginException;
import com.meltarix.portal.android.lib.oauth2.grants.AuthCodeGrant;
import com.meltarix.portal.android.lib.oauth2.grants.LegacyTokenExchangeGrant;
import com.meltarix.portal.android.lib.oauth2.grants.TokenGrant;

import java.io.IOException;
import java.net.URI;

import okhttp3.OkHttpClient;

import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.okhttp.PlainOkHttpExecutor;
import org.dmfs.oauth2.client.OAuth2AccessToken;
import org.dmfs.oauth2.client.grants.TokenRefreshGrant;
import org.dmfs.oauth2.client.scope.EmptyScope;
import org.dmfs.oauth2.client.scope.StringScope;

/**
 * Perform different grant type calls for oauth authentication.
 */
public class OAuth2Authenticator {

    @NonNull
    private final HttpRequestExecutor executor;

    @NonNull
    private final OAuth2ClientFactory clientFactory;

    /**
     * One mapper per authenticator. It turns a ProtocolError into a more specific login exception
     * where it can.
     */
    private final ExceptionMapper exceptionMapper = new ExceptionMapper();

    /**
     * Constructor.
     *
     * @param clientFactory Object of {@link OAuth2ClientFactory} to create ouauth client.
     * @param okHttpClient  okhttp client object.
     */
    public OAuth2Authenticator(@NonNull OAuth2ClientFactory clientFactory, @NonNull OkHttpClient okHttpClient) {
        this.clientFactory = clientFactory;
        // The executor wraps the given client in a supplier, so every grant sends its request
        // through that same OkHttpClient instance.
        executor = new PlainOkHttpExecutor(() -> okHttpClient);
    }

    /**
     * Perform login with the legacy token grant.
     *
     * @param legacyToken User session token.
     * @return Created {@link OAuth2AccessToken}.
     * @throws IOException       on error
     * @throws ProtocolException on error
     * @throws ProtocolError     on error
     */
    public OAuth2AccessToken loginWithLegacyToken(final @NonNull String legacyToken) throws ProtocolException, ProtocolError, IOException {
        // The "%s %s" argument is the device description, manufacturer then model, e.g. "Google
        // Pixel 7". The same format is sent by the username/password grant.
        LegacyTokenExchangeGrant grant = new LegacyTokenExchangeGrant(clientFactory.legacyTokenOAuth2Client(),
                "mobile",
                legacyToken,
                EmptyScope.INSTANCE, String.format("%s %s", Build.MANUFACTURER, Build.MODEL));

        // Blocking network call, so it must not run on the main thread. Server and transport
        // failures arrive as the declared exceptions.
        return grant.accessToken(executor);
    }

    /**
     * Get available access token for provided scope by using username and password as authentication param.
     *
     * @param username Account username.
     * @param password Account password.
     * @return oAuth2AccessToken object
     * @throws IOException       Exception during accessToken request
     * @throws ProtocolException Exception during accessToken request
     * @throws ProtocolError     Exception during accessToken request
     * @deprecated Use {@link #loginWithUsernamePassword(String, String, String)} instead.
     */
    @Deprecated
    public OAuth2AccessToken login(String username, String password) throws ProtocolException, ProtocolError, IOException {
        // An empty scope string is passed on as a StringScope.
        return login(username, password, "");
    }

    /**
     * Get available access token for provided scope by using username and password as authentication param.
     *
     * @param username    Account username.
     * @param password    Account password.
     * @param accountName Account name.
     * @return oAuth2AccessToken object
     * @throws IOException             Exception during accessToken request
     * @throws ProtocolException       Exception during accessToken request
     * @throws OAuth2LoginException    when login fails because of various reasons
     * @throws ProtocolError           when something is wrong with the OAuth2-server
     */
    public OAuth2AccessToken loginWithUsernamePassword(final String username, final String password, final String accountName) throws IOException, ProtocolException, OAuth2LoginException, ProtocolError {
        try {
            // The third argument here is the scope, sent as an empty string. accountName is used
            // only when mapping a failure.
            return login(username, password, "");
        } catch (ProtocolError error) {
            // The mapper may throw a more specific OAuth2LoginException for this account.
            exceptionMapper.throwSpecificException(error, accountName);
            // Reached only if the mapper returned without throwing. The original ProtocolError is
            // then rethrown, so no failure is swallowed.
            throw error;
        }
    }

    /**
     * Login with given authorization code and code verifier.
     *
     * @param authorizationCode the one time authorization code.
     * @param redirectUrl       the redirect url used when creating the code.
     * @param codeVerifier      the code verifier.
     * @param scope             the requested scope of token.
     * @return {@link OAuth2AccessToken}.
     * @throws IOException       on error
     * @throws ProtocolException on error
     * @throws ProtocolError     on error
     */
    public OAuth2AccessToken loginWithAuthorizationCode(
            final @NonNull String authorizationCode,
            final @NonNull URI redirectUrl,
            final @NonNull String codeVerifier,
            final @NonNull String scope) throws ProtocolException, ProtocolError, IOException {

        // PKCE code exchange. codeVerifier must be the value whose challenge was sent in
        // createAuthorizationUrl. redirectUrl must match the redirect_uri used there.
        AuthCodeGrant authCodeGrant = new AuthCodeGrant(
                clientFactory.oAuth2Client(),
                authorizationCode,
                redirectUrl.toASCIIString(),
                new StringScope(scope),
                codeVerifier,
                clientFactory.getClientCredentials().clientId());

        return authCodeGrant.accessToken(executor);
    }

    /**
     * Create the authorization url with given params needed for getting the one time authorization token.
     *
     * @param redirectUrl the redirect url to which the authorization code is sent.
     * @param state       an additional security state string.
     * @param codeEcode   the created code to recheck after getting code with url.
     * @return the url under which the authorization token can be get.
     */
    public Uri createAuthorizationUrl(
            final @NonNull String redirectUrl,
            final @NonNull String state,
            final @NonNull String codeEcode
    ) {

        // Builds a PKCE authorization request. The caller supplies the code challenge, and with
        // method S256 it must be the hashed form of the verifier passed later to
        // loginWithAuthorizationCode. The caller should compare state with the value returned on
        // redirect.
        return Uri.parse(clientFactory.authorizationEndpoint()).buildUpon()
                .appendQueryParameter("client_id", clientFactory.getClientCredentials().clientId())
                .appendQueryParameter("redirect_uri", redirectUrl)
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("state", state)
                .appendQueryParameter("code_challenge", codeEcode)
                .appendQueryParameter("code_challenge_method", "S256")
                .build();
    }

    /**
     * Get available access token for provided scope by using username and password as authentication param.
     *
     * @param username Account username.
     * @param password Account password.
     * @param scope    e.g. "mailapi auth"
     * @return oAuth2AccessToken object
     * @throws IOException       Exception during accessToken request
     * @throws ProtocolException Exception during accessToken request
     * @throws ProtocolError     Exception during accessToken request
     */
    public OAuth2AccessToken login(String username, String password, String scope) throws ProtocolException, ProtocolError, IOException {
        // Password grant. The device description goes with the credentials, as in the legacy
        // exchange.
        TokenGrant grant = new TokenGrant(
                clientFactory.oAuth2Client(),
                username,
                password,
                new StringScope(scope),
                String.format("%s %s", Build.MANUFACTURER, Build.MODEL));

        return grant.accessToken(executor);
    }

    /**
     * Get refreshed access token for provided refresh token.
     *
     * @param refreshToken    Refresh token from previous authentication.
     * @param scope           e.g. "mailapi auth"
     * @return oAuth2AccessToken object
     * @throws IOException       Exception during accessToken request
     * @throws ProtocolException Exception during accessToken request
     * @throws ProtocolError     Exception during accessToken request
     */
    public OAuth2AccessToken getAccessToken(
            String refreshToken, String scope) throws ProtocolException, IOException, ProtocolError {

        // Wraps the stored refresh token in a token object only so that TokenRefreshGrant can read
        // it. The scope given here is the one requested for the new token.
        OAuth2AccessToken accessToken = new RefreshOAuth2AccessToken(refreshToken, new StringScope(scope));
        // Uses the same client as the password and code grants, so the refresh goes to the same
        // token endpoint.
        TokenRefreshGrant refreshGrant = new TokenRefreshGrant(clientFactory.oAuth2Client(), accessToken);

        return refreshGrant.accessToken(executor);
    }
}

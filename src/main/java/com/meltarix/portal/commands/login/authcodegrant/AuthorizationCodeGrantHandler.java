/*
 * Holds the PKCE verifier and nonce of the one grant in progress, synchronized on the handler.
 * startAuthorizationCodeGrant replaces them, while parseRedirect and getCodeVerifier read them. A
 * redirect is accepted only if the first part of its state equals the stored nonce, so once a
 * newer grant has begun, a redirect from an earlier start is rejected.
 */
package com.meltarix.portal.commands.login.authcodegrant;

import android.net.Uri;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.inject.Inject;

/**
 * The multi-factor sign-in: starts an OAuth2 authorization-code grant with PKCE in the browser
 * and reads the redirect. The state carries a nonce, the mail address and the brand, so the
 * redirect can be matched to the grant that was started last.
 */
public class AuthorizationCodeGrantHandler {
    private final OAuth2AuthenticatorFactory authenticatorFactory;
    private final CodeVerifierUtil codeVerifierUtil;
    /**
     * Both fields are null until the first start and are replaced on every start.
     */
    private String codeVerifier;
    private String nonce;

    @Inject
    public AuthorizationCodeGrantHandler(OAuth2AuthenticatorFactory authenticatorFactory, CodeVerifierUtil codeVerifierUtil) {
        this.authenticatorFactory = authenticatorFactory;
        this.codeVerifierUtil = codeVerifierUtil;
    }

    /** The authorization URI to open in the browser. */
    public synchronized Uri startAuthorizationCodeGrant(String email, String redirectUri, String brand) {
        codeVerifier = codeVerifierUtil.generateCodeVerifier();
        nonce = UUID.randomUUID().toString();
        // Email and brand are encoded as URL-safe Base64, which cannot contain '|', so the split
        // in parseRedirect always finds exactly three parts.
        String state = nonce + "|" + encode(email) + "|" + encode(brand);
        return authenticatorFactory.create(brand)
                .createAuthorizationUrl(redirectUri, state, codeVerifierUtil.createCodeChallenge(codeVerifier));
    }

    /** The verifier of the grant started last, needed to exchange its code. */
    public synchronized String getCodeVerifier() {
        return codeVerifier;
    }

    public synchronized AuthorizationCodeContainer parseRedirect(Uri redirect, String expectedRedirectUri)
            throws AuthorizationCodeGrantException {
        // A plain prefix check on the whole string, so a redirect with extra path or query after
        // the expected URI passes.
        if (redirect == null || !redirect.toString().startsWith(expectedRedirectUri)) {
            throw new AuthorizationCodeGrantException(AuthorizationCodeGrantException.INVALID_REDIRECT);
        }
        String error = redirect.getQueryParameter("error");
        // An error parameter wins over any code in the same redirect.
        if (error != null) {
            throw new AuthorizationCodeGrantException(error);
        }
        String code = redirect.getQueryParameter("code");
        String state = redirect.getQueryParameter("state");
        // A limit of -1 keeps trailing empty parts, so a state that ends in '|' because the brand
        // is empty still yields three parts.
        String[] parts = state != null ? state.split("\\|", -1) : new String[0];
        // With no grant started, nonce is null and every redirect is rejected as invalid state.
        if (code == null || parts.length != 3 || nonce == null || !nonce.equals(parts[0])) {
            throw new AuthorizationCodeGrantException(AuthorizationCodeGrantException.INVALID_STATE);
        }
        // The nonce is not cleared, so the same redirect parses again until the next start.
        return new AuthorizationCodeContainer(decode(parts[1]), decode(parts[2]), code, expectedRedirectUri);
    }

    /**
     * A null value is encoded as the empty string and decodes back as empty, not null.
     */
    private static String encode(String value) {
        return Base64.encodeToString((value != null ? value : "").getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    private static String decode(String value) {
        return new String(Base64.decode(value, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), StandardCharsets.UTF_8);
    }
}

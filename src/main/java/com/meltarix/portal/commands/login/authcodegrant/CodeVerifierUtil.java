/*
 * AuthorizationCodeGrantHandler uses both methods when a grant starts: it keeps the verifier and
 * puts the challenge in the authorization URL.
 */
package com.meltarix.portal.commands.login.authcodegrant;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.inject.Inject;

/**
 * PKCE (RFC 7636): a random code verifier and its S256 code challenge.
 */
public class CodeVerifierUtil {
    private final SecureRandom random = new SecureRandom();

    @Inject
    public CodeVerifierUtil() {
    }

    public String generateCodeVerifier() {
        // 32 bytes encode to 43 characters without padding, within the 43 to 128 characters
        // allowed for a verifier.
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        return encode(bytes);
    }

    public String createCodeChallenge(String codeVerifier) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // US-ASCII is enough because the verifier holds only URL-safe Base64 characters; the
            // 32-byte digest also encodes to 43 characters.
            return encode(digest.digest(codeVerifier.getBytes(StandardCharsets.US_ASCII)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("SHA-256 missing", e);
        }
    }

    private static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}

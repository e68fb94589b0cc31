/*
 * Runs one authorized request. execute first makes sure the mobile context and the request's
 * service exist, then gets a token for the scope and sends through the subclass. On a 401 answer
 * it discards that response, invalidates the scope's token and sends once more. Subclasses supply
 * the scope, the sending, the status code and the discarding. LoginSession supplies the shared
 * context, the version and the lock.
 */
package com.meltarix.portal.android.lib.requestflow;

import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;

import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;

import java.io.IOException;

/**
 * The steps every authorized request goes through: load the mobile context when it (or the service) is missing,
 * fetch the access token of the request's scope, send, and on a 401 answer send once more with a fresh token.
 * Every failure reaches the caller as a {@link RequestException} whose inner exception tells the cause.
 *
 * @param <R> type of the response
 */
abstract class RequestFlow<R> {

    private final LoginSession loginSession;
    private final AccessTokenProvider accessTokenProvider;

    RequestFlow(LoginSession loginSession, AccessTokenProvider accessTokenProvider) {
        this.loginSession = loginSession;
        this.accessTokenProvider = accessTokenProvider;
    }

    public abstract String getOAuthScope();

    /** True when the service of this request exists; it is built from the mobile context. */
    public boolean isRequestReady() {
        return true;
    }

    abstract R send(String accessToken) throws IOException, RequestException;

    abstract int code(R response);

    abstract void discard(R response);

    /**
     * Callers get back the response of the last attempt, which may be a failing status other than
     * 401 or even a second 401.
     */
    public R execute() throws RequestException {
        ensureMobileContext();
        String scope = getOAuthScope();
        R response = send(scope, accessToken(scope));
        // There is only one retry: if the second answer is also 401, it goes back to the caller
        // unchanged.
        if (code(response) == 401) {
            // The refused response is released before the new one replaces it, and the token is
            // invalidated so that accessToken does not hand it out again.
            discard(response);
            accessTokenProvider.invalidateTokenOfScope(scope);
            response = send(scope, accessToken(scope));
        }
        return response;
    }

    private void ensureMobileContext() throws RequestException {
        // Read before the check, so a reload by another thread in between changes the version and
        // is noticed inside the lock.
        int version = loginSession.getVersion();
        if (!loginSession.isMobileContextAvailable() || !isRequestReady()) {
            synchronized (loginSession.getLock()) {
                // another thread may have loaded it meanwhile
                if (loginSession.getVersion() == version) {
                    try {
                        // A RequestException from the reload passes through unchanged; only a
                        // LoginException is wrapped.
                        loginSession.requestMobileContext();
                    } catch (LoginException e) {
                        throw new RequestException("Could not load the mobile context", e);
                    }
                }
            }
        }
        // Checked again after any reload, whether this thread's or another's, since the context
        // may still lack this request's service.
        if (!isRequestReady()) {
            throw new RequestException("Service not available in the mobile context");
        }
    }

    private String accessToken(String scope) throws RequestException {
        try {
            return accessTokenProvider.provideAccessToken(scope);
        } catch (AuthenticatorException | OperationCanceledException e) {
            // Authenticator failures and cancellations go to the session first; IO errors are only
            // wrapped.
            loginSession.handleTokenInvalidException(e);
            throw new RequestException("Could not get an access token", e);
        } catch (IOException e) {
            throw new RequestException("Could not get an access token", e);
        }
    }

    /**
     * Wraps transport errors with the scope in the message; a RequestException from the subclass
     * passes through as is.
     */
    private R send(String scope, String token) throws RequestException {
        try {
            return send(token);
        } catch (IOException e) {
            throw new RequestException("Request failed for scope " + scope, e);
        }
    }
}

/*
 * Per-scope token source for RequestFlow. A flow asks it for the header value of a scope, and
 * after a 401 answer invalidates that scope before asking again.
 */
package com.meltarix.portal.android.lib.requestflow;

import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;

import java.io.IOException;

/**
 * Hands out access tokens per scope, caching them until they are invalidated.
 */
public interface AccessTokenProvider {

    /** @return the value for the Authorization header */
    String provideAccessToken(String scope) throws AuthenticatorException, OperationCanceledException, IOException;

    AccessToken provideAccessTokenDetails(String scope) throws AuthenticatorException, OperationCanceledException, IOException;

    void invalidateTokenOfScope(String scope);

    void invalidateAllAccessTokens();
}

/*
 * Supplies the token and UAS host that UasAuthenticator.createSession reads once per call.
 */
package com.meltarix.portal.network.auth;

/**
 * An account that can sign in to the brand's UAS with a legacy login token.
 */
public interface LoginTokenProvider {
    String getLoginToken();

    String getUasHost();
}

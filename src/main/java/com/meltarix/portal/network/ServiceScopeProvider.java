/*
 * One-method contract returning the scope string for a service's token requests.
 */
package com.meltarix.portal.network;

/**
 * Gives the OAuth scope of one service, read from the current mobile context each time.
 */
public interface ServiceScopeProvider {
    String getOAuthScope();
}

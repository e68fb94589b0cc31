/*
 * Extends credential lookup with invalidate. OAuth2CredentialsStore implements it by dropping the
 * AccountManager auth token.
 */
package com.meltarix.davsync.davclient.http.auth;

import org.dmfs.httpessentials.executors.authorizing.CredentialsStore;

/**
 * A {@link CredentialsStore} that can drop credentials the server refused.
 */
public interface InvalidatingCredentialsStore<T> extends CredentialsStore<T>
{
    void invalidate(T credentials);
}

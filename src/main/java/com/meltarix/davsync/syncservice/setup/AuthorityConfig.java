/*
 * Read by SyncAdapter once per sync run and kept by AccountAuthorityConfigs in the account's user
 * data.
 */
package com.meltarix.davsync.syncservice.setup;

import org.dmfs.oauth2.client.OAuth2Scope;

import java.net.URI;

/**
 * How an authority (contacts or calendar) of an account is synced: the server to start discovery at and the OAuth2 scope
 * of the access token.
 */
public interface AuthorityConfig
{
    String authority();

    URI uri();

    OAuth2Scope scope();
}

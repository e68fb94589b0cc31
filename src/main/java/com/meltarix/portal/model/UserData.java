/*
 * Reads user details out of an account's store uri.
 */
package com.meltarix.portal.model;

import java.net.URI;

/**
 * What an account's store uri ("rest://{token}@{brand}:80") carries about its user.
 */
public class UserData {

    private final URI storeUri;

    public UserData(final URI storeUri) {
        this.storeUri = storeUri;
    }

    /** The (encrypted) token kept as the uri's user info, or null. */
    public String getLoginToken() {
        return storeUri.getUserInfo();
    }
}

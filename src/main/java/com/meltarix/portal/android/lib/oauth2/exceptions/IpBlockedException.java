/*
 * Thrown by ExceptionMapper when the error description contains "Perm.IP_BLOCKED"; it keeps the
 * account name.
 */
package com.meltarix.portal.android.lib.oauth2.exceptions;

/**
 * Sign-ins from this IP address are blocked.
 */
public class IpBlockedException extends OAuth2LoginException {

    public IpBlockedException(String message, String accountName, Throwable cause) {
        super(message, accountName, cause);
    }
}

/*
 * Carries an AccountManager error code together with its message, so an authenticator can return
 * the failure in the bundle form AccountManager expects.
 */
package com.meltarix.portal.android.lib.authenticator;

import android.accounts.AccountManager;
import android.os.Bundle;

/**
 * A token could not be handed out; carries the {@link AccountManager} error code for the caller.
 */
public class AuthenticationException extends Exception {

    private final int errorCode;

    public AuthenticationException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    /**
     * The error as the account manager's result bundle.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // The code and message go under the standard error keys, and a null message is stored as
        // null.
        bundle.putInt(AccountManager.KEY_ERROR_CODE, errorCode);
        bundle.putString(AccountManager.KEY_ERROR_MESSAGE, getMessage());
        return bundle;
    }
}

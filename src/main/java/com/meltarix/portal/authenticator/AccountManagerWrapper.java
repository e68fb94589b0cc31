/*
 * Fetches the AccountManager once, at construction, and hands out that same instance. A subclass
 * can override getAccountManager to supply another.
 */
package com.meltarix.portal.authenticator;

import android.accounts.AccountManager;
import android.content.Context;

/**
 * Holds the system AccountManager for the login checks, so they can be given another one in
 * tests.
 */
public class AccountManagerWrapper {

    private final AccountManager accountManager;

    public AccountManagerWrapper(final Context context) {
        this.accountManager = AccountManager.get(context);
    }

    public AccountManager getAccountManager() {
        return accountManager;
    }
}

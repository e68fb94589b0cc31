/*
 * Base of the account events: holds the single account an event concerns, fixed at construction
 * and read through getAccount.
 */
package com.meltarix.portal.android.onlinestorage.account.events;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;

/**
 * A change of the module's accounts, posted (sticky) on the event bus; the account it concerns
 * may be null when none is left.
 */
public abstract class GenericAccountEvent {

    private final OnlineStorageAccount account;

    protected GenericAccountEvent(OnlineStorageAccount account) {
        // Stored without a check, so a null account is kept as null.
        this.account = account;
    }

    public OnlineStorageAccount getAccount() {
        // May return null; subscribers must check before using the account.
        return account;
    }
}

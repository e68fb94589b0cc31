/*
 * Carries the account just added, passing it up to GenericAccountEvent, which holds it for
 * getAccount().
 */
package com.meltarix.portal.android.onlinestorage.account.events;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;

/**
 * An account came into the module; it is the selected account now.
 */
public class AccountAddedEvent extends GenericAccountEvent {

    public AccountAddedEvent(OnlineStorageAccount account) {
        super(account);
    }
}

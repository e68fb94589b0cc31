/*
 * Carries the account that was removed, stored by GenericAccountEvent and read back through
 * getAccount().
 */
package com.meltarix.portal.android.onlinestorage.account.events;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;

/**
 * An account left the module (the removed account).
 */
public class AccountRemovedEvent extends GenericAccountEvent {

    public AccountRemovedEvent(OnlineStorageAccount account) {
        super(account);
    }
}

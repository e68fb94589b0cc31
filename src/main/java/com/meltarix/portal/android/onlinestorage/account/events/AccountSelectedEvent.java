/*
 * Carries the newly selected account, which GenericAccountEvent stores and returns from
 * getAccount().
 */
package com.meltarix.portal.android.onlinestorage.account.events;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;

/**
 * Another account was selected (the selected account).
 */
public class AccountSelectedEvent extends GenericAccountEvent {

    public AccountSelectedEvent(OnlineStorageAccount account) {
        super(account);
    }
}

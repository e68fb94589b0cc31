/*
 * Carries which account hit its storage limit, so a subscriber can react for that account only.
 * The value is fixed at construction.
 */
package com.meltarix.portal.android.onlinestorage.transfer.events;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;

/**
 * Posted sticky when an upload stopped because the account's storage is full; the upload queue
 * then offers more storage.
 */
public class QuotaLimitReachedEvent {

    private final AccountId accountId;

    public QuotaLimitReachedEvent(AccountId accountId) {
        this.accountId = accountId;
    }

    public AccountId getAccountId() {
        return accountId;
    }
}

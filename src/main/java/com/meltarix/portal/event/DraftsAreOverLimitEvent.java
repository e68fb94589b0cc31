/*
 * Carries the affected Account exactly as given, without a null check, so receivers know which
 * mailbox the drafts belong to.
 */
package com.meltarix.portal.event;

import com.meltarix.portal.account.Account;

/** The drafts do not fit into the mailbox any more. */
public class DraftsAreOverLimitEvent {
    private final Account account;

    public DraftsAreOverLimitEvent(Account account) {
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }
}

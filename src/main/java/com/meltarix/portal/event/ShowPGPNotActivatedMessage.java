/*
 * Carries only the account id, fixed at construction, so a receiving screen can tell whether the
 * message concerns its account.
 */
package com.meltarix.portal.event;

/** Asks the screen to tell that PGP is not activated for the account. */
public class ShowPGPNotActivatedMessage {
    private final long accountId;

    public ShowPGPNotActivatedMessage(long accountId) {
        this.accountId = accountId;
    }

    public long getAccountId() {
        return accountId;
    }
}

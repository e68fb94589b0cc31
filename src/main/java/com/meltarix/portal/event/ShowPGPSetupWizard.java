/*
 * Holds just the id of the account the wizard should run for, set once in the constructor.
 */
package com.meltarix.portal.event;

/** Asks the screen to start the PGP setup wizard for the account. */
public class ShowPGPSetupWizard {
    private final long accountId;

    public ShowPGPSetupWizard(long accountId) {
        this.accountId = accountId;
    }

    public long getAccountId() {
        return accountId;
    }
}

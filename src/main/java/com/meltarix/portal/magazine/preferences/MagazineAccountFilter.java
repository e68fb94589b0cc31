/*
 * Chooses which account the magazine uses by checking the default account first and then walking
 * all accounts from Preferences. MagazineAccessTokenProvider and MagazinePushAccountManager read
 * the result.
 */
package com.meltarix.portal.magazine.preferences;

import android.app.Application;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.manager.PayMailManager;

/**
 * Picks the account the magazine (news tab and breaking news) works with: the default account when
 * it is a German-market one, else the first such account; paying customers first.
 */
public class MagazineAccountFilter {

    private final Application application;
    private final Preferences preferences;
    private final PayMailManager payMailManager;

    public MagazineAccountFilter(Application application, Preferences preferences, PayMailManager payMailManager) {
        this.application = application;
        this.preferences = preferences;
        this.payMailManager = payMailManager;
    }

    /**
     * An account counts when it is non-null and isDach() is true; accepting null lets the default
     * account be checked directly.
     */
    public boolean isMagazineAccount(Account account) {
        return account != null && account.isDach();
    }

    /** Null when no account can use the magazine. */
    public Account getMagazineAccount() {
        Account defaultAccount = preferences.getDefaultAccount();
        // The default account wins even when another qualifying account is a paying one.
        if (isMagazineAccount(defaultAccount)) {
            return defaultAccount;
        }
        Account candidate = null;
        for (Account account : preferences.getAccounts()) {
            if (isMagazineAccount(account)) {
                if (payMailManager.isPayMailAccount(account.getId())) {
                    return account;
                }
                // Keeps the first qualifying account as a fallback. Example: with A (qualifies,
                // not paying) and then B (qualifies, paying), the loop returns B; with only A, the
                // loop ends and A is returned.
                if (candidate == null) {
                    candidate = account;
                }
            }
        }
        return candidate;
    }
}

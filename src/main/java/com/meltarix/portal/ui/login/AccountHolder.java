/*
 * Lets the login steps share one account through the activity that hosts them.
 */
package com.meltarix.portal.ui.login;

import com.meltarix.portal.account.Account;

/**
 * Keeps the account that the login steps set up.
 */
public interface AccountHolder {
    void setAccount(Account account);

    Account getAccount();
}

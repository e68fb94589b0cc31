/*
 * Finds the magazine account through MagazineAccountFilter, asks that account's mail communicator
 * for a magazine token and wraps the token as a Bearer header value. Any exception from the lookup
 * or the request reaches the caller; MagazineViewModel logs it.
 */
package com.meltarix.portal.magazine.model;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.magazine.preferences.MagazineAccountFilter;
import com.meltarix.portal.network.MailCommunicatorProvider;

/**
 * Gets a fresh magazine token of the magazine account (blocking; not on the main thread).
 */
public class MagazineAccessTokenProvider {

    private final MagazineAccountFilter magazineAccountFilter;
    private final MailCommunicatorProvider mailCommunicatorProvider;

    public MagazineAccessTokenProvider(MagazineAccountFilter magazineAccountFilter,
                                       MailCommunicatorProvider mailCommunicatorProvider) {
        this.magazineAccountFilter = magazineAccountFilter;
        this.mailCommunicatorProvider = mailCommunicatorProvider;
    }

    /** Null without a magazine account. */
    public AccessToken getAccessToken() throws Exception {
        Account account = magazineAccountFilter.getMagazineAccount();
        if (account == null) {
            return null;
        }
        // The communicator is picked by the account's UUID, and this class keeps no token between
        // calls.
        String token = mailCommunicatorProvider.getMailCommunicator(account.getUuid()).getMagazineAccessToken();
        // Example: a returned token abc becomes the header value "Bearer abc".
        return new AccessToken("Bearer " + token);
    }
}

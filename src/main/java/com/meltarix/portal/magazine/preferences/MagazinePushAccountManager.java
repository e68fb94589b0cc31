/*
 * Resolves the breaking-news account id from a MagazinePreferenceManager supplied by the caller,
 * falling back to MagazineAccountFilter.
 */
package com.meltarix.portal.magazine.preferences;

import com.meltarix.portal.account.Account;

/**
 * The account breaking news are registered for: the one stored at registration, or, before any
 * registration, the magazine account. 0 when there is none.
 */
public class MagazinePushAccountManager {

    private final MagazineAccountFilter magazineAccountFilter;

    public MagazinePushAccountManager(MagazineAccountFilter magazineAccountFilter) {
        this.magazineAccountFilter = magazineAccountFilter;
    }

    public long getMagazinePushAccountId(MagazinePreferenceManager magazinePreferenceManager) {
        long storedId = magazinePreferenceManager.getPushUserAccountId();
        // 0 means no id is stored. Example: a stored 0 with no qualifying account gives 0, while a
        // stored 17 gives 17 without consulting the filter.
        if (storedId != 0) {
            return storedId;
        }
        Account account = magazineAccountFilter.getMagazineAccount();
        return account != null ? account.getId() : 0;
    }
}

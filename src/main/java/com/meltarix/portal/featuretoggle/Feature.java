/*
 * Declares the three checks that FeatureManager combines: the config or the override turn a
 * feature on, and the account check decides it per account.
 */
package com.meltarix.portal.featuretoggle;

import com.meltarix.portal.account.Account;

/**
 * One switchable feature: on when the config (or a debug override) enables it, and, per account,
 * when it is also available for that account.
 */
public interface Feature {
    boolean isEnabledByConfig();

    boolean isAvailableForAccount(Account account);

    boolean isEnabledByOverride();
}

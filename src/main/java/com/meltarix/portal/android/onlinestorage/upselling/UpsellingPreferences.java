/*
 * Values are stored in the injected SharedPreferences under the key prefix followed by the account
 * id's value, so each account has its own threshold. getNextPercentageToNotify falls back to
 * UpsellingConfig's percentage while nothing is stored. That is also the state after
 * resetPercentage removes the key.
 */
package com.meltarix.portal.android.onlinestorage.upselling;

import android.content.SharedPreferences;

import com.meltarix.portal.android.onlinestorage.config.UpsellingConfig;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;

import javax.inject.Inject;

/**
 * Remembers per account from which used-storage percentage on the next "storage nearly full"
 * notification is shown: first the configured upselling percentage, then, after a notification,
 * the next step of STEP percent above the usage seen.
 */
public class UpsellingPreferences {

    static final int STEP = 5;
    private static final String KEY_NEXT_PERCENTAGE = "upselling.next_percentage.";

    @Inject
    SharedPreferences preferences;
    @Inject
    UpsellingConfig upsellingConfig;

    public UpsellingPreferences() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public int getNextPercentageToNotify(AccountId accountId) {
        return preferences.getInt(KEY_NEXT_PERCENTAGE + accountId.getValue(), upsellingConfig.getUpsellingPercentage());
    }

    /**
     * Takes the used percentage as the new baseline: the next notification comes at the next
     * step above it (e.g. 83 gives 85), never above 100.
     */
    public void setNearestPossiblePercentage(AccountId accountId, int currentUsedPercentage) {
        // Integer division rounds down to a step before one is added, so an exact multiple moves a
        // full step: 85 gives 90, 98 gives 100, and 100 stays 100 because of the cap.
        int next = Math.min((currentUsedPercentage / STEP + 1) * STEP, 100);
        // apply() changes the in-memory value at once and writes it to disk in the background.
        preferences.edit().putInt(KEY_NEXT_PERCENTAGE + accountId.getValue(), next).apply();
    }

    public void resetPercentage(AccountId accountId) {
        preferences.edit().remove(KEY_NEXT_PERCENTAGE + accountId.getValue()).apply();
    }
}

/*
 * Filters the stored accounts to those that the brand matcher accepts and that have
 * SMART_INBOX_SETUP activated in the FeatureManager. Among those, it prefers the default account.
 */
package com.meltarix.portal.ui.smartinbox

import android.app.Application
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager

/**
 * Picks the account whose smart inbox settings open when none is named: the default account if
 * smart inbox setup is on for it, else the first account of a smart inbox brand with it on.
 */
class SmartInboxSettingsAccountFilter(
    private val application: Application,
    private val preferences: Preferences,
    private val featureManager: FeatureManager,
    private val smartInboxAccountBrandMatcher: SmartInboxAccountBrandMatcher
) {
    fun getBestMatchingAccountForSmartInboxSettings(): Account? {
        val candidates = preferences.accounts.filter {
            smartInboxAccountBrandMatcher.matches(it) &&
                featureManager.isFeatureActivatedForAccount(it, FeatureEnum.SMART_INBOX_SETUP)
        }
        val defaultAccount = preferences.defaultAccount
        // Accounts are matched by uuid. With candidates [A, B] and default B the result is B. With
        // default C, which is not a candidate, or with no default, it is A. With no candidates it
        // is null.
        return candidates.firstOrNull { it.uuid == defaultAccount?.uuid } ?: candidates.firstOrNull()
    }
}

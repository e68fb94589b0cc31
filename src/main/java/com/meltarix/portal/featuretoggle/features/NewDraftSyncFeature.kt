/*
 * Ties new draft sync to the "newDraftSync" key of the features config and offers it to every
 * account. A debug preference acts as the override.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.manager.FeaturesConfigBlock
import android.content.Context
import androidx.preference.PreferenceManager
import com.meltarix.portal.ui.preferences.DebugSettingsFragment

/**
 * New draft sync; the debug settings switch turns it on too.
 */
class NewDraftSyncFeature(private val featuresConfigBlock: FeaturesConfigBlock, private val context: Context) : Feature {
    override fun isEnabledByConfig(): Boolean = featuresConfigBlock.isFeatureEnabled("newDraftSync")

    override fun isAvailableForAccount(account: Account): Boolean = true

    /**
     * Reads the default shared preferences under the debug screen's key. An unset key counts as
     * false, so only an explicitly set switch reports the override as on.
     */
    override fun isEnabledByOverride(): Boolean = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(DebugSettingsFragment.NEW_DRAFT_SYNC, false)
}

/*
 * Answers the three Feature checks for inbox ads. The config check needs two things, a local
 * preference and an ad timeout from the advertisement config. Every account qualifies, and there
 * is no override.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import android.content.Context
import androidx.preference.PreferenceManager
import com.meltarix.portal.manager.AdvertisementConfigBlock

/**
 * Google inbox ads in the mail list (the config's inbox-ad switch).
 */
class GoogleInboxAdFeature(private val advertisementConfigBlock: AdvertisementConfigBlock, private val context: Context) : Feature {
    /**
     * Both conditions must hold. An unset preference reads as false, and a timeout of 0 or less
     * keeps the ads off even when the preference is set.
     */
    override fun isEnabledByConfig(): Boolean = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("nma.messagelist.enabled", false) &&
        advertisementConfigBlock.getInboxAdTimeout() > 0

    override fun isAvailableForAccount(account: Account): Boolean = true

    override fun isEnabledByOverride(): Boolean = false
}

/*
 * Swipe2Upsell is configured by its config block, offered to every account that is not a pay-mail
 * account, and forced through a debug preference.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import android.content.Context
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.manager.PayMailManager
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellConfigBlock
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellDebugPreferences

/**
 * Swipe an inbox ad away to see an upsell; not for pay-mail accounts; the debug switch forces it.
 */
class Swipe2UpsellFeature(private val configBlock: Swipe2UpsellConfigBlock, private val debugPreferences: Swipe2UpsellDebugPreferences, private val context: Context) : Feature {
    override fun isEnabledByConfig(): Boolean = configBlock.isSwipe2UpsellEnabled()

    /**
     * Builds a new PayMailManager on every call, from the context and the application component's
     * preferences, and checks the account by id. A pay-mail account yields false.
     */
    override fun isAvailableForAccount(account: Account): Boolean = !PayMailManager(context, ComponentProvider.getApplicationComponent().preferences).isPayMailAccount(account.id)

    /**
     * The debug preference answers the override on its own, whatever the config says.
     */
    override fun isEnabledByOverride(): Boolean = debugPreferences.isSwipe2UpsellEnabled()
}

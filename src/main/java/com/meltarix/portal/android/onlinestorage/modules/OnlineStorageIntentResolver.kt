/*
 * Decides by intent action alone whether the cloud module takes an intent: either the tab switch
 * action of SmartDriveFragment or the module link action.
 */
package com.meltarix.portal.android.onlinestorage.modules

import android.content.Intent
import com.meltarix.portal.android.lib.moduleintegrator.module.IntentResolver
import com.meltarix.portal.android.onlinestorage.fragment.navigation.SmartDriveFragment

/**
 * Claims for the cloud module the intents it navigates by: the switch to the cloud tab (with a deep navigation
 * target) and the module links of PCLs.
 */
class OnlineStorageIntentResolver : IntentResolver {

    override fun canHandleIntent(intent: Intent): Boolean =
        intent.action == SmartDriveFragment.SWITCH_TO_ONLINE_STORAGE_TAB || intent.action == ACTION_MODULE_LINK

    private companion object {
        const val ACTION_MODULE_LINK = "info.layer.direct.module.link"
    }
}

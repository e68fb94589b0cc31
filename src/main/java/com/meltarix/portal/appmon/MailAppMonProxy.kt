/*
 * Checks the APP_MON feature flag on every send. Events are dropped silently while the flag is off
 * and are sent again once it is on.
 */
package com.meltarix.portal.appmon

import com.meltarix.portal.android.lib.appmon.AppMon
import com.meltarix.portal.android.lib.appmon.events.AppMonEvent
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager

/** Sends AppMon events only while the APP_MON feature is switched on. */
class MailAppMonProxy(
    private val appMon: AppMon,
    private val featureManager: FeatureManager
) {

    fun sendEvent(event: AppMonEvent) {
        if (featureManager.isFeatureEnabled(FeatureEnum.APP_MON)) {
            appMon.sendEvent(event)
        }
    }
}

/*
 * Builds one local promotional message that points the user to the auto-upload preferences. It
 * saves that message through a LocalPCLManager backed by its own database file, and it can delete
 * the message again. Enqueue and delete both use AUTOBACKUP_AFTER_ONBOARDING_ID, so a delete
 * targets the message an earlier enqueue saved. If saving or deleting fails, the exception is
 * reported to CrashInfo as a handled crash instead of reaching the caller.
 */
package com.meltarix.portal.android.onlinestorage.advertising.pcl.local

import android.content.Context

import com.meltarix.android.pcl.local.LocalPCLManager
import com.meltarix.android.pcl.local.LocalPCLMessageBuilder
import com.meltarix.android.pcl.local.LocalPclIdProvider
import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PCLDisplayFilter
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PclLocation
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.module.R

internal class LocalPclEnqueuer(
    val context: Context
) {

    private val localPclManager = LocalPCLManager(context, "OnlineStoragePcl.db")

    /**
     * The message is built outside the try block, so an exception from the builder still reaches
     * the caller; only a failure while saving is reported to CrashInfo.
     */
    fun enqueueAutoBackupAfterOnboardingPcl() {
        val autoBackupAfterOnboardingPcl = createAutoBackupAfterOnboardingPcl()
        try {
            localPclManager.saveLocalPclMessage(autoBackupAfterOnboardingPcl)
        } catch (e: Exception) {
            CrashInfo.submitHandledCrash(e, "Failed to enqueue a local autobackup_after_onboarding PCL")
        }
    }

    fun deleteAutoBackupAfterOnboardingPcl() {
        try {
            // Deleting needs only an id provider, not a built message, so the message is never
            // rebuilt here.
            localPclManager.deleteLocalPCLMessage(
                createLocalPclIdProvider(AUTOBACKUP_AFTER_ONBOARDING_ID)
            )
        } catch (e: Exception) {
            CrashInfo.submitHandledCrash(e, "Failed to delete a local autobackup_after_onboarding PCL")
        }
    }

    private fun createAutoBackupAfterOnboardingPcl(): PCLMessage {
        // Only the timeline blacklist override is set; every other field keeps PCLDisplayFilter's
        // default.
        val pclDisplayFilter =
            PCLDisplayFilter(
                timelineBlacklistOverride = PclLocation.TIMELINE.locationName
            )
        val displayFilterProvider = GenericDisplayFilterProvider(pclDisplayFilter)

        return LocalPCLMessageBuilder(context, createLocalPclIdProvider(AUTOBACKUP_AFTER_ONBOARDING_ID)).apply {
            setTitle(R.string.cloud_pcl_autoupload_title)
            setMessage(R.string.cloud_pcl_autoupload_text)
            setFirstAction("intent://com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesActivity")
            setFirstActionString(R.string.cloud_pcl_autoupload_button_positive)
            setFirstActionHighlight(true)
            setSecondAction("close://")
            setSecondActionString(R.string.close)
            setIconDrawable(R.drawable.cloud_ic_pcl_autobackup)
            setImageDrawable(R.drawable.cloud_ic_pcl_autobackup)
            setDisplayFilterProvider(displayFilterProvider)
            setImportant(false)
            setCampaign(context.getString(R.string.cloud_onboarding_campaign_flow))
            setPclType(3)
        }.build()
    }

    /**
     * Wraps a plain string in an anonymous LocalPclIdProvider, so the builder and the delete call
     * can receive the same id.
     */
    private fun createLocalPclIdProvider(id: String): LocalPclIdProvider {
        return object : LocalPclIdProvider {
            override fun getId(): String = id
        }
    }

    companion object {
        /**
         * The build path and the delete path share this fixed id. If it changes, messages already
         * saved under the old id will no longer be deleted by deleteAutoBackupAfterOnboardingPcl.
         */
        const val AUTOBACKUP_AFTER_ONBOARDING_ID = "9441b80e-7f6c-4880-8942-c3e573e9c431"
    }
}

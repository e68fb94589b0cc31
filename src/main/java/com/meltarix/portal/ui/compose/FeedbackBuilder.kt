/*
 * Builds a plain-text diagnostic report and wraps it in a MailFeedback addressed to the feedback
 * address. getFeedbackText always includes app info and device info. It adds the per-account
 * section and the app-settings section only when the "feedback_settings" flag is true. Each
 * section is built separately, as a raw string or through a StringBuilder, and the sections are
 * joined in a fixed order. The report is rebuilt from the current state on every call.
 */
package com.meltarix.portal.ui.compose

import android.content.Context
import android.os.Build
import android.os.PowerManager
import android.provider.Settings

import com.google.android.gms.common.GoogleApiAvailability
import com.meltarix.portal.MailApplication
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.compose.ui.dialog.DeleteDraftDialogPreferences
import com.meltarix.portal.billing.BillingProduct
import com.meltarix.portal.billing.BillingUserInventory
import com.meltarix.portal.cocosconfig.CocosBucketProvider
import com.meltarix.portal.core.restmail.RESTPushRegistrar
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.helper.VersionCodeProvider
import com.meltarix.portal.helper.versionhistory.AppVersionHistory
import com.meltarix.portal.helper.versionhistory.PrefsAppVersionHistoryFactory
import com.meltarix.portal.manager.PayMailManager
import com.meltarix.portal.model.MailFeedback
import com.meltarix.portal.trackingcrashes.CrashManager
import com.meltarix.portal.ui.dialog.ConfirmDeletePreferences

import de.web.mobile.android.mail.R

import timber.log.Timber

class FeedbackBuilder(
    private val context: Context,
    private val crashManager: CrashManager,
    private val versionCodeProvider: VersionCodeProvider,
    private val preferences: Preferences,
    private val featureManager: FeatureManager,
    private val cocosBucketProvider: CocosBucketProvider,
    private val deleteDraftDialogPreferences: DeleteDraftDialogPreferences,
    private val confirmDeletePreferences: ConfirmDeletePreferences,
    private val billingUserInventory: BillingUserInventory,
    private val payMailManager: PayMailManager,
) {

    /**
     * Turns flags into the localized enabled/disabled strings, so those lines read in the device
     * language.
     */
    private fun boolToString(bool: Boolean): String = if (bool) context.getString(R.string.enabled)
    else context.getString(R.string.disabled)

    fun getFeedbackText(): String {
        val appSettings =
            context.getSharedPreferences("GeneralPreferencePreferences", Context.MODE_PRIVATE)
        // A missing key counts as true, so account and app settings are shared unless the user has
        // turned this flag off.
        val shareParticularSettings = appSettings.getBoolean("feedback_settings", true)

        // When the flag is false, both sections become empty strings, which leaves blank lines in
        // the template below.
        val accountInformation = if (shareParticularSettings) getAccountSpecificInformation() else ""
        val applicationSettings = if (shareParticularSettings) getAppSetting() else ""

        // trimIndent runs on the text after interpolation, so the section texts are already in
        // place when indentation and the blank first and last lines are handled.
        return """

            ${getAppInfo()}
            ${getDeviceInfo()}
            $accountInformation
            $applicationSettings
            """.trimIndent()
    }

    /**
     * Each call recomputes the body through getFeedbackText, so the mail reflects the settings at
     * the moment it is created.
     */
    fun createMailFeedback(): MailFeedback {
        return MailFeedback().apply {
            setTo(context.getString(R.string.feedback_email_address))
            setSubject(context.getString(R.string.feedback_subject))
            setBody(getFeedbackText())
        }
    }

    private fun getAppInfo(): String {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val appVersionHistory: AppVersionHistory = PrefsAppVersionHistoryFactory().appVersionHistoryInfo(
            context,
        )

        // The Subscription lines print raw true/false values rather than the localized strings
        // from boolToString.
        return """

            ----
            ${context.getString(R.string.feedback_version)}: 6.18.6 (${versionCodeProvider.provideVersionCode()}) ${context.getString(R.string.feedback_version_extra)}

            -- Play Services --
            PS Status: ${googleApiAvailability.getErrorString(googleApiAvailability.isGooglePlayServicesAvailable(context))}
            FCM: ${RESTPushRegistrar().firebaseMessagingURN}

            -- Features --
            New draft sync: ${boolToString(featureManager.isFeatureEnabled(FeatureEnum.NEW_DRAFT_SYNC))}

            -- Subscription --
            IAP: ${billingUserInventory.hasProduct(BillingProduct.ADFREE)}
            SKU: ${billingUserInventory.purchasedSku}
            Paymail: ${payMailManager.isPayMailCustomer()}

            -- Various --
            Version History: ${appVersionHistory.versionHistory()}
            Cocos Bucket: ${cocosBucketProvider.getBucket()}
            """.trimIndent()
    }

    private fun getDeviceInfo(): String {
        // The device name and the model are concatenated with no separator between them.
        return """

            -- Device --
            ${context.getString(R.string.feedback_api)}: ${Build.VERSION.SDK_INT}
            ${context.getString(R.string.feedback_device)}: ${Build.DEVICE}${Build.MODEL} (${Build.PRODUCT})
            ${context.getString(R.string.feedback_system)}: ${System.getProperty("os.version")+"("+Build.VERSION.INCREMENTAL+")"}
            ${context.getString(R.string.feedback_locale)}: ${context.resources.configuration.locale}
            Webview: ${getWebViewVersion()}
            PowerSaveMode: ${getPowerSaveModeStatus()}
            AFA: ${getAlwaysFinishActivitiesSetting(context)}
            Device identifier: ${crashManager.getDeviceIdentifier()}
            """.trimIndent()
    }

    private fun getWebViewVersion(): String {
        try {
            // If this package is not installed, the lookup throws. The exception is caught and
            // logged, and the method returns an empty string. A null versionName also becomes an
            // empty string.
            return context.packageManager.getPackageInfo("com.google.android.webview", 0)?.versionName ?: ""
        } catch (e: Exception) {
            Timber.e(e, "Cannot get version of Android System WebView")
        }
        return ""
    }

    private fun getPowerSaveModeStatus(): String {
        try {
            // Any failure, including a failed cast of the system service, is logged and reported
            // as "unknown" instead of breaking the report.
            val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            return if (pm.isPowerSaveMode) "on" else "off"
        } catch (e: Exception) {
            Timber.e(e, "Cannot get if power save mode is turned on")
        }
        return "unknown"
    }

    // 1 means always destroy activities in background
    // 0 means do not destroy activities in background
    private fun getAlwaysFinishActivitiesSetting(context: Context): Int {
        val settings = context.contentResolver
        // The default of -1 marks a setting that cannot be read, keeping it distinct from the
        // documented values 0 and 1.
        return Settings.Global.getInt(settings, Settings.Global.ALWAYS_FINISH_ACTIVITIES, -1)
    }

    private fun getAccountSpecificInformation(): String {
        // Each account gets its own brace-delimited block. If there are no accounts, only the
        // header is written.
        val availableAccounts = preferences.getAvailableAccounts()

        val result = StringBuilder()

        result.appendLine()
        result.appendLine("-- Accounts --")

        for (currentAccount in availableAccounts) {
            writeSettingsForAccount(result, currentAccount)
        }

        return result.toString()
    }

    private fun writeSettingsForAccount(stringBuilder: StringBuilder, currentAccount: Account) {
        stringBuilder.append(currentAccount.email).appendLine(" {")
        stringBuilder.append("Brand: ").appendLine(currentAccount.euebrand.toString())
        stringBuilder.append(context.getString(R.string.account_settings_switch_external_media_title)).append(": ")
            .appendLine(boolToString(currentAccount.isLoadExternalImagesEnabled))
        stringBuilder.append(context.getString(R.string.account_settings_automatic_sync_label)).append(": ")
            .appendLine(boolToString(currentAccount.isUsingPush))
        // These three lines appear only when the feature is active, so when present they always
        // read as enabled.
        if (currentAccount.isSmartInboxEnergyActive) {
            stringBuilder.append("Smart Inbox: ").appendLine(boolToString(currentAccount.isSmartInboxEnergyActive))
        }
        if (currentAccount.isTrackAndTraceActive) {
            stringBuilder.append("Track and Trace: ").appendLine(boolToString(currentAccount.isTrackAndTraceActive))
        }
        if (currentAccount.isSmartInboxNewsletterActive) {
            stringBuilder.append("Newsletter: ").appendLine(boolToString(currentAccount.isSmartInboxNewsletterActive))
        }
        stringBuilder.appendLine("}")
    }

    private fun getAppSetting(): String {
        // Read from a static flag on MailApplication, unlike the two delete confirmations, which
        // come from injected preference objects.
        val allowScreenshots = boolToString(MailApplication.isScreenshotsEnabled())
        val askBeforeDeletingEmails = boolToString(confirmDeletePreferences.getShowDeleteConfirmation())
        val askBeforeDeletingDrafts = boolToString(deleteDraftDialogPreferences.getShowDeleteDraftDialog())

        return """

            -- App Settings --
            ${context.getString(R.string.setting_screenshot_title)}: $allowScreenshots
            ${context.getString(R.string.settings_mail_delete_confirmation_title)}: $askBeforeDeletingEmails
            ${context.getString(R.string.settings_draft_delete_confirmation_title)}: $askBeforeDeletingDrafts
            """.trimIndent()
    }
}

/*
 * Builds the feedback mail from string resources: a fixed address, a subject with the branded app
 * name, and a body that embeds a block of technical data. compose calls composeFeedbackBody, which
 * calls composeTechnicalData, which reads device build info, the locale, the auto-upload flag and
 * two helper entries for the crash reporter id and the account logins.
 */
package com.meltarix.portal.android.onlinestorage.preferences.feedback

import android.content.Context
import android.os.Build
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager
import com.meltarix.portal.android.onlinestorage.module.R

/**
 * Composes the mail for reporting feedback.
 */
internal class FeedbackMailComposer(
    val context: Context,
    val hostApi: HostApi,
    val autoUploadManager: AutoUploadManager,
    val accountManager: OnlineStorageAccountManager
) {

    /**
     * Reads resources and managers again on every call; nothing is cached.
     */
    fun compose(): FeedbackMail {
        return FeedbackMail(
            address = context.getString(R.string.cloud_feedback_email_address),
            subject = context.getString(R.string.cloud_feedback_email_subject, context.getString(R.string.cloud_app_name_branded)),
            body = composeFeedbackBody()
        )
    }

    private fun composeFeedbackBody(): String {
        // The body resource takes two format arguments in this order: the branded app name, then
        // the technical-data block.
        return context.getString(R.string.cloud_feedback_email_text, context.getString(R.string.cloud_app_name_branded), composeTechnicalData())
    }

    /**
     * Each entry is one "Label: value" line joined by "\n", with each value appended as text; for
     * example, the backup flag prints as "true" or "false".
     */
    private fun composeTechnicalData(): String {
        return StringBuilder()
            .append("App: ")
            .append(context.getString(R.string.cloud_app_name_branded))
            .append(" ")
            .append("5.7.4")
            .append("\nDevice: ")
            .append(Build.MANUFACTURER)
            .append(" ")
            .append(Build.MODEL)
            .append("\nOS API: ")
            .append(Build.VERSION.SDK_INT)
            .append("\nOS Locale: ")
            .append(context.resources.configuration.locale)
            .append("\nBackup: ")
            .append(autoUploadManager.isAutoUploadEnabled)
            .append("\nCrash reporter id: ")
            .append(getCrashReporterIdEntry())
            .append("\nAccounts: ")
            .append(getAccountsEntry())
            .toString()
    }

    private fun getAccountsEntry(): String {
        val accountsBuilder = StringBuffer()
        // The separator is empty only before the first login, so accounts "a" and "b" give "a, b",
        // and no accounts gives an empty string.
        var separator = ""
        val accounts = accountManager.listOfAccounts
        for (account in accounts) {
            accountsBuilder.append(separator).append(account.loginName)
            separator = ", "
        }
        return accountsBuilder.toString()
    }

    private fun getCrashReporterIdEntry(): String {
        val crashReporter = hostApi.crashReporter
        // The id is shown only when both flags are true; a null id or either flag being false
        // leaves the line as "Crash reporter id: " with nothing after it.
        return if (crashReporter.isCrashReportingEnabled && crashReporter.isAllowedToShowCrashReportingSettings) {
            crashReporter.crashReporterUserId ?: ""
        } else {
            ""
        }
    }
}

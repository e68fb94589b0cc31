/*
 * Turns mail-list and trusted-mail events into tracker calls, and forwards every Tracker method
 * unchanged to delegateTracker. trackMailList sends a first-start pixel once per instance. After
 * that it sends either a smart-inbox category call or a mail-list pixel, labelling the folder
 * through folderTypeToPixelLabel and the companion's map. Trusted-mail tracking runs on a single
 * background thread, reads the opt-out flag from trackerModulePlugin, lets the plugin enrich the
 * parameters and ends in submitPixel on the delegate.
 */
package com.meltarix.portal.android.mail.tracking

import android.content.Context
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection
import com.meltarix.portal.android.mail.tracking.data.TrackingAccountInfo
import com.meltarix.portal.tracking.MailTrackerSections
import com.meltarix.portal.tracking.TrackingModulePlugin
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import timber.log.Timber

/**
 * Tracks corresponding events in a Mail App as it is requested from a module.
 */
class MailModuleTracker(
        private val delegateTracker: Tracker,
        private val trackerModulePlugin: TrackingModulePlugin
) : Tracker {

    /**
     * Cleared by the first trackMailList call, so only that call sends MAILLIST_FIRST; every later
     * call takes the else branch for the life of the instance.
     */
    private var isFirstStart: Boolean = true
    /**
     * With one worker thread, trusted-mail pixels run one at a time, in submission order, off the
     * caller's thread.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun trackMailList(folderType: Int, accountId: Long) {
        // On the first call the folder type does not pick the section: folder 10 with account 5
        // sends MAILLIST_FIRST with "src=maillist&foldername=newsletter", not a category call.
        if (isFirstStart) {
            isFirstStart = false
            delegateTracker.submitPixel(MailTrackerSections.MAILLIST_FIRST, "$LABEL_SRC=maillist&foldername=${folderTypeToPixelLabel(folderType, accountId)}")
        } else {
            // On later calls the four smart-inbox types (10, 12, 13, 14) become
            // SMART_INBOX_CATEGORY_SHOWN with the account id. Any other type, inbox 0 included,
            // becomes a MAILLIST pixel.
            when (folderType) {
                FOLDER_TYPE_NEWSLETTER -> delegateTracker.callTracker(accountId, MailTrackerSections.SMART_INBOX_CATEGORY_SHOWN, "smartcategory=newsletter")
                FOLDER_TYPE_GENERAL -> delegateTracker.callTracker(accountId, MailTrackerSections.SMART_INBOX_CATEGORY_SHOWN, "smartcategory=general")
                FOLDER_TYPE_CONVERSATION -> delegateTracker.callTracker(accountId, MailTrackerSections.SMART_INBOX_CATEGORY_SHOWN, "smartcategory=conversation")
                FOLDER_TYPE_SOCIALMEDIA -> delegateTracker.callTracker(accountId, MailTrackerSections.SMART_INBOX_CATEGORY_SHOWN, "smartcategory=socialmedia")
                else -> delegateTracker.submitPixel(MailTrackerSections.MAILLIST, "$LABEL_SRC=maillist&foldername=${folderTypeToPixelLabel(folderType, accountId)}")
            }
        }
    }

    /**
     * The central-inbox account wins over the folder type: (3, -100) gives "centralinbox", (3, 42)
     * gives "deleted", and (11, 42) gives "customfolder" because 11 has no map entry. The result
     * type is String?, but containsKey ensures that a listed type yields its label.
     */
    fun folderTypeToPixelLabel(folderType: Int, accountId: Long) = when {
        accountId == CENTRAL_INBOX_ACCOUNT_ID -> LABEL_CENTRAL_INBOX
        folderTypeToLabelMap.containsKey(folderType) -> folderTypeToLabelMap[folderType]
        else -> LABEL_CUSTOM_FOLDER
    }

    /**
     * Returns at once because the work is queued on executor. Exceptions stay on the worker thread
     * and never reach the caller.
     */
    fun trackingTrustedMail(
            trustedLogoId: String,
            trustedSenderCheckId: String,
            section: HostTrackerSection,
            folderType: Int,
            accountId: Long) {
        executor.submit(Runnable {
            performTrustedMailTracking(trustedLogoId, trustedSenderCheckId, section, folderType, accountId)
        })
    }

    private fun performTrustedMailTracking(
            trustedLogoId: String,
            trustedSenderCheckId: String,
            section: HostTrackerSection,
            folderType: Int,
            accountId: Long) {

        try {
            // A blank logo id or sender-check id ends the whole method with no pixel, since the
            // return inside the if-expression leaves the function.
            var id: String = if (trustedLogoId.isBlank() || trustedSenderCheckId.isBlank()) {
                return
            } else {
                trustedLogoId
            }
            var senderId: String = trustedSenderCheckId

            // Missing tracking info or a missing profile counts as opted out. The ids are then
            // blanked but the pixel is still sent, as "uuid=&cid=" instead of "uuid=L1&cid=S1".
            val optedOut = trackerModulePlugin.trackingInfo?.mobsiProfile?.optedOut ?: true
            if (optedOut) {
                id = ""
                senderId = ""
            }

            val parameters = "uuid=$id&cid=$senderId"
            val enrichedParameters = trackerModulePlugin.enrichTrustedMailTrackingParameters(folderType, accountId, parameters)

            // Goes through this class's submitPixel, which forwards the caller's section and the
            // plugin's enriched string to delegateTracker.
            this.submitPixel(section, enrichedParameters)
        } catch (exception: Exception) {
            // Catches any Exception from the plugin or the delegate, so a failure only logs a
            // warning.
            Timber.w(exception, "Exception while calling tracker.")
        }
    }

    /**
     * This override and every one below pass the same arguments to delegateTracker and return its
     * result.
     */
    override fun callIndexPixel(context: Context) = delegateTracker.callIndexPixel(context)

    override fun callTracker(accountId: Long, section: HostTrackerSection) = delegateTracker.callTracker(accountId, section)

    override fun callTracker(accountId: Long, section: HostTrackerSection, parameters: String) = delegateTracker.callTracker(accountId, section, parameters)

    override fun callTracker(section: HostTrackerSection) = delegateTracker.callTracker(section)

    override fun callTracker(section: HostTrackerSection, parameters: String) = delegateTracker.callTracker(section, parameters)

    override fun callTracker(accountInfo: TrackingAccountInfo, section: HostTrackerSection, parameters: String) = delegateTracker.callTracker(accountInfo, section, parameters)

    override fun submitPixel(section: HostTrackerSection, parameters: String) = delegateTracker.submitPixel(section, parameters)

    override fun trackCustomUrl(url: String) = delegateTracker.trackCustomUrl(url)

    companion object {
        private const val LABEL_SRC = "src"

        // Account id used for the combined inbox of all accounts
        private const val CENTRAL_INBOX_ACCOUNT_ID = -100L

        // Numeric folder types as passed to trackMailList; no constant is defined for 11.
        private const val FOLDER_TYPE_INBOX = 0
        private const val FOLDER_TYPE_DRAFTS = 1
        private const val FOLDER_TYPE_SENT = 2
        private const val FOLDER_TYPE_TRASH = 3
        private const val FOLDER_TYPE_OUTBOX = 4
        private const val FOLDER_TYPE_SPAM = 5
        private const val FOLDER_TYPE_UNKNOWN = 6
        private const val FOLDER_TYPE_USER = 7
        private const val FOLDER_TYPE_ARCHIVE = 8
        private const val FOLDER_TYPE_FAVORITE = 9
        private const val FOLDER_TYPE_NEWSLETTER = 10
        private const val FOLDER_TYPE_GENERAL = 12
        private const val FOLDER_TYPE_CONVERSATION = 13
        private const val FOLDER_TYPE_SOCIALMEDIA = 14

        private const val LABEL_CENTRAL_INBOX = "centralinbox"
        private const val LABEL_ARCHIVE = "archive"
        private const val LABEL_DRAFTS = "drafts"
        private const val LABEL_FAVORITE = "favorite"
        private const val LABEL_NEWSLETTER = "newsletter"
        private const val LABEL_INBOX = "inbox"
        private const val LABEL_OUT_BOX = "outbox"
        private const val LABEL_SENT = "sent"
        private const val LABEL_SPAM = "spam"
        private const val LABEL_DELETED = "deleted"
        private const val LABEL_UNKNOWN = "unknown"
        private const val LABEL_CUSTOM_FOLDER = "customfolder"
        private const val LABEL_GENERAL = "general"
        private const val LABEL_CONVERSATION = "conversation"
        private const val LABEL_SOCIAL_MEDIA = "socialmedia"

        // Trash is labelled "deleted", and FOLDER_TYPE_USER shares "customfolder" with every
        // unlisted type.
        private val folderTypeToLabelMap = mapOf(
                FOLDER_TYPE_ARCHIVE to LABEL_ARCHIVE,
                FOLDER_TYPE_DRAFTS to LABEL_DRAFTS,
                FOLDER_TYPE_FAVORITE to LABEL_FAVORITE,
                FOLDER_TYPE_NEWSLETTER to LABEL_NEWSLETTER,
                FOLDER_TYPE_INBOX to LABEL_INBOX,
                FOLDER_TYPE_OUTBOX to LABEL_OUT_BOX,
                FOLDER_TYPE_SENT to LABEL_SENT,
                FOLDER_TYPE_SPAM to LABEL_SPAM,
                FOLDER_TYPE_TRASH to LABEL_DELETED,
                FOLDER_TYPE_UNKNOWN to LABEL_UNKNOWN,
                FOLDER_TYPE_USER to LABEL_CUSTOM_FOLDER,
                FOLDER_TYPE_GENERAL to LABEL_GENERAL,
                FOLDER_TYPE_CONVERSATION to LABEL_CONVERSATION,
                FOLDER_TYPE_SOCIALMEDIA to LABEL_SOCIAL_MEDIA
        )
    }
}

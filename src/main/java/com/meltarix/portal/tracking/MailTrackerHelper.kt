/*
 * Maps UI state to tracking pixel sections and label strings. Each function is a stateless lookup.
 * Module tabs pick a click or selected section, numeric folder types resolve through a fixed table
 * to a label, and format strings become TrackerSection instances.
 */
package com.meltarix.portal.tracking

import com.meltarix.portal.android.mail.tracking.TrackerSection
import com.meltarix.portal.modules.ModuleType

import timber.log.Timber

object MailTrackerHelper {

    /**
     * The keys are the numeric folder types that folderTypeToPixelLabel accepts. Any value outside
     * 0 to 14 falls back to the custom folder label.
     */
    private val folderTypeToLabelMap = mapOf(
        0 to "inbox",
        1 to "drafts",
        2 to "sent",
        3 to "deleted",
        4 to "outbox",
        5 to "spam",
        6 to "unknown",
        7 to "customfolder",
        8 to "archive",
        9 to "favorite",
        10 to "newsletter",
        11 to "order",
        12 to "general",
        13 to "conversation",
        14 to "socialmedia"
    )

    @JvmStatic
    fun getClickPixelForTab(tabName: ModuleType): TrackerSection {
        // Only NEWS_READER and ONLINE_STORAGE get their own sections; every other module,
        // including unlisted ones, is counted as the mail tab.
        return when (tabName) {
            ModuleType.NEWS_READER -> MailTrackerSections.HOSTACTIVITY_TAB_CLICK_NEWS
            ModuleType.ONLINE_STORAGE -> MailTrackerSections.HOSTACTIVITY_TAB_CLICK_FILE
            else -> MailTrackerSections.HOSTACTIVITY_TAB_CLICK_MAIL
        }
    }

    @JvmStatic
    fun getSelectedPixelForTab(tabName: ModuleType): TrackerSection {
        return when (tabName) {
            ModuleType.NEWS_READER -> MailTrackerSections.HOSTACTIVITY_TAB_SELECTED_NEWS
            ModuleType.ONLINE_STORAGE -> MailTrackerSections.HOSTACTIVITY_TAB_SELECTED_FILE
            else -> MailTrackerSections.HOSTACTIVITY_TAB_SELECTED_MAIL
        }
    }

    @JvmStatic
    fun clickSelectionPixelLabel(dismissedAttentionMessage: Boolean): String {
        return if (dismissedAttentionMessage) {
            "uivariant=with_dot"
        } else {
            "uivariant=default"
        }
    }

    @JvmStatic
    fun folderTypeToPixelLabel(folderType: Int, accountId: Long): String? {
        // The account check comes first, so the central inbox pseudo account is labelled
        // centralinbox whatever its folder type is.
        return when {
            // -100 is the id of the central inbox pseudo account
            accountId == -100L -> {
                "centralinbox"
            }
            // After containsKey succeeds, the map lookup returns one of the listed non-null
            // labels.
            folderTypeToLabelMap.containsKey(folderType) -> {
                folderTypeToLabelMap[folderType]
            }
            else -> {
                // This only logs a warning and does not fail. For example, folder type 20 yields
                // customfolder.
                Timber.w(
                    "We should never get here! " +
                        "Make sure that the folderTypeToLabelMap contains a complete mapping of all our FolderTypes"
                )
                "customfolder"
            }
        }
    }

    @JvmStatic
    fun createTrackerSectionFromFormat(pixelValue: String?, vararg substitutions: Any): TrackerSection {
        // A null pixelValue throws a NullPointerException. For example, "folder=%s" with "inbox"
        // gives the section "folder=inbox".
        return TrackerSection(String.format(pixelValue!!, *substitutions))
    }
}

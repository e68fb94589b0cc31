/*
 * Works out a pixel kind from the item's class, builds the section name with MailTrackerHelper and
 * sends it for the item's account, with labels from labels(). The third overload takes a ready
 * section and an UpsellType instead of a list item. Upsell labels read the three config objects at
 * call time, so a changed variant or setting shows up in the next pixel.
 */
package com.meltarix.portal.tracking

import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.android.mail.tracking.TrackerSection
import com.meltarix.portal.android.mail.tracking.TrackerType
import com.meltarix.portal.manager.AdFreeIAPConfigBlock
import com.meltarix.portal.model.MessageType
import com.meltarix.portal.ui.maillist.data.MailListContentItem
import com.meltarix.portal.ui.maillist.data.MailListGoogleInboxAdItem
import com.meltarix.portal.ui.maillist.data.MailListInboxAdItem
import com.meltarix.portal.ui.maillist.data.MailListItem
import com.meltarix.portal.ui.maillist.data.MailListUpsellItem
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellConfigBlock
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellDebugPreferences
import com.meltarix.portal.ui.maillist.view.ads.UpsellType

/**
 * Pixels of the mail list's ad slots ("event.maillist.inboxad.<kind>.<view|click>"): inbox ads,
 * Google inbox ads and the swipe-to-upsell items, with the upsell variant and campaign.
 */
class InboxAdTrackerHelper(
    private val swipe2UpsellConfigBlock: Swipe2UpsellConfigBlock,
    private val swipe2UpsellDebugPreferences: Swipe2UpsellDebugPreferences,
    private val adFreeIAPConfigBlock: AdFreeIAPConfigBlock,
    private val tracker: Tracker
) {

    /**
     * Shorthand with no campaign, so no campaign label is added.
     */
    fun track(mailListItem: MailListItem, trackerType: TrackerType) = track(mailListItem, trackerType, null)

    fun track(mailListItem: MailListItem, trackerType: TrackerType, campaign: String?) {
        // Branches are tried in order, so an item matching several types gets the first kind
        // listed; any other item returns without sending a pixel.
        val kind = when (mailListItem) {
            is MailListUpsellItem -> KIND_UPSELL
            is MailListGoogleInboxAdItem -> KIND_GOOGLE
            is MailListInboxAdItem -> getPixelSubstitutionStringForMailType(mailListItem.mailType)
            else -> return
        }
        val section = MailTrackerHelper.createTrackerSectionFromFormat(MailTrackerSections.INBOX_AD, kind, trackerType.pixelName)
        // The cast assumes every item that reaches this line is a MailListContentItem; otherwise
        // it throws ClassCastException.
        val accountId = (mailListItem as MailListContentItem).accountId
        tracker.callTracker(accountId, section, labels(mailListItem is MailListUpsellItem, campaign))
    }

    fun track(trackerSection: TrackerSection, upsellType: UpsellType, campaign: String?) {
        // Upsell labels are added unless the type is NONE, and the type's lowercased name always
        // follows: NONE with campaign "x" gives "campaign=x&upselltype=none".
        tracker.callTracker(trackerSection, labels(upsellType != UpsellType.NONE, campaign) + "&upselltype=" + upsellType.name.lowercase())
    }

    /**
     * Example: an upsell with the debug switch off, purchase possible and campaign "c" gives
     * "variant=<variant>&adfreeiap=1&campaign=c"; a non-upsell item without a campaign gives an
     * empty string.
     */
    private fun labels(upsell: Boolean, campaign: String?): String {
        val parts = mutableListOf<String>()
        if (upsell) {
            parts += "variant=" + swipe2UpsellConfigBlock.getVariant()
            if (swipe2UpsellDebugPreferences.isSwipe2UpsellEnabled()) parts += "debug=1"
            parts += "adfreeiap=" + (if (adFreeIAPConfigBlock.adFreePurchasePossible()) 1 else 0)
        }
        if (!campaign.isNullOrEmpty()) parts += "campaign=$campaign"
        return parts.joinToString("&")
    }

    companion object {
        private const val KIND_UPSELL = "upsell"
        private const val KIND_GOOGLE = "google"

        /** Pixel part for the ad mail's type: "newsletter" for news ads, "mail" for mail ads, "ad" otherwise. */
        @JvmStatic
        fun getPixelSubstitutionStringForMailType(mailType: String?): String = when (MessageType.fromString(mailType)) {
            MessageType.EMAIL_AD -> "mail"
            MessageType.EMAIL_NEWS -> "newsletter"
            else -> "ad"
        }
    }
}

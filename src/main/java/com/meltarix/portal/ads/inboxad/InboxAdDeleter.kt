/*
 * Removes inbox ads from both the mail list and the inbox ad database. A user deletion also sends
 * a tracker event whose section depends on the ad's mail type.
 */
package com.meltarix.portal.ads.inboxad

import com.meltarix.portal.MailApplication
import com.meltarix.portal.account.Account
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.database.orm.Mail
import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.helper.ConversionHelper
import com.meltarix.portal.tracking.InboxAdTrackerHelper
import com.meltarix.portal.tracking.MailTrackerHelper
import com.meltarix.portal.tracking.MailTrackerSections

/** Removes inbox ads: one the user deleted (tracked), and all expired ones of a folder. */
class InboxAdDeleter(
    private val mailApplication: MailApplication,
    private val tracker: Tracker,
    private val mailProviderClient: MailProviderClient,
    private val uimInboxAdLoader: UimInboxAdLoader,
    private val conversionHelper: ConversionHelper
) {

    fun deleteInboxAd(mail: Mail) {
        // A mail without a uid cannot be matched and is left as is.
        val uid = mail.uid ?: return
        mailProviderClient.deleteMailsByUuid(arrayOf(uid))
        InboxAdsDatabase.getInstance(mailApplication).deleteInboxAd(uid)
        val section = MailTrackerHelper.createTrackerSectionFromFormat(MailTrackerSections.INBOX_AD,
            InboxAdTrackerHelper.getPixelSubstitutionStringForMailType(mail.mailType), "delete")
        // A mail without an account id is tracked under -1.
        tracker.callTracker(mail.accountId ?: -1L, section)
    }

    @JvmOverloads
    fun deleteExpiredInboxAds(account: Account, folderId: Long, now: Long = System.currentTimeMillis()) {
        val database = InboxAdsDatabase.getInstance(mailApplication)
        // expiryDate 0 means no expiry. The end is inclusive, so with now 5000 an expiry of 5000
        // is removed, matching the filters that hide it from the list.
        val expired = database.getInboxAds(account.uuid).filter { it.expiryDate in 1..now }.map { it.uuid }
        if (expired.isEmpty()) return
        // List rows go first, then the stored ads, one by one.
        mailProviderClient.deleteMailsByUuid(expired.toTypedArray())
        expired.forEach { database.deleteInboxAd(it) }
    }
}

/*
 * Holds one mail message as a flat record of headers, dates, body locations, status flags, trust
 * and category markers, and sync state, with no logic of its own. A nested enum gives the string
 * form of a PGP type.
 */
package com.meltarix.portal.android.database.entities

/**
 * As a data class, equals, hashCode, toString, copy and componentN cover every constructor
 * property. Because all of them are vars, changing one after an instance goes into a hash-based
 * set or map key changes its hash and can lose it there. Every property without a default must be
 * given on construction, even when it is nullable.
 */
data class MailEntity(var id: Long?,
                      var uid: String,
                      var folderId: Long?,
                      var accountId: Long?,
                      var subject: String?,
                      var sender: String?,
                      var from: String?,
                      var replyTo: String?,
                      var to: String?,
                      var cc: String?,
                      var bcc: String?,
                      var date: Long?,
                      var internalDate: Long = 0,
                      var priority: Int?,
                      var dispositionNotificationRequested: Boolean = false,
                      var dispositionNotificationExpected: Boolean = false,
                      @Deprecated("")
                      var dateDateFormatted: String?,
                      @Deprecated("")
                      var dateTimeFormatted: String?,
                      var bodyUri: String?,
                      var signature: String?,
                      var quotedBody: String?,
                      var preview: String?,
                      var textBody: String?,
                      var hasAttachments: Boolean = false,
                      var isUnread: Boolean = false,
                      var isForwarded: Boolean = false,
                      var isAnswered: Boolean = false,
                      var isStarred: Boolean = false,
                      var syncStatus: Int?,
                      var isSynced: Boolean = false,
                      var isVisible: Boolean = false,
                      var isHidden: Int?,
                      var sealUri: String? = null,
                      var trustedLogo: String? = null,
                      var isTrusted: Boolean = false,
                      var trustedLogoId: String? = null,
                      var trustedCheckId: String? = null,
                      var shouldShowPictures: Boolean = false,
                      var bodyDownloaded: Int?,
                      var mailBodyUri: String?,
                      var pgpType: String?,
                      var hasImages: Boolean = false,
                      var hasHtmlDisplayPart: Boolean = false,
                      var hasDisplayParts: Boolean = false,
                      var mailType: String?,
                      var isShopping: Boolean = false,
                      var isNewsletter: Boolean = false,
                      var isOneClickNewsletterUnsubscription: Boolean = false,
                      var newsletterUnsubscribeUri: String? = null,
                      var isEnergyMail: Boolean = false,
                      var energyProviderClass: String? = null,
                      var isSocialMedia: Boolean = false,
                      var isDating: Boolean = false) {

    // The enum keeps the PGP type's string form in value. The pgpType property stores a plain
    // String, not this enum, so nothing in this class ties the two together.
    enum class PgpType(val value: String) {
        /**
         * MIME is the enum's only constant, so value is always "pgp/mime".
         */
        MIME("pgp/mime")
    }
}

/*
 * Immutable view items that the mail detail screen renders, plus the SmartInboxMailType that
 * SmartInboxViewFragmentFactory switches on. MailViewItem's successFullyDecrypted is declared in
 * the class body, not the constructor, so it is left out of equals, hashCode, toString and copy; a
 * copy starts with it false again. MailBodyItem derives its flags from the nullable body, text and
 * state instead of storing them.
 */
package com.meltarix.portal.ui.maildetails.viewitem

import android.net.Uri
import com.meltarix.portal.android.lib.util.Optional
import com.meltarix.portal.android.mail.trusteddialog.TrustedConfiguration

/** Which smart inbox view a mail gets above its body. */
enum class SmartInboxMailType {
    /**
     * No smart view; createFragment returns null for this type.
     */
    NONE,
    /**
     * Shown only while the data's show flag is set and NEWSLETTER_SMART_VIEW is enabled.
     */
    NEWSLETTER,
    /**
     * Shown only while TNT_SMART_VIEW is activated for the mail's account.
     */
    TRACK_AND_TRACE
}

/** The header of an opened mail: sender, recipients, date, flags and what the view offers for it. */
data class MailViewItem(
        val mailId: Long,
        val mailUid: String?,
        val accountId: Long,
        val folderId: Long,
        val sender: String?,
        val from: String?,
        val to: Optional<String>,
        val cc: Optional<String>,
        val bcc: Optional<String>,
        val replyTo: Optional<String>,
        val subject: String?,
        val formattedDate: String,
        val contactColor: Int,
        val contactPictureUri: Optional<Uri>,
        val priorityIcon: Optional<Int>,
        val hasAttachment: Boolean,
        val attachmentCount: Int,
        val isEncrypted: Boolean,
        val isBodyDownloaded: Boolean,
        val isReplyAllPreferred: Boolean,
        val isTrusted: Boolean,
        val trustedConfiguration: TrustedConfiguration,
        val signatureTitle: String?,
        val newsletterUnsubscribeUri: String?,
        val smartInboxMailType: SmartInboxMailType,
        val type: String?
) {
    /** Whether an encrypted mail was decrypted; set once the decryption finished. */
    var successFullyDecrypted: Boolean = false
}

/** An opened inbox ad: its texts and images. */
data class InboxAdViewItem(
        val mailId: Long,
        val folderId: Long,
        val type: String?,
        val sender: String?,
        val subject: String?,
        val body: String?,
        val promoText: String?,
        val avatarUrl: String?,
        val sealUrl: java.util.Optional<String>,
        val hasAttachment: Boolean
)

/**
 * The body of an opened mail: the HTML body file ([bodyUri]) or a text body, and the download state (0 not loaded,
 * 1 HTML body file present, 2 text only, 4 download failed).
 */
data class MailBodyItem(private val body: String?, private val text: String?, val state: Int?) {
    /**
     * A null body and an empty body both count as having no body.
     */
    val bodyUri: Optional<String> get() = if (body.isNullOrEmpty()) Optional.empty() else Optional.of(body)
    /**
     * Unlike bodyUri, only null counts as empty here; an empty text gives Optional.of("").
     */
    val textBody: Optional<String> get() = if (text == null) Optional.empty() else Optional.of(text)
    /**
     * A null state counts as still loading, the same as 0.
     */
    val isLoading: Boolean get() = state == null || state == 0
    /**
     * State 4 is neither loading nor ready, and any value not listed is treated the same way.
     */
    val isBodyReady: Boolean get() = state == 1 || state == 2
    /**
     * Example: state 4 with a null body and null text is empty. State 1 with an empty body and
     * null text is both ready and empty. State 0 is never empty.
     */
    val isEmpty: Boolean get() = !isLoading && body.isNullOrEmpty() && text.isNullOrEmpty()
}

/** The progress shown while a body loads or decrypts; [loadingViewText] 0 for no text. */
data class LoadingViewItem(val showLoading: Boolean, val loadingViewText: Int)

/** Asks for the private key password of an encrypted mail; [showError] after a wrong password. */
data class AskForPasswordViewItem(val showError: Boolean)

/** An encrypted mail that could not be decrypted: the reason and the raw body. */
data class DecryptionErrorViewItem(val errorMessage: Int, val messageBody: String?)

/** The state of a mail's PGP signature (string resources). */
data class PgpSignatureViewItem(val signatureTitle: Int, val signatureDescription: Int)

/** Offers to import the public key of [keySender]; [isKeyLoading] while the import runs. */
data class PublicKeyImportWidgetItem(val showKeyWidget: Boolean, val isKeyLoading: Boolean, val keySender: String?)

/*
 * Decides per mail which trusted decorations apply and refreshes the stored sender list from
 * cocos. createTrustedConfiguration reads only the local TrustedDialogDao, while downloadConfig
 * hands a new document to TrustedDialogConfigHandler, which replaces the senders that later
 * lookups see.
 */
package com.meltarix.portal.android.mail.trusteddialog

import com.meltarix.portal.android.cocos.CocosCallback
import com.meltarix.portal.android.mail.trusteddialog.cocosconfig.TrustedDialogConfigDocument
import com.meltarix.portal.android.mail.trusteddialog.cocosconfig.TrustedDialogConfigHandler
import com.meltarix.portal.android.mail.trusteddialog.database.dao.TrustedDialogDao
import timber.log.Timber

/**
 * Trusted senders: downloads their configuration from cocos and tells for a mail whether its
 * seal and its sender's name logo may be shown.
 */
class TrustedDialogRepo(
    private val configHandler: TrustedDialogConfigHandler,
    private val trustedDialogDao: TrustedDialogDao,
    private val requestExecutor: TrustedDialogCocosRequestExecutor
) {

    /** The seal shows when the mail carries one; the name logo only for senders the configuration allows. */
    fun createTrustedConfiguration(mail: TrustedMail): TrustedConfiguration {
        val sealUri = mail.sealUri
        val logoId = mail.trustedLogoId
        // A missing or empty logo id skips the database lookup, so the mail gets no name logo.
        val sender = if (logoId.isNullOrEmpty()) null else trustedDialogDao.getTrustedSender(logoId)
        val logoUrl = if (sender != null && sender.showSenderNameLogo) {
            // A configured url wins; a null or empty one falls back to the mail's own logo, e.g.
            // sender url "" and mail logo "L" give "L".
            sender.senderNameLogoUrl?.takeIf { it.isNotEmpty() } ?: mail.trustedLogo
        } else {
            null
        }
        // The seal depends only on the mail, not on the sender lookup.
        return TrustedConfiguration(!sealUri.isNullOrEmpty(), sealUri, logoUrl?.takeIf { it.isNotEmpty() })
    }

    /** Downloads the trusted-dialog configuration and stores it (the answer arrives asynchronously). */
    fun downloadConfig() {
        requestExecutor.executeCocosRequest(object : CocosCallback<TrustedDialogConfigDocument> {
            override fun onSuccess(document: TrustedDialogConfigDocument) {
                configHandler.handleConfig(document)
            }

            override fun onFailure(throwable: Throwable) {
                // On failure the senders stored earlier stay in use.
                Timber.w(throwable, "Trusted dialog config download failed")
            }
        })
    }
}

/*
 * Converts downloaded sender entries into database rows and hands them to
 * TrustedDialogDao.replaceAll.
 */
package com.meltarix.portal.android.mail.trusteddialog.cocosconfig

import com.meltarix.portal.android.mail.trusteddialog.database.dao.TrustedDialogDao
import com.meltarix.portal.android.mail.trusteddialog.database.entities.TrustedSenderEntity

/** Replaces the stored trusted senders with those of a new document (entries without id are dropped). */
class TrustedDialogConfigBlock(private val trustedDialogDao: TrustedDialogDao) : ConfigBlock<TrustedDialogConfigDocument> {

    override fun persistConfiguration(configuration: TrustedDialogConfigDocument) {
        // Logo id is the primary key, so entries without one are dropped; for a repeated id the
        // later entry is kept, and an empty document clears the table.
        trustedDialogDao.replaceAll(configuration.trustedSenders
            .filter { it.logoId.isNotEmpty() }
            .map { TrustedSenderEntity(it.logoId, it.showSenderNameLogo, it.senderNameLogoUrl) })
    }

    override fun postConfigHook() {
        // nothing follows from a new document
    }
}

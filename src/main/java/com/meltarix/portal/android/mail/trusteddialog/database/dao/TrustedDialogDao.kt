/*
 * TrustedDialogRepo reads one sender per mail, and TrustedDialogConfigBlock rewrites the whole set
 * per download.
 */
package com.meltarix.portal.android.mail.trusteddialog.database.dao

import com.meltarix.portal.android.mail.trusteddialog.database.entities.TrustedSenderEntity

/** Stored trusted senders. */
interface TrustedDialogDao {

    /**
     * Returns null when no sender has this logo id.
     */
    fun getTrustedSender(logoId: String): TrustedSenderEntity?

    /** Deletes all stored senders and inserts these, in one transaction. */
    fun replaceAll(senders: List<TrustedSenderEntity>)
}

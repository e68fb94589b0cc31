/*
 * One stored trusted sender keyed by logo id; TABLE also names the table watched by
 * TrustedDialogDatabase_Impl's invalidation tracker.
 */
package com.meltarix.portal.android.mail.trusteddialog.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = TrustedSenderEntity.TABLE)
data class TrustedSenderEntity(
    @PrimaryKey @ColumnInfo(name = "logo_id") val logoId: String,
    @ColumnInfo(name = "show_sender_name_logo") val showSenderNameLogo: Boolean,
    @ColumnInfo(name = "sender_name_logo_url") val senderNameLogoUrl: String?
) {
    companion object {
        const val TABLE = "trusted_sender"
    }
}

/*
 * Room database holding only the trusted_sender table at schema version 1; no schema file is
 * exported.
 */
package com.meltarix.portal.android.mail.trusteddialog.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.meltarix.portal.android.mail.trusteddialog.database.dao.TrustedDialogDao
import com.meltarix.portal.android.mail.trusteddialog.database.entities.TrustedSenderEntity

@Database(entities = [TrustedSenderEntity::class], version = 1, exportSchema = false)
abstract class TrustedDialogDatabase : RoomDatabase() {
    /**
     * TrustedDialogDatabase_Impl returns one shared dao from this method.
     */
    abstract fun trustedDialogDao(): TrustedDialogDao
}

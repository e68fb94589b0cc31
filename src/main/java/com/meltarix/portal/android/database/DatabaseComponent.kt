/*
 * Builds every DAO of the mail database once, each from the same context and its content resolver.
 * DatabaseModule.init creates one component from the application context and hands it out as
 * databaseComponent.
 */
package com.meltarix.portal.android.database

import android.content.Context
import com.meltarix.portal.android.database.dao.AccountDao
import com.meltarix.portal.android.database.dao.AttachmentDao
import com.meltarix.portal.android.database.dao.FolderDao
import com.meltarix.portal.android.database.dao.MailDao
import com.meltarix.portal.android.database.dao.MailIdentitiesDao

/**
 * The DAOs of the mail database, all over [MailProvider] through the context's content resolver.
 */
class DatabaseComponent(context: Context) {
    /**
     * The DAOs are created together with the component and live as long as it does.
     */
    val mailDao = MailDao(context.contentResolver, context)
    val folderDao = FolderDao(context.contentResolver, context)
    val accountDao = AccountDao(context.contentResolver, context)
    val attachmentDao = AttachmentDao(context.contentResolver, context)
    val mailIdentitiesDao = MailIdentitiesDao(context.contentResolver, context)
}

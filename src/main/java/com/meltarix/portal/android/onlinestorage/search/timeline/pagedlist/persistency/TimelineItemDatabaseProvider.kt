/*
 * Caches one open database per account and wraps it in a new DAO on each provideDao call.
 * deleteDatabaseFile closes and forgets the account's database before deleting its file, so the
 * next provideDao opens a fresh, empty one.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency

import android.content.Context
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.room.TimelineItemDao
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.room.TimelineItemDatabase
import java.net.URLEncoder

/**
 * Opens one timeline database per account (a file named after the account) and hands out its DAO.
 */
class TimelineItemDatabaseProvider {

    /**
     * Used only inside the synchronized methods, so two threads asking for one account share one
     * open database.
     */
    private val databases = HashMap<AccountId, TimelineItemDatabase>()

    fun provideDao(accountId: AccountId): TimelineItemDao =
        provideDao(ComponentProvider.getApplicationComponent().context, accountId)

    /**
     * Keeps the application context because the database stays cached beyond the caller.
     */
    @Synchronized
    fun provideDao(context: Context, accountId: AccountId): TimelineItemDao =
        TimelineItemDao(databases.getOrPut(accountId) { TimelineItemDatabase(context.applicationContext, databaseName(accountId)) })

    /**
     * Closes the account's database and deletes its file.
     */
    @Synchronized
    fun deleteDatabaseFile(context: Context, accountId: AccountId) {
        databases.remove(accountId)?.close()
        context.deleteDatabase(databaseName(accountId))
    }

    /**
     * URL encoding turns any account id into a single file name part, e.g. "a/b" becomes
     * "timeline_a%2Fb.db".
     */
    private fun databaseName(accountId: AccountId) = "timeline_" + URLEncoder.encode(accountId.value, "UTF-8") + ".db"
}

/*
 * Walks every database file that the app's context lists, runs VACUUM on each one whose name ends
 * in .db, and catches failures per file, so one bad database does not stop the rest.
 */
package com.meltarix.portal.commands.housekeeping

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.trackingcrashes.CrashManager
import timber.log.Timber

/**
 * Compacts the app's SQLite databases (VACUUM), so space freed by deleted mails is given back.
 * A database that cannot be compacted is reported and the others are still done.
 */
class CompressMailDbsCommand(
    private val context: Context,
    private val preferences: Preferences,
    private val crashManager: CrashManager
) {
    fun executeVacuumCommand() {
        context.databaseList()
            .filter { it.endsWith(".db") }
            .forEach { name ->
                try {
                    SQLiteDatabase.openDatabase(context.getDatabasePath(name).path, null, SQLiteDatabase.OPEN_READWRITE)
                        .use { it.execSQL("VACUUM") }
                    Timber.d("Compressed %s", name)
                } catch (e: Exception) {
                    crashManager.submitHandledCrash(e, "Could not compress database $name")
                }
            }
    }
}

/*
 * Keyed by name only: the first call's context builds the helper and later contexts are ignored.
 * @Synchronized stops two threads from creating two helpers for one name.
 */
package com.meltarix.android.pcl.persistance

import android.content.Context

/**
 * Hands out one PCLSQLiteDatabase per file name, so every user of a file shares one open helper.
 */
class PclDatabaseProvider private constructor() {

    private val databases = HashMap<String, PCLSQLiteDatabase>()

    @Synchronized
    fun getPclDatabase(context: Context, databaseName: String): PCLSQLiteDatabase =
        databases.getOrPut(databaseName) { PCLSQLiteDatabase(context, databaseName) }

    companion object {
        private val INSTANCE = PclDatabaseProvider()

        @JvmStatic
        fun getInstance(): PclDatabaseProvider = INSTANCE
    }
}

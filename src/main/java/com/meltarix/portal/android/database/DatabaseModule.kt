/*
 * Holds the process-wide database component and host adapter; only init sets them.
 */
package com.meltarix.portal.android.database

import android.content.Context

/**
 * Entry point of the database module: holds the host's adapter (crash reports, uri changes) and the
 * component that hands out the DAOs. [init] must run before any DAO is taken.
 */
object DatabaseModule {

    /**
     * Because the property is lateinit, reading it before init throws
     * UninitializedPropertyAccessException.
     */
    @JvmStatic
    lateinit var databaseComponent: DatabaseComponent
        private set

    @JvmStatic
    var adapter: DatabaseModuleAdapter? = null
        private set

    @JvmStatic
    fun init(context: Context, databaseModuleAdapter: DatabaseModuleAdapter) {
        adapter = databaseModuleAdapter
        // Uses the application context, so the DAOs don't hold on to the caller's activity or
        // service.
        databaseComponent = DatabaseComponent(context.applicationContext)
    }
}

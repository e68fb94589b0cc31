/*
 * Wires a PCLDownloader to the shared PCLSQLiteDatabase for the configuration's database name and
 * to a new OkHttpClient. The downloader therefore writes into the same helper that LocalPCLManager
 * and readers of that name use.
 */
package com.meltarix.android.pcl.controller

import android.content.Context
import com.meltarix.android.pcl.persistance.PCLProvider
import com.meltarix.android.pcl.persistance.PclDatabaseProvider
import okhttp3.OkHttpClient

/**
 * Builds the downloader for a configuration, writing into the configuration's PCL database.
 */
class PCLDownloaderFactory {

    fun createCocosInstance(configuration: CocosPCLConfiguration, context: Context): PCLDownloader {
        val database = PclDatabaseProvider.getInstance().getPclDatabase(context, configuration.getDatabaseName())
        return PCLDownloader(configuration, PCLProvider(database), OkHttpClient())
    }
}

/*
 * Gives the app a handle on its own messages. Rows saved here are marked local, so
 * replaceDownloadedMessages never deletes them. Deletion here only matches rows marked local.
 */
package com.meltarix.android.pcl.local

import android.content.Context
import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.android.pcl.persistance.PCLProvider
import com.meltarix.android.pcl.persistance.PclDatabaseProvider

/**
 * Saves and deletes the messages the app builds itself, in the named PCL database.
 */
class LocalPCLManager(context: Context, databaseName: String) {

    private val pclProvider = PCLProvider(PclDatabaseProvider.getInstance().getPclDatabase(context, databaseName))

    fun saveLocalPclMessage(pclMessage: PCLMessage) {
        pclProvider.saveLocalMessage(pclMessage)
    }

    fun deleteLocalPCLMessage(localPclIdProvider: LocalPclIdProvider) {
        // The id comes from getPclId, so an implementation that overrides it decides which row is
        // removed.
        pclProvider.deleteLocalMessage(localPclIdProvider.getPclId())
    }
}

/*
 * Content provider that dispatches query on the uri's last path segment; the other ContentProvider
 * operations do nothing.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.contentprovider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.RestFSDatabaseHelper

/**
 * What the mail side asks the cloud module (SmartDriveContentProviderHelper): "metainfo" answers
 * one row with the download and thumbnail address of a cloud file (or an error code), "delete_db"
 * drops the local resource database of an account.
 */
class SmartDriveContentProvider : ContentProvider() {

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        // Without a context, that is before the provider is attached, every query returns null.
        val context = context ?: return null
        return when (uri.lastPathSegment) {
            // A new ResourceMetaInfoResolver is built for each query and produces the cursor.
            PATH_METAINFO -> ResourceMetaInfoResolver(context).getMetaInfo(uri)
            PATH_DELETE_DB -> {
                // The account id query parameter is required: without it the !! throws and the
                // query fails.
                val accountId = AccountId(uri.getQueryParameter(ResourceMetaInfoResolver.KEY_ACCOUNT_ID)!!)
                RestFSDatabaseHelper.getInstance(context, accountId).release()
                // Same order as CloudCoreDataCleaner: release the helper, then delete. The delete
                // result is not passed back.
                RestFSDatabaseHelper.deleteDatabase(context, accountId)
                // An empty cursor with one column only confirms that the call ran.
                MatrixCursor(arrayOf("deleted"))
            }
            else -> null
        }
    }

    /**
     * Gives no MIME types, inserts nothing and changes nothing: insert returns null, and delete
     * and update report 0 rows.
     */
    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0

    companion object {
        const val PATH_METAINFO = "metainfo"
        const val PATH_DELETE_DB = "delete_db"
    }
}

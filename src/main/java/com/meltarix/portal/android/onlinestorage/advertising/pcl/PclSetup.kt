/*
 * Implements the PCL library's CocosPCLConfiguration. Each getter is evaluated when the library
 * asks for it, so the account count and device language sent are those of that moment, not of
 * construction time.
 */
package com.meltarix.portal.android.onlinestorage.advertising.pcl

import android.content.Context
import com.meltarix.android.pcl.controller.CocosPCLConfiguration
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation
import java.util.Locale

/**
 * Where and as whom the cloud module downloads its PCLs: the lookup url comes from the module's settings, and the
 * messages land in the same database as the module's local PCLs.
 */
class PclSetup(
    private val context: Context,
    private val packageInformation: PackageInformation,
    private val onlineStorageAccountManager: OnlineStorageAccountManager
) : CocosPCLConfiguration {

    override fun getLookupUrl(): String = context.getString(R.string.cloud_pcl_lookup_url)

    override fun getRequestHeaders(): Map<String, String> = mapOf(
        "User-Agent" to String.format(
            Locale.US, "%s [APPVS/%s]", context.getString(R.string.cloud_user_agent_name), packageInformation.getVersionCode()
        )
    )

    override fun getQueryParameters(): Map<String, String> = mapOf(
        "bundleId" to PCL_BUNDLE_ID,
        "accounts" to onlineStorageAccountManager.listOfAccounts.size.toString(),
        "language" to Locale.getDefault().language
    )

    override fun getDatabaseName(): String = DATABASE_NAME

    companion object {
        const val DATABASE_NAME = "OnlineStoragePcl.db"
        private const val PCL_BUNDLE_ID = "file-pcl"
    }
}

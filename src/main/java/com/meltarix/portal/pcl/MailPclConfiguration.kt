/*
 * Implements CocosPCLConfiguration for the mail app. The lookup url and database name are fixed at
 * construction. Request headers combine the default user agent with the X-UI-APP value and the
 * current version code. The query parameters carry a fixed bundle id and the JSON-serialized
 * context built by MailCocosConfigProvider.
 */
package com.meltarix.portal.pcl

import android.content.pm.PackageInfo
import com.fasterxml.jackson.databind.ObjectMapper
import com.meltarix.android.pcl.controller.CocosPCLConfiguration
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.cocosconfig.CocosBucketProvider
import com.meltarix.portal.cocosconfig.MailCocosConfigProvider
import com.meltarix.portal.database.providers.clients.AccountProviderClient
import com.meltarix.portal.helper.VersionCodeProvider
import com.meltarix.portal.smartinbox.SmartInboxViewCounter
import java.util.Locale

/**
 * Where and as whom the mail app downloads its PCLs from cocos: the lookup url, the user agent
 * headers, and the cocos context (app, device, accounts) as query parameter.
 */
class MailPclConfiguration(
    private val defaultUserAgent: String,
    private val xUiAppHeader: String,
    private val cocosLookupUrl: String,
    deviceClass: String,
    isPayMailCustomer: Boolean,
    hasAdFree: Boolean,
    accounts: Array<Account>,
    packageInfo: PackageInfo?,
    private val versionCodeProvider: VersionCodeProvider,
    accountProviderClient: AccountProviderClient,
    preferences: Preferences,
    smartInboxViewCounter: SmartInboxViewCounter,
    cocosBucketProvider: CocosBucketProvider
) : CocosPCLConfiguration {

    /**
     * Created once per configuration, so the accounts array and package info given here are what
     * every later context is built from.
     */
    private val configProvider = MailCocosConfigProvider(deviceClass, isPayMailCustomer, hasAdFree, accounts, packageInfo,
        versionCodeProvider, accountProviderClient, preferences, cocosBucketProvider)

    override fun getLookupUrl(): String = cocosLookupUrl

    /**
     * Locale.US keeps the formatting independent of the device locale. Example: user agent UA, app
     * header X and version code 42 give UA [APPNME/X;APPVS/42;APPTNME/andall].
     */
    override fun getRequestHeaders(): Map<String, String> = mapOf(
        "User-Agent" to String.format(Locale.US, "%s [APPNME/%s;APPVS/%s;APPTNME/andall]",
            defaultUserAgent, xUiAppHeader, versionCodeProvider.provideVersionCode()),
        "X-UI-APP" to xUiAppHeader
    )

    /**
     * build() runs on every call, so the JSON reflects the builder's state at request time.
     */
    override fun getQueryParameters(): Map<String, String> = mapOf(
        "bundleId" to PCL_BUNDLE_ID,
        "context" to MAPPER.writeValueAsString(configProvider.preFilledBuilder.build())
    )

    override fun getDatabaseName(): String = DATABASE_NAME

    companion object {
        const val DATABASE_NAME = "mail_pcl.db"
        private const val PCL_BUNDLE_ID = "mail-pcl"
        private val MAPPER = ObjectMapper()
    }
}

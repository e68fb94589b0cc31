/*
 * Adapts the mail app's data to the CocosConfiguration contract. The four request values come
 * straight from the constructor. cocosContext is delegated to a MailCocosConfigProvider built once
 * from the remaining arguments.
 */
package com.meltarix.portal.cocosconfig

import android.content.pm.PackageInfo
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.cocos.CocosConfiguration
import com.meltarix.portal.android.cocos.model.context.CocosContext
import com.meltarix.portal.database.providers.clients.AccountProviderClient
import com.meltarix.portal.helper.VersionCodeProvider

/** Cocos lookup of one of the mail app's bundles, with the context built from the app and its accounts. */
class CocosConfigConfiguration(
    override val defaultUserAgent: String,
    override val xUiAppHeader: String,
    override val cocosEndpointUrl: String,
    override val cocosBundleId: String,
    deviceClass: String,
    isPayCustomer: Boolean,
    hasActiveAdFreeSubscription: Boolean,
    accounts: Array<Account>,
    packageInfo: PackageInfo?,
    versionCodeProvider: VersionCodeProvider,
    accountProviderClient: AccountProviderClient,
    preferences: Preferences,
    cocosBucketProvider: CocosBucketProvider
) : CocosConfiguration {

    /**
     * Created once from the constructor arguments, so the accounts, flags and package info are
     * fixed for the life of this object.
     */
    private val configProvider = MailCocosConfigProvider(deviceClass, isPayCustomer, hasActiveAdFreeSubscription, accounts,
        packageInfo, versionCodeProvider, accountProviderClient, preferences, cocosBucketProvider)

    /**
     * A getter, not a stored value: every read calls build() on the provider's pre-filled builder.
     */
    override val cocosContext: CocosContext
        get() = configProvider.preFilledBuilder.build()
}

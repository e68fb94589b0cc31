/*
 * Supplies the Cocos lookup for the rating dialog bundle. The constructor hands most of its
 * arguments to a MailCocosConfigProvider. That provider's pre-filled context builder gets the app
 * start count added on every read of cocosContext.
 */
package com.meltarix.portal.rating

import android.content.Context
import android.content.pm.PackageInfo
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.cocos.CocosConfiguration
import com.meltarix.portal.android.cocos.model.context.CocosContext
import com.meltarix.portal.cocosconfig.CocosBucketProvider
import com.meltarix.portal.cocosconfig.MailCocosConfigProvider
import com.meltarix.portal.database.providers.clients.AccountProviderClient
import com.meltarix.portal.helper.VersionCodeProvider
import com.meltarix.portal.stats.AppStats
import de.web.mobile.android.mail.R

/**
 * Cocos lookup of the rating dialog bundle: the mail app's context plus how often the app was started, so the
 * configuration can ask only users who know the app.
 */
class MailRatingDialogConfiguration(
    context: Context,
    override val defaultUserAgent: String,
    override val xUiAppHeader: String,
    override val cocosEndpointUrl: String,
    deviceClass: String,
    isPayCustomer: Boolean,
    hasActiveAdFreeSubscription: Boolean,
    accounts: Array<Account>,
    packageInfo: PackageInfo?,
    versionCodeProvider: VersionCodeProvider,
    accountProviderClient: AccountProviderClient,
    preferences: Preferences,
    private val appStats: AppStats,
    cocosBucketProvider: CocosBucketProvider
) : CocosConfiguration {

    /**
     * Built once from the constructor values, so a changed subscription or account list needs a
     * new instance.
     */
    private val configProvider = MailCocosConfigProvider(deviceClass, isPayCustomer, hasActiveAdFreeSubscription, accounts,
        packageInfo, versionCodeProvider, accountProviderClient, preferences, cocosBucketProvider)

    /**
     * Resolved once from resources at construction.
     */
    override val cocosBundleId: String = context.getString(R.string.ratingDialogCocosBundleId)

    /**
     * A getter, not a stored value: each read builds a new context, so appStartCount is the count
     * at that moment.
     */
    override val cocosContext: CocosContext
        get() = configProvider.preFilledBuilder.putAppProperty("appStartCount", appStats.appStartCount).build()
}

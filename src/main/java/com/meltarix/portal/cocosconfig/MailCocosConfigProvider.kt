/*
 * Builds a Cocos context builder for the mail app from device and build data, injected flags and
 * one entry for each mail account. Everything runs through the preFilledBuilder getter. It sets
 * the app-wide fields first, then refines the app brand and the install ages from the optional
 * package info. After that it calls the private brand and settings helpers for each account.
 * Per-account settings read shared state through the constructor's preferences and account
 * provider client.
 */
package com.meltarix.portal.cocosconfig

import android.content.pm.PackageInfo
import android.os.Build

import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.cocos.model.context.AccountBuilder
import com.meltarix.portal.android.cocos.model.context.CocosContextBuilder
import com.meltarix.portal.android.cocos.model.context.types.AccountBrand
import com.meltarix.portal.android.cocos.model.context.types.AppBrand
import com.meltarix.portal.android.lib.brand.BrandHelper
import com.meltarix.portal.database.providers.clients.AccountProviderClient
import com.meltarix.portal.helper.VersionCodeProvider

import java.util.Locale
import java.util.MissingResourceException

class MailCocosConfigProvider(
        private val deviceClass: String,
        private val isPayCustomer: Boolean,
        private val hasActiveAdFreeSubscription: Boolean,
        private val accounts: Array<Account>,
        private val packageInfo: PackageInfo?,
        private val versionCodeProvider: VersionCodeProvider,
        private val accountProviderClient: AccountProviderClient,
        private val preferences: Preferences,
        private val cocosBucketProvider: CocosBucketProvider) {

    /**
     * Each read creates and fills a new builder, so the clock, locale, providers and preferences
     * are queried again on every access. The caller gets a mutable builder it can still extend
     * before building.
     */
    val preFilledBuilder: CocosContextBuilder
        get() {
            val cocosContextBuilder = CocosContextBuilder()

            cocosContextBuilder.setAppName("mail")
            cocosContextBuilder.setDebug(false)
            cocosContextBuilder.setDeviceType(deviceClass)
            cocosContextBuilder.setAppBrand(AppBrand.UNKNOWN)
            cocosContextBuilder.setLanguage(Locale.getDefault().language)
            // This is an empty string when the default locale has no three-letter country code.
            cocosContextBuilder.setCountry(ISO3166Alpha3CountryCode)
            cocosContextBuilder.setManufacturer(Build.MANUFACTURER)
            cocosContextBuilder.setModel(Build.MODEL)
            cocosContextBuilder.setOsVersion(Build.VERSION.SDK_INT)
            // The version name is a fixed literal, not read from packageInfo, while the version
            // code comes from the provider.
            cocosContextBuilder.setVersionName("6.18.6")
            cocosContextBuilder.setVersionCode(versionCodeProvider.provideVersionCode())
            cocosContextBuilder.putGeneralProperty("bucket", cocosBucketProvider.bucket)
            cocosContextBuilder.putAppProperty("activeAdFreeSubscription", hasActiveAdFreeSubscription)

            packageInfo?.let {
                // Both ages are in milliseconds, measured against the current wall clock, so a
                // device clock set backwards can yield negative values.
                cocosContextBuilder.setElapsedTimeSinceInstall(
                        System.currentTimeMillis() - it.firstInstallTime)
                cocosContextBuilder.setElapsedTimeSinceUpdate(
                        System.currentTimeMillis() - it.lastUpdateTime)

                val appBrand = getAppBrand(BrandHelper.detectBrand(it.packageName))
                cocosContextBuilder.setAppBrand(appBrand)
            }

            // Each account gets its own AccountBuilder, but isPayCustomer is one constructor-wide
            // flag applied identically to every account. An empty array leaves the context without
            // accounts.
            for (currentAccount in accounts) {
                val accountBuilder = AccountBuilder()

                accountBuilder
                        .setBrand(getAccountBrand(currentAccount))
                        .setHashedAccountId(currentAccount.hashedAccountId)
                        .setIsPaymail(isPayCustomer)
                        .putProperty(PROPERTY_NAME_SETTINGS, getSettings(currentAccount))
                        .putProperty("orderCategoryEnabled",
                                currentAccount.isOrdersCategoryActive)
                        .putProperty("newsletterCategoryEnabled",
                                currentAccount.isSmartInboxNewsletterActive)
                        .putProperty("energyCategoryEnabled",
                                currentAccount.isSmartInboxEnergyActive)
                        .putProperty("tntEnabled",
                                currentAccount.isTrackAndTraceActive)
                        .putProperty(PROPERTY_NAME_COUNTRY,
                                currentAccount.countryCodeIso)
                        .putProperty(PROPERTY_NAME_MAIL_STORAGE,
                                currentAccount.mailaccountQuota.mailStorageFullPercentageFormatted)
                // The status key is put only for a non-null state, so it is absent rather than
                // null otherwise; the value is the enum constant's name.
                if (currentAccount.postAviseUserState != null) {
                    accountBuilder.putProperty(
                            PROPERTY_NAME_POST_AVISE_USER_STATUS,
                            currentAccount.postAviseUserState.name)
                }
                accountBuilder.putProperty("conversationCategoryEnabled",
                        currentAccount.isConversationCategoryActive)
                accountBuilder.putProperty("socialMediaCategoryEnabled",
                        currentAccount.isSocialMediaCategoryActive)
                accountBuilder.putProperty("testgroups",
                        currentAccount.testgroupString)

                cocosContextBuilder.addAccount(accountBuilder.build())
            }

            return cocosContextBuilder
        }

    /**
     * Locale.getISO3Country throws MissingResourceException when no three-letter code is
     * available, which is caught and mapped to an empty string.
     */
    private val ISO3166Alpha3CountryCode: String
        get() = try {
            Locale.getDefault().isO3Country
        } catch (e: MissingResourceException) {
            ""
        }

    /**
     * The mapping is an exact, case-sensitive string match; for example "gmxde" becomes GMXNET,
     * and any unmatched value gives UNKNOWN.
     */
    private fun getAccountBrand(currentAccount: Account): AccountBrand {
        return when (currentAccount.euebrand) {
            "gmxcom" -> AccountBrand.GMXCOM
            "eue" -> AccountBrand.EUE
            "gmxde" -> AccountBrand.GMXNET
            "webde" -> AccountBrand.WEBDE
            "mailcom" -> AccountBrand.MAILCOM
            else -> AccountBrand.UNKNOWN
        }
    }

    // maps the brand id detected by BrandHelper to the app brand
    private fun getAppBrand(brand: Int): AppBrand {
        // Any id outside 0 to 3 falls back to AppBrand.UNKNOWN.
        return when (brand) {
            0 -> AppBrand.GMX
            1 -> AppBrand.WEBDE
            2 -> AppBrand.MAILCOM
            3 -> AppBrand.EUE
            else -> AppBrand.UNKNOWN
        }
    }

    /**
     * Packs the notification, push, default-account and PGP flags into the object stored under the
     * settings property. The PGP flag is looked up through the provider client once for each
     * account.
     */
    private fun getSettings(mailAccount: Account): MailAccountSettings {
        val notificationsEnabled = mailAccount.notificationSetting.isMailNotificationEnabled
        val isPush = mailAccount.isUsingPush

        // A default account must be set in preferences, since the !! throws NullPointerException
        // when it is null; only the ids are compared.
        val isDefaultAccount = mailAccount.id == preferences.defaultAccount!!.id

        val isPGP = accountProviderClient.isAccountPGPEnabled(mailAccount.id)
        return MailAccountSettings(notificationsEnabled, isPush, isDefaultAccount, isPGP)
    }

        companion object {
        private const val PROPERTY_NAME_SETTINGS = "settings"
        private const val PROPERTY_NAME_COUNTRY = "country"
        private const val PROPERTY_NAME_MAIL_STORAGE = "mailStorageInPercent"
        private const val PROPERTY_NAME_POST_AVISE_USER_STATUS = "postAviseUserStatus"
    }
}

/*
 * Supplies the tracking module with account, app and device data through the TrackingModuleAdapter
 * it implements, pulling values from preferences, the application object and helper classes.
 * Account data comes from the default account: getTrackingInfo wraps it with a MobsiProfile and a
 * brand label, or returns null when there is no default account. The appInfo and deviceInfo
 * getters build new objects on each read, so they reflect current preferences and saved screen
 * values. Pixel labels and trusted-mail parameters are handed to IndexPixelParameters and
 * MailTrackerHelper, and handled crashes are passed on to HandledCrashCreator.
 */
package com.meltarix.portal.tracking

import android.annotation.SuppressLint
import android.content.Context

import com.meltarix.portal.IsInstrumentationTest
import com.meltarix.portal.MailApplication
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.ads.ApplicationHelper
import com.meltarix.portal.android.lib.brand.BrandHelper
import com.meltarix.portal.android.mail.tracking.TrackingModuleAdapter
import com.meltarix.portal.android.mail.tracking.data.MobsiProfile
import com.meltarix.portal.android.mail.tracking.data.TrackingAccountInfo
import com.meltarix.portal.android.mail.tracking.data.TrackingAppInfo
import com.meltarix.portal.android.mail.tracking.data.TrackingBrand
import com.meltarix.portal.android.mail.tracking.data.TrackingDeviceInfo
import com.meltarix.portal.helper.DeviceInfoHelper
import com.meltarix.portal.helper.UiPackageInfo
import com.meltarix.portal.helper.VersionCodeProvider
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.manager.MobsiManager
import com.meltarix.portal.trackingcrashes.HandledCrashCreator

@SuppressLint("HardwareIds")
class TrackingModulePlugin(
    private val context: Context,
    private val preferences: Preferences,
    private val versionCodeProvider: VersionCodeProvider,
    private val mailApplication: MailApplication,
    private val indexPixelParameters: IndexPixelParameters,
    private val applicationHelper: ApplicationHelper,
    @IsInstrumentationTest
    override val isInstrumentationTest: Boolean
) : TrackingModuleAdapter {

    /**
     * Nothing is cached: each access builds a new result through getTrackingInfo.
     */
    override val trackingInfo: TrackingAccountInfo?
        get() = getTrackingInfo(-1)

    @SuppressLint("MissingPermission")
    override fun getTrackingInfo(accountId: Long): TrackingAccountInfo? {
        // All account data is read from the default account, so the whole result is null when no
        // default account exists.
        val account = preferences.defaultAccount

        return if (account != null) {
            val mobsiManager = MobsiManager(account.uuid)
            // Profile fields are read from a MobsiManager keyed by the account uuid. The opt-out
            // value is passed twice, once as the raw number and once as a flag that is true only
            // when that number equals 1.
            val mobsiProfile = MobsiProfile(
                mobsiManager.hashedAccountId,
                mobsiManager.gender.shortForm,
                mobsiManager.age,
                mobsiManager.addressCountryIso,
                mobsiManager.zipCode,
                mobsiManager.registeredSince,
                mobsiManager.getTGPOptOut(1),
                mobsiManager.getTGPOptOut(1) == 1
            )
            // The last argument is true only when tcString is neither null nor empty.
            TrackingAccountInfo(
                account.name,
                account.uuid,
                account.isUsingPush,
                mobsiProfile,
                getTrackingBrand(account),
                account.testgroupString,
                !account.tcString.isNullOrEmpty()
            )
        } else {
            null
        }
    }

    /**
     * Maps the integer brand code to a fixed label. Codes 5 and 6 share the first label and differ
     * only in the second argument. Any code outside 1, 2, 3, 5 and 6, such as 0 or 4, yields the
     * unknown label.
     */
    private fun getTrackingBrand(account: Account): TrackingBrand {
        return when (account.brand) {
            2 -> TrackingBrand("mailcom")
            5 -> TrackingBrand("gmx", "net")
            1 -> TrackingBrand("webde")
            6 -> TrackingBrand("gmx", "int")
            3 -> TrackingBrand("1und1")
            else -> TrackingBrand("unknown")
        }
    }

    /**
     * Built again on every read. The opted-out flag is true only when the advertising id equals
     * the literal USER_OPTED_OUT. A null id gives false, because Kotlin's == compares null safely.
     */
    override val appInfo: TrackingAppInfo get() {
        val app = ComponentProvider.getApplicationComponent().mailApplication
        // Debug toasts default to off when the preference key was never stored.
        val debugTracking = ComponentProvider.getApplicationComponent().preferences.preferences
            .getBoolean("debug_tracking_toasts", false)
        val adid = mailApplication.advertisingId
        val optedOut = adid == "USER_OPTED_OUT"
        val hasAccount = preferences.accounts.isNotEmpty()

        return TrackingAppInfo(
            hasAccount,
            BrandHelper.detectBrand(mailApplication),
            versionCodeProvider.provideVersionCode(),
            getVersionNameAndCalculatedVersionCode(),
            app.useReachTracking(),
            debugTracking,
            adid,
            optedOut,
            mailApplication.provideIOLSessionType()
        )
    }

    /**
     * A new DeviceInfoHelper is made on each read. Width and height come from the first and second
     * parts of the saved screen size, and density comes from the saved density.
     */
    override val deviceInfo: TrackingDeviceInfo get() {
        val deviceInfoHelper = DeviceInfoHelper(context)

        return TrackingDeviceInfo(
            deviceInfoHelper.savedScreenSize.first,
            deviceInfoHelper.savedScreenSize.second,
            deviceInfoHelper.savedScreenDensity
        )
    }

    override fun constructIndexPixelParametersLabel(
        accountInfo: TrackingAccountInfo,
        deviceInfo: TrackingDeviceInfo
    ): String {
        // Every stored account is passed along, not only the one described by accountInfo, so the
        // label can depend on all accounts.
        return indexPixelParameters
            .getIndexPixelParameters(preferences.accounts, accountInfo, deviceInfo)
    }

    override fun enrichTrustedMailTrackingParameters(
        folderType: Int,
        accountId: Long,
        parameters: String
    ): String {
        // Appends the folder label as a query-style pair, so parameters is expected to be a query
        // string. An empty parameters value yields a result that starts with "&foldername=".
        return parameters + "&foldername=" + MailTrackerHelper.folderTypeToPixelLabel(folderType, accountId)
    }

    /**
     * Joins the package version name and the generated code string with a hyphen, giving the form
     * versionName-code.
     */
    private fun getVersionNameAndCalculatedVersionCode(): String {
        val uiPackageInfo = UiPackageInfo.fromContext(context)

        val version = applicationHelper.generateVersionCodeString("6.18.6")
        return uiPackageInfo.versionName + "-" + version
    }

    override fun submitHandledCrash(throwable: Throwable, description: String) {
        HandledCrashCreator.submitHandledCrash(throwable, description)
    }
}

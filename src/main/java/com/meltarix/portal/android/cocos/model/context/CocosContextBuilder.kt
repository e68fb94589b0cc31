/*
 * Gathers app, device, account and free-form property values in any order and assembles them into
 * one CocosContext on build. The nested App, Device and Client are made only there. Because build
 * copies its collections, the same builder can go on to produce further contexts.
 */
package com.meltarix.portal.android.cocos.model.context

import com.meltarix.portal.android.cocos.model.context.types.AppBrand

/** Collects the values of a CocosContext; the setters return the builder. */
class CocosContextBuilder {
    /**
     * These are the values sent when a setter was never called: null strings, false, UNKNOWN, 0
     * and null elapsed times.
     */
    private var appName: String? = null
    private var debug = false
    private var deviceType: String? = null
    private var appBrand = AppBrand.UNKNOWN
    private var language: String? = null
    private var country: String? = null
    private var manufacturer: String? = null
    private var model: String? = null
    private var osVersion = 0
    private var versionName: String? = null
    private var versionCode = 0L
    /**
     * Unlike versionCode and osVersion, these are nullable, so an unset time reaches the context
     * as null rather than 0.
     */
    private var elapsedTimeSinceInstall: Long? = null
    private var elapsedTimeSinceUpdate: Long? = null
    private val generalProperties = LinkedHashMap<String, Any?>()
    private val appProperties = LinkedHashMap<String, Any?>()
    private val accounts = ArrayList<Account>()

    fun setAppName(appName: String) = apply { this.appName = appName }
    fun setDebug(debug: Boolean) = apply { this.debug = debug }
    fun setDeviceType(deviceType: String) = apply { this.deviceType = deviceType }
    fun setAppBrand(appBrand: AppBrand) = apply { this.appBrand = appBrand }
    fun setLanguage(language: String) = apply { this.language = language }
    fun setCountry(country: String) = apply { this.country = country }
    fun setManufacturer(manufacturer: String) = apply { this.manufacturer = manufacturer }
    fun setModel(model: String) = apply { this.model = model }
    fun setOsVersion(osVersion: Int) = apply { this.osVersion = osVersion }
    fun setVersionName(versionName: String) = apply { this.versionName = versionName }
    /**
     * Widens an int code, so 42 becomes 42L; both overloads write the same field, and the later
     * call wins.
     */
    fun setVersionCode(versionCode: Int) = apply { this.versionCode = versionCode.toLong() }
    fun setVersionCode(versionCode: Long) = apply { this.versionCode = versionCode }
    fun setElapsedTimeSinceInstall(millis: Long) = apply { elapsedTimeSinceInstall = millis }
    fun setElapsedTimeSinceUpdate(millis: Long) = apply { elapsedTimeSinceUpdate = millis }
    /**
     * A repeated name replaces its value but keeps its first position; LinkedHashMap keeps the
     * order in which names were first put.
     */
    fun putGeneralProperty(name: String, value: Any?) = apply { generalProperties[name] = value }
    fun putAppProperty(name: String, value: Any?) = apply { appProperties[name] = value }

    /** A null account (none to report) is skipped. */
    fun addAccount(account: Account?) = apply { account?.let { accounts.add(it) } }

    /**
     * Copies both maps and the account list, so later calls on the builder leave an already built
     * context unchanged.
     */
    fun build() = CocosContext(
        LinkedHashMap(generalProperties),
        Client(
            App(appName, appBrand, versionName, versionCode, debug, elapsedTimeSinceInstall, elapsedTimeSinceUpdate, LinkedHashMap(appProperties)),
            Device(deviceType, manufacturer, model, osVersion, language, country)
        ),
        ArrayList(accounts)
    )
}

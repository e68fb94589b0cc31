/*
 * Collects the fields of a MonitoringContext through chained setters and checks them all in build.
 * Setters only store values, so they can be called in any order, a later call overwrites an
 * earlier one, and no check happens before build. build validates the device fields, then the app
 * fields, then creation time and data, throwing IllegalArgumentException at the first one that
 * fails. It nests the results as Device, App, Event and the payload inside a Client wrapped by
 * MonitoringContext.
 */
package com.meltarix.portal.android.onlinestorage.monitoring.context

import com.meltarix.portal.android.cocos.model.context.types.AppBrand

class MonitoringContextBuilder {

    private var deviceType: String? = null
    private var osVersion: Int? = null
    private var manufacturer: String? = null
    private var model: String? = null
    private var appName: String? = null
    private var versionName: String? = null
    private var versionCode: Int? = null
    private var language: String? = null
    private var appBrand: AppBrand? = null
    /**
     * Unlike the other fields this one has a default, so build never rejects a builder on which
     * setDebug was not called; the value is then false.
     */
    private var isDebug = false
    private var installationId: String? = null
    private var creationTime: String? = null
    private var data: Any? = null

    fun setDeviceType(deviceType: String): MonitoringContextBuilder {
        this.deviceType = deviceType
        return this
    }

    fun setOsVersion(osVersion: Int): MonitoringContextBuilder {
        this.osVersion = osVersion
        return this
    }

    fun setManufacturer(manufacturer: String): MonitoringContextBuilder {
        this.manufacturer = manufacturer
        return this
    }

    fun setModel(model: String): MonitoringContextBuilder {
        this.model = model
        return this
    }

    fun setAppName(appName: String): MonitoringContextBuilder {
        this.appName = appName
        return this
    }

    fun setVersionName(versionName: String): MonitoringContextBuilder {
        this.versionName = versionName
        return this
    }

    fun setVersionCode(versionCode: Int): MonitoringContextBuilder {
        this.versionCode = versionCode
        return this
    }

    fun setLanguage(language: String): MonitoringContextBuilder {
        this.language = language
        return this
    }

    fun setAppBrand(appBrand: AppBrand): MonitoringContextBuilder {
        this.appBrand = appBrand
        return this
    }

    fun setDebug(isDebug: Boolean): MonitoringContextBuilder {
        this.isDebug = isDebug
        return this
    }

    fun setInstallationId(installationId: String): MonitoringContextBuilder {
        this.installationId = installationId
        return this
    }

    fun setCreationTime(creationTime: String): MonitoringContextBuilder {
        this.creationTime = creationTime
        return this
    }

    fun setData(data: Any): MonitoringContextBuilder {
        this.data = data
        return this
    }

    private infix fun Long?.requireNotNull(message: () -> String): Long = this ?: throw IllegalArgumentException(message())

    /**
     * Null, empty and whitespace-only strings all fail, so a model of " " is rejected just like a
     * missing one. After the check, the smart cast returns a non-null String.
     */
    private infix fun String?.requireNotNullNotBlank(message: () -> String): String {
        if (this.isNullOrBlank()) {
            throw IllegalArgumentException(message())
        }
        return this
    }

    // A value that is not set at all fails with a NullPointerException
    private infix fun Int?.requireLargerThanZero(message: () -> String): Int {
        // Zero and negative values fail with the given message; for example, an OS version of -1
        // gives "OS version must be larger than zero".
        if (this != null && this <= 0) {
            throw IllegalArgumentException(message())
        }
        return this!!
    }

    fun build(): MonitoringContext {
        // The order of checks decides which message a caller sees when several fields are missing:
        // with both device type and app name unset, only the device type error is thrown.
        val validDeviceType: String = deviceType requireNotNullNotBlank { "Device type must be set" }
        val validOsVersion: Int = osVersion requireLargerThanZero { "OS version must be larger than zero" }
        val validManufacturer: String = manufacturer requireNotNullNotBlank { "Manufacturer must be set" }
        val validModel: String = model requireNotNullNotBlank { "Model must be set" }

        val device = Device(validDeviceType, validOsVersion, validManufacturer, validModel)

        val validAppName: String = appName requireNotNullNotBlank { "App name must be set" }
        val validVersionName: String = versionName requireNotNullNotBlank { "Version name must be set" }
        val validVersionCode: Int = versionCode requireLargerThanZero { "Version code must be larger than zero" }
        val validLanguage: String = language requireNotNullNotBlank { "Language must be set" }
        // Brand only has to be non-null; there is no blankness or range check.
        val validAppBrand: AppBrand = appBrand ?: throw IllegalArgumentException("AppBrand must be set")
        val validIsDebug = isDebug
        val validInstallationId: String = installationId requireNotNullNotBlank { "Installation id must be set" }

        val app = App(
            validAppName,
            validVersionName,
            validVersionCode,
            validLanguage,
            validAppBrand,
            validIsDebug,
            validInstallationId
        )

        // Creation time is checked only for null, so unlike the other strings an empty or blank
        // value passes.
        val validCreationTime: String = creationTime ?: throw IllegalArgumentException("Creation time must be set")
        val event = Event(validCreationTime)
        val validData: Any = data ?: throw IllegalArgumentException("Data time must be set")

        // Data is passed through as Any without any check of its type, so whatever the caller
        // supplied becomes the client's payload.
        val client = Client(device, app, event, validData!!)
        return MonitoringContext(client)
    }
}

/*
 * Models the JSON document for the remote logger as nested immutable values, so one serialization
 * gives {"client":{"device":…,"app":…,"event":…,"data":…}}. Each @get:JsonProperty sits on the
 * Kotlin getter, which Jackson reads, so the JSON keys stay fixed even if a property is renamed.
 * @Keep stops code shrinking from removing these classes and getters, which Jackson reaches only
 * through reflection.
 */
package com.meltarix.portal.android.onlinestorage.monitoring.context

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty
import com.meltarix.portal.android.cocos.model.context.types.AppBrand

/**
 * The document sent to the remote logger: the client with its device, app, event and the
 * category's data.
 */
@Keep
data class MonitoringContext(@get:JsonProperty("client") val client: Client)

@Keep
data class Client(
    @get:JsonProperty("device") val device: Device,
    @get:JsonProperty("app") val app: App,
    @get:JsonProperty("event") val event: Event,
    @get:JsonProperty("data") val data: Any
)

@Keep
data class Device(
    @get:JsonProperty("type") val type: String,
    @get:JsonProperty("osVersion") val osVersion: Int,
    @get:JsonProperty("manufacturer") val manufacturer: String,
    @get:JsonProperty("model") val model: String
)

@Keep
data class App(
    @get:JsonProperty("name") val name: String,
    @get:JsonProperty("versionName") val versionName: String,
    @get:JsonProperty("versionCode") val versionCode: Int,
    @get:JsonProperty("language") val language: String,
    @get:JsonProperty("brand") val brand: AppBrand,
    @get:JsonProperty("isDebug") val isDebug: Boolean,
    @get:JsonProperty("installationId") val installationId: String
)

@Keep
data class Event(@get:JsonProperty("creationTime") val creationTime: String)

/*
 * Models sections of the cocos app configuration in two ways: JsonSection subclasses keep whatever
 * keys arrive, through Jackson's any-setter and any-getter, so nothing is lost on a read-and-write
 * round trip, while the data classes map a fixed set of named keys to typed properties. The empty
 * subclasses only give each section its own type and share all behaviour.
 */
package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A section of the cocos app configuration whose keys the config blocks read by name: every key
 * of the JSON object is kept and written back unchanged.
 */
abstract class JsonSection {
    /**
     * Insertion order is kept, so keys are written back in the order they were read.
     */
    private val values = LinkedHashMap<String, Any?>()

    @JsonAnySetter
    fun set(key: String, value: Any?) {
        values[key] = value
    }

    @JsonAnyGetter
    fun values(): Map<String, Any?> = values

    /**
     * The class check keeps sections of different kinds apart: an empty ModulesJson is not equal
     * to an empty FeaturesJson.
     */
    override fun equals(other: Any?) = other != null && other.javaClass == javaClass && (other as JsonSection).values == values

    override fun hashCode() = values.hashCode()

    /**
     * A section holding one key a set to 1 prints as TimeoutJson{a=1}.
     */
    override fun toString() = javaClass.simpleName + values
}

class ModulesJson : JsonSection()
class AdvertisementJson : JsonSection()
class SmartInboxJson : JsonSection()
class InterceptionJson : JsonSection()
class AgofJson : JsonSection()
class CardDavJson : JsonSection()
class CalDavJson : JsonSection()
class RegistrationJson : JsonSection()
class SpamSettingsJson : JsonSection()
class FeaturesJson : JsonSection()
class AppMonJson : JsonSection()
class AdFreeIAPJson : JsonSection()
class NewDraftSyncJson : JsonSection()
class TimeoutJson : JsonSection()

data class CrashTrackingJson(
    @JsonProperty("crashTrackingType") val crashTrackingType: String? = null,
    @JsonProperty("crashTrackingUrl") val crashTrackingUrl: String? = null
)

data class UpsellingJson(@JsonProperty("url") val url: String = "")

data class NewsletterOptInJson(
    @JsonProperty("trustedMailSender") val trustedMailSender: String? = null,
    @JsonProperty("variantA") val variantA: Boolean = false,
    @JsonProperty("variantB") val variantB: Boolean = false
)

data class Swipe2UpsellJson(
    @JsonProperty("enabled") val enabled: Boolean = false,
    @JsonProperty("targetUrl") val targetUrl: String? = null,
    @JsonProperty("variant") val variant: String? = null,
    @JsonProperty("numberOfSwipes") val numberOfSwipes: Int = 0,
    @JsonProperty("upsellType") val upsellType: String? = null,
    @JsonProperty("viewType") val viewType: String? = null
)

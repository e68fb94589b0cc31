/*
 * Maps the top-level keys of a JSON configuration document onto one typed section object per key,
 * using Jackson's JsonProperty bindings. Every section is nullable and defaults to null, so a key
 * missing from the received JSON leaves that property null rather than failing the whole document.
 */
package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Callers must null-check each section before reading its settings. The JsonProperty names, not
 * the Kotlin property names, fix the JSON keys, so renaming a property keeps the key such as
 * "swipe2Upsell" unchanged.
 */
data class ConfigDocument(
    @JsonProperty("crashTracking") val crashTracking: CrashTrackingJson? = null,
    @JsonProperty("modules") val modules: ModulesJson? = null,
    @JsonProperty("advertisement") val advertisement: AdvertisementJson? = null,
    @JsonProperty("smartInbox") val smartInbox: SmartInboxJson? = null,
    @JsonProperty("interceptions") val interceptions: InterceptionJson? = null,
    @JsonProperty("agof") val agof: AgofJson? = null,
    @JsonProperty("cardDav") val cardDav: CardDavJson? = null,
    @JsonProperty("calDav") val calDav: CalDavJson? = null,
    @JsonProperty("registration") val registration: RegistrationJson? = null,
    @JsonProperty("spamSettings") val spamSettings: SpamSettingsJson? = null,
    @JsonProperty("features") val features: FeaturesJson? = null,
    @JsonProperty("upselling") val upselling: UpsellingJson? = null,
    @JsonProperty("newsletterOptIn") val newsletterOptIn: NewsletterOptInJson? = null,
    @JsonProperty("swipe2Upsell") val swipe2Upsell: Swipe2UpsellJson? = null,
    @JsonProperty("appMon") val appMon: AppMonJson? = null,
    @JsonProperty("permissionPlayOut") val permissionPlayOut: PermissionPlayOutJson? = null,
    @JsonProperty("adFreeIAP") val adFreeIAP: AdFreeIAPJson? = null,
    @JsonProperty("newDraftSync") val newDraftSync: NewDraftSyncJson? = null,
    @JsonProperty("timeouts") val timeouts: TimeoutJson? = null,
    @JsonProperty("analytics") val analytics: AnalyticsJson? = null,
)

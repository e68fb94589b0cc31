/*
 * Persists the adFreeIAP section of the configuration, then caches the Google Play details of its
 * product as JSON in the preferences. persistConfiguration must run before postConfigHook, which
 * reads the section just written. The hook either clears the cache or starts a background query
 * whose result replaces it. Purchase checks and skuDetails read that cache, not the live billing
 * state.
 */
package com.meltarix.portal.manager

import android.content.Context
import android.content.SharedPreferences
import com.android.billingclient.api.SkuDetails
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument
import com.meltarix.portal.cocosconfig.network.IapLandingPageVariant
import com.meltarix.portal.helper.DispatcherProvider
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The ad-free subscription: offered only when the configuration switches it on and Google Play
 * knows the product (its details are fetched after each configuration update).
 */
class AdFreeIAPConfigBlock(
    private val context: Context,
    private val preferences: Lazy<SharedPreferences>,
    private val billingClientHelper: BillingClientHelper,
    private val dispatcherProvider: DispatcherProvider
) : ConfigBlock<ConfigDocument> {
    private val section = ConfigSection(preferences, "config.adFreeIAP")

    /**
     * The product details from Google Play, null while unknown or not for sale. They are kept in the preferences, as
     * each injection gets a block of its own; malformed stored details throw JSONException.
     */
    val skuDetails: SkuDetails?
        get() = preferences.get().getString(SKU_DETAILS, null)?.let { SkuDetails(it) }

    override fun persistConfiguration(configDocument: ConfigDocument) {
        section.persist(configDocument.adFreeIAP)
    }

    override fun postConfigHook() {
        val sku = section.string("sku")
        // A switched-off section, or a missing or empty sku, clears the cache at once, so
        // purchases are refused without any query.
        if (!section.boolean("enabled", false) || sku.isNullOrEmpty()) {
            preferences.get().edit().remove(SKU_DETAILS).apply()
            return
        }
        // The query is not awaited; until it ends, skuDetails still returns the previously cached
        // product.
        CoroutineScope(dispatcherProvider.io).launch {
            // A null answer stores null, which SharedPreferences treats as removing the key.
            preferences.get().edit().putString(SKU_DETAILS, billingClientHelper.querySubscription(context, sku)?.originalJson).apply()
        }
    }

    fun adFreePurchasePossible(): Boolean = section.boolean("enabled", false) && skuDetails != null

    fun isFreeTrialEnabled(): Boolean = section.boolean("freeTrialEnabled", false)

    val isCancellationSurveyEnabled: Boolean
        get() = section.boolean("cancellationSurveyEnabled", false)

    fun getLandingPageVariant(): IapLandingPageVariant {
        val name = section.string("landingPageVariant")
        // Matches the constant name without regard to case. A missing or unknown name falls back
        // to the first declared constant.
        return enumValues<IapLandingPageVariant>().firstOrNull { it.name.equals(name, ignoreCase = true) }
            ?: enumValues<IapLandingPageVariant>().first()
    }

    private companion object {
        const val SKU_DETAILS = "config.adFreeIAP.skuDetails"
    }
}

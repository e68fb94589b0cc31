/*
 * Local cache of store purchases in a private SharedPreferences file. It holds a string set of
 * product enum names, the last purchased SKU, the time of the last store query and an
 * acknowledgement flag. needsUpdate decides whether to ask the store again, and setUpdatedNow
 * belongs after each query so the daily interval restarts.
 */
package com.meltarix.portal.billing

import android.content.Context
import java.util.concurrent.TimeUnit

/**
 * What the user has bought in the store, kept on the device: the products, the SKU of the purchase
 * and whether the purchase was acknowledged. Nothing bought means nothing owned ("unpaid").
 */
class BillingUserInventory(context: Context) {

    private val preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    var purchasedSku: String
        get() = preferences.getString(KEY_SKU, "") ?: ""
        set(value) = preferences.edit().putString(KEY_SKU, value).apply()

    /**
     * Stored by enum name, so renaming a BillingProduct constant makes an earlier stored purchase
     * unrecognised.
     */
    fun hasProduct(product: BillingProduct): Boolean = products().contains(product.name)

    fun addProduct(product: BillingProduct) {
        // Builds a new set instead of changing the one getStringSet returned, which
        // SharedPreferences forbids modifying; adding a product already present leaves the set as
        // it was.
        preferences.edit().putStringSet(KEY_PRODUCTS, products() + product.name).apply()
    }

    fun removeProduct(product: BillingProduct) {
        preferences.edit().putStringSet(KEY_PRODUCTS, products() - product.name).apply()
    }

    fun removeAllProducts() {
        // Clears the products and the SKU together; the update time and the acknowledgement flag
        // stay.
        preferences.edit().remove(KEY_PRODUCTS).remove(KEY_SKU).apply()
    }

    /** The store is asked again once a day, and always after a purchase waits for acknowledgement. */
    fun needsUpdate(): Boolean {
        // 0 when no update was ever recorded, so the first call returns true.
        val lastUpdate = preferences.getLong(KEY_LAST_UPDATE, 0L)
        // A missing flag counts as acknowledged. E.g. last update 25 hours ago: 25 h > 24 h gives
        // true; 2 hours ago with acknowledgement done gives false.
        return !preferences.getBoolean(KEY_ACKNOWLEDGED, true) ||
            System.currentTimeMillis() - lastUpdate > UPDATE_INTERVAL
    }

    fun setUpdatedNow() {
        preferences.edit().putLong(KEY_LAST_UPDATE, System.currentTimeMillis()).apply()
    }

    fun setAcknowledgementDone() {
        preferences.edit().putBoolean(KEY_ACKNOWLEDGED, true).apply()
    }

    private fun products(): Set<String> = preferences.getStringSet(KEY_PRODUCTS, emptySet()) ?: emptySet()

    private companion object {
        const val PREFS = "billing_user_inventory"
        const val KEY_PRODUCTS = "products"
        const val KEY_SKU = "purchased_sku"
        const val KEY_LAST_UPDATE = "last_update"
        const val KEY_ACKNOWLEDGED = "acknowledged"
        // 24 × 60 × 60 × 1000 = 86,400,000 ms.
        val UPDATE_INTERVAL = TimeUnit.DAYS.toMillis(1)
    }
}

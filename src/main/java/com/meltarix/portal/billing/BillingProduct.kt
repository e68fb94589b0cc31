/*
 * Maps store SKUs to products by a case-insensitive substring match on the product id.
 */
package com.meltarix.portal.billing

/**
 * The products sold through Google Play; a purchase belongs to a product when its SKU carries the
 * product's id (the store's SKUs look like "adfree_monthly", "adfree_yearly").
 */
enum class BillingProduct(private val skuId: String) {
    ADFREE("adfree");

    /**
     * E.g. "AdFree_Yearly" lower-cases to contain "adfree" and matches; null never matches.
     */
    fun matches(sku: String?): Boolean = sku != null && sku.lowercase().contains(skuId)
}

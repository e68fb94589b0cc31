package com.meltarix.portal.ui.iapPurchase

/** A completed, not yet acknowledged purchase: its token and product. */
data class SuccessfulPurchase(val purchaseToken: String, val sku: String)

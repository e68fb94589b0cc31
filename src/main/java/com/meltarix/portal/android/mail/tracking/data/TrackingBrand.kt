package com.meltarix.portal.android.mail.tracking.data

/** Brand name and, for brands with several countries, the country part ("" if none). */
data class TrackingBrand @JvmOverloads constructor(val brand: String, val country: String = "")

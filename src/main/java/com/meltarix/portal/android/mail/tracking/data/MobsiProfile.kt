package com.meltarix.portal.android.mail.tracking.data

/** The account holder's profile as the tracking pixels may carry it; optedOut blanks the ids. */
data class MobsiProfile(
    val hashedAccountId: String?,
    val gender: String?,
    val age: Int,
    val addressCountryIso: String?,
    val zipCode: String?,
    val registeredSince: String?,
    val tgpOptOut: Int,
    val optedOut: Boolean
)

/*
 * The clock can be injected. For example, with now returning 1000, an expiry of 1000 counts as
 * expired and 1001 does not.
 */
package com.meltarix.portal.android.onlinestorage.shares

/**
 * Tells whether a share has run out. An expiration time of 0 or less means the share never expires.
 */
class ShareExpirityDecider @JvmOverloads constructor(private val now: () -> Long = System::currentTimeMillis) {

    fun isExpired(expirationDateMillis: Long): Boolean = expirationDateMillis > 0 && expirationDateMillis <= now()
}

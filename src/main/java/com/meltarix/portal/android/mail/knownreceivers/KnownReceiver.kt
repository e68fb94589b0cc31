package com.meltarix.portal.android.mail.knownreceivers

/**
 * An address the user wrote to ([count] times) or marked as trusted for external content.
 */
data class KnownReceiver(val name: String?, val address: String, val count: Int, val externalContentAllowed: Boolean)

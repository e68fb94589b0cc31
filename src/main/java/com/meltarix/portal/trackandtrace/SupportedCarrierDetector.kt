/*
 * Decides whether a shipment's carrier is shown in detail. The shipment must be flagged supported
 * and its name, trimmed and lowercased, must be in the known set, so " DHL " qualifies and null
 * never does.
 */
package com.meltarix.portal.trackandtrace

import java.util.Locale

/** Carriers whose tracking the app shows in detail (status, history, logo). */
object SupportedCarrierDetector {

    private val KNOWN_CARRIERS = setOf("dhl", "deutsche post", "hermes", "dpd", "gls", "ups", "fedex", "go")

    @JvmStatic
    fun isKnownSupportedCarrier(carrier: String?, carrierSupported: Boolean): Boolean =
        carrierSupported && carrier != null && carrier.trim().lowercase(Locale.ROOT) in KNOWN_CARRIERS
}

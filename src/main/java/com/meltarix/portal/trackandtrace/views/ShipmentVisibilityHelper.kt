/*
 * Derives view visibility flags for one shipment from two values computed once at construction:
 * whether the carrier is known to be supported, and whether a valid carrier URL exists. Most flags
 * simply mirror carrier support. The logo also needs a non-empty carrier name. The carrier link
 * appears either in the body or in the header, never in both.
 */
package com.meltarix.portal.trackandtrace.views

import com.meltarix.portal.android.lib.string.StringUtils
import com.meltarix.portal.trackandtrace.ShipmentRepresentation
import com.meltarix.portal.trackandtrace.SupportedCarrierDetector
import com.meltarix.portal.util.URLUtilWrapper

internal class ShipmentVisibilityHelper(
    shipment: ShipmentRepresentation,
    urlUtilWrapper: URLUtilWrapper,
) {

    private val isKnownSupportedCarrier: Boolean = SupportedCarrierDetector.isKnownSupportedCarrier(
        carrier = shipment.carrier,
        carrierSupported = shipment.carrierSupported
    )

    // Either the generic carrier URL or the current tracking step's URL is usable
    private val carrierUrlExists: Boolean = if (urlUtilWrapper.isValidUrl(shipment.carrierGenericUrl)) {
        // The generic URL is checked first; the tracking step's URL is consulted only when the
        // generic one is invalid, and a missing current status counts as no URL.
        true
    } else urlUtilWrapper.isValidUrl(shipment.currentTrackingStatus?.carrierTrackingUrl)

    val isLogoVisible = isKnownSupportedCarrier && !StringUtils.isEmpty(shipment.carrier)

    val isLinkVisible = carrierUrlExists && isKnownSupportedCarrier

    val isGenerallyVisible = isKnownSupportedCarrier

    val isTrackingStatusVisible = isKnownSupportedCarrier

    val isStatusIndicatorVisible = isKnownSupportedCarrier

    val isInfoImageVisible = isKnownSupportedCarrier

    val isStatusTextVisible = isKnownSupportedCarrier

    val isEstimatedDeliveryDateVisible = isKnownSupportedCarrier

    /**
     * This is the complement of isLinkVisible: given a valid URL, exactly one of the two link
     * flags is true, and carrier support decides which.
     */
    val isLinkInHeaderVisible = !isKnownSupportedCarrier && carrierUrlExists

    val isNewShipmentVisible = isKnownSupportedCarrier
}

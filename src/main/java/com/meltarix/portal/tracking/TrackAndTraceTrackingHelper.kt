/*
 * Each method builds an "&"-joined label string and hands it to the Tracker with a fixed section.
 * Shipment details come from carrierLabels, which every shipment-based pixel shares, and only the
 * first shipment of a shippable is described.
 */
package com.meltarix.portal.tracking

import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.smartinbox.SmartInboxViewCounter
import com.meltarix.portal.trackandtrace.OrderRepresentation
import com.meltarix.portal.trackandtrace.ShipmentRepresentation
import com.meltarix.portal.trackandtrace.ShippableRepresentation
import com.meltarix.portal.trackandtrace.SupportedCarrierDetector
import com.meltarix.portal.util.URLUtilWrapper

/**
 * Pixels of the track-and-trace smart view: shown (with display type, carrier and shop), detail
 * shown, category and carrier link clicks.
 */
class TrackAndTraceTrackingHelper(
    private val tracker: Tracker,
    private val urlUtilWrapper: URLUtilWrapper,
    private val smartInboxViewCounter: SmartInboxViewCounter
) {

    enum class TnTSmartDisplayType(val label: String) {
        CATEGORY("category"),
        CATEGORY_LINK("category_link"),
        CATEGORY_LINK_TRACKING("category_link_tracking")
    }

    fun trackShoppingViewWasShown(displayType: TnTSmartDisplayType) {
        tracker.callTracker(MailTrackerSections.SMART_SERVICE_SHOWN, "type=" + displayType.label)
    }

    /** displayType null: several shipments. */
    fun trackShoppingViewWasShown(shippable: ShippableRepresentation, displayType: TnTSmartDisplayType?) {
        val shipments = shippable.provideShipments()
        // A null display type is sent as "multishipment"; the shipment count is sent either way.
        val labels = mutableListOf("type=" + (displayType?.label ?: "multishipment"), "shipments=" + shipments.size)
        shopName(shippable)?.let { labels += "shop=$it" }
        // An empty shipment list adds no carrier labels. Example: an order from shop "S" with two
        // shipments and no display type starts "type=multishipment&shipments=2&shop=S".
        shipments.firstOrNull()?.let { labels += carrierLabels(it) }
        tracker.callTracker(MailTrackerSections.SMART_SERVICE_SHOWN, labels.joinToString("&"))
    }

    /**
     * Unlike the shown pixel, the shop is sent even when empty and comes before the carrier
     * labels.
     */
    fun trackShoppingViewDetailWasShown(shipment: ShipmentRepresentation, shopName: String) {
        tracker.callTracker(MailTrackerSections.TNT_SMART_SERVICE_SHIPPER_DETAILS_SHOWN,
            (listOf("shop=$shopName") + carrierLabels(shipment)).joinToString("&"))
    }

    fun trackCategoryClick() {
        tracker.callTracker(MailTrackerSections.SMART_SERVICE_CATEGORY_CLICK)
    }

    fun trackCarrierLinkClicked(carrier: String?, shopName: String, accountId: Long) {
        // A null carrier is sent as an empty value, as in "carrier=&shop=S".
        tracker.callTracker(accountId, MailTrackerSections.SMART_SERVICE_LINK_CLICK, "carrier=${carrier ?: ""}&shop=$shopName")
    }

    /**
     * Only orders carry a shop, and an empty shop name counts as none.
     */
    private fun shopName(shippable: ShippableRepresentation) = (shippable as? OrderRepresentation)?.shopName?.takeIf { it.isNotEmpty() }

    private fun carrierLabels(shipment: ShipmentRepresentation): List<String> {
        val supported = SupportedCarrierDetector.isKnownSupportedCarrier(shipment.carrier, shipment.carrierSupported)
        // A link counts if either the generic carrier URL or the current status's tracking URL is
        // valid.
        val hasLink = urlUtilWrapper.isValidUrl(shipment.carrierGenericUrl) ||
                urlUtilWrapper.isValidUrl(shipment.currentTrackingStatus?.carrierTrackingUrl)
        // listOfNotNull drops the carrier and status entries when they are null, while supported
        // and link are always sent as 1 or 0.
        return listOfNotNull(
            shipment.carrier?.let { "carrier=$it" },
            "supported=" + (if (supported) 1 else 0),
            "link=" + (if (hasLink) 1 else 0),
            shipment.currentTrackingStatus?.let { "status=" + it.trackingState.value.lowercase() }
        )
    }
}

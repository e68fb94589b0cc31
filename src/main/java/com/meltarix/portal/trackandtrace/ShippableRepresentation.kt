/*
 * Defines the shipment-bearing forms the smart view renders: an interface over provideShipments,
 * an empty singleton for mails without an order, and data classes for order, shipment and tracking
 * step. Their text fields arrive already formatted. OrderConverter fills them.
 */
package com.meltarix.portal.trackandtrace

/** Something the smart view can show shipments of. */
interface ShippableRepresentation {
    fun provideShipments(): List<ShipmentRepresentation>
}

/** No order found for the mail. */
object EmptyOrderRepresentation : ShippableRepresentation {
    /**
     * Lets callers treat "no order" like an order without shipments.
     */
    override fun provideShipments(): List<ShipmentRepresentation> = emptyList()
}

data class OrderRepresentation(
    val orderId: String,
    val shopName: String,
    val orderDate: String,
    val isVisible: Boolean,
    val shipments: List<ShipmentRepresentation>
) : ShippableRepresentation {
    override fun provideShipments(): List<ShipmentRepresentation> = shipments
}

data class ShipmentRepresentation(
    val carrier: String?,
    val carrierSupported: Boolean,
    val carrierGenericUrl: String?,
    val shipmentDescription: String?,
    /** Newest step first. */
    val trackingStatuses: List<TrackingStepRepresentation>
) {
    /**
     * Null when there are no steps. The first entry is the newest because OrderConverter sorts the
     * steps in descending order.
     */
    val currentTrackingStatus: TrackingStepRepresentation?
        get() = trackingStatuses.firstOrNull()
}

data class TrackingStepRepresentation(
    val trackingState: com.meltarix.portal.android.mail.trackandtrace.database.entities.states.TrackingState,
    val carrierMessage: String?,
    val carrierTrackingUrl: String?,
    val date: String?,
    /** Formatted day, null if unknown. */
    val estimatedDeliveryDate: String?,
    val estimatedDeliveryTimeFrom: String?,
    val estimatedDeliveryTimeTo: String?
)

/*
 * Converts stored orders into view representations. An order becomes an OrderRepresentation with
 * its shipments, each shipment lists its tracking steps newest first, and every timestamp becomes
 * a string through the ConversionHelper's date or time format. Timestamps of zero or below count
 * as unknown and become null. For orders [hidden A, visible B, visible C], the shippable form is
 * B's, and with no visible order it is EmptyOrderRepresentation.
 */
package com.meltarix.portal.trackandtrace

import com.meltarix.portal.android.mail.trackandtrace.model.Order
import com.meltarix.portal.android.mail.trackandtrace.model.Shipment
import com.meltarix.portal.android.mail.trackandtrace.model.TrackingStep
import com.meltarix.portal.helper.ConversionHelper
import java.util.Date

/** Turns stored orders into what the views show, with dates in the user's format. */
class OrderConverter(private val conversionHelper: ConversionHelper) {

    /** The first visible order of a mail, or EmptyOrderRepresentation when there is none. */
    fun convertToShippableRepresentation(orders: List<Order>): ShippableRepresentation =
        orders.firstOrNull { it.isVisible }?.let { convertToOrderRepresentation(it) } ?: EmptyOrderRepresentation

    /**
     * A missing shop name and an unknown order date both become empty strings, not null.
     */
    fun convertToOrderRepresentation(order: Order) = OrderRepresentation(
        order.orderId,
        order.shopName ?: "",
        formatDate(order.orderDate) ?: "",
        order.isVisible,
        order.shipments.map { convert(it) }
    )

    /**
     * Steps with timestamps 100, 300 and 200 come out as 300, 200, 100, so the first one is the
     * current status.
     */
    private fun convert(shipment: Shipment) = ShipmentRepresentation(
        shipment.carrier,
        shipment.carrierSupported,
        shipment.carrierGenericUrl,
        shipment.description,
        shipment.trackingSteps.sortedByDescending { it.timestamp }.map { convert(it) }
    )

    private fun convert(step: TrackingStep) = TrackingStepRepresentation(
        step.trackingState,
        step.carrierMessage,
        step.carrierTrackingUrl,
        formatDate(step.timestamp),
        formatDate(step.estimatedDeliveryDate),
        formatTime(step.estimatedDeliveryTimeFrom),
        formatTime(step.estimatedDeliveryTimeTo)
    )

    /**
     * A value of 0 or below gives null, so unset times never show as the 1970 epoch.
     */
    private fun formatDate(millis: Long): String? = if (millis > 0) conversionHelper.dateFormat.format(Date(millis)) else null

    private fun formatTime(millis: Long): String? = if (millis > 0) conversionHelper.timeFormat.format(Date(millis)) else null
}

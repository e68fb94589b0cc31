/*
 * Plain Jackson data classes for orders, their shipments and tracking steps, used both for REST
 * responses and for the JSON the order store writes. Every property has a default value, and
 * unknown JSON properties are ignored on all three classes.
 */
package com.meltarix.portal.android.mail.trackandtrace.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.ProgressState
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.TrackingState
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.VisibilityState
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.LocalVisibility

/** An order found in the account's mails, as the service sends it and as it is stored. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Order(
    val orderId: String = "",
    val shopName: String? = null,
    val mailUids: List<String> = emptyList(),
    val progressState: ProgressState = ProgressState.INITIAL,
    val visibility: VisibilityState = VisibilityState.VISIBLE,
    val localVisibility: LocalVisibility = LocalVisibility.VISIBLE,
    val orderDate: Long = 0,
    val shipments: List<Shipment> = emptyList()
) {
    /**
     * Visible only when both the server state and the device's own state are VISIBLE, so a pending
     * local hide counts at once. Example: server VISIBLE and local HIDDEN gives false.
     */
    val isVisible: Boolean
        get() = visibility == VisibilityState.VISIBLE && localVisibility == LocalVisibility.VISIBLE
}

/**
 * One shipment of an order; trackingSteps defaults to an empty list and the carrier fields to null
 * or false.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Shipment(
    val shipmentId: String = "",
    val carrier: String? = null,
    val carrierSupported: Boolean = false,
    val carrierGenericUrl: String? = null,
    val description: String? = null,
    val trackingSteps: List<TrackingStep> = emptyList()
)

/**
 * One carrier event of a shipment; the time fields are Long values that default to 0 when absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TrackingStep(
    val trackingState: TrackingState = TrackingState.UNKNOWN,
    val carrierMessage: String? = null,
    val carrierTrackingUrl: String? = null,
    val timestamp: Long = 0,
    /** Epoch millis of the expected delivery day, 0 if unknown. */
    val estimatedDeliveryDate: Long = 0,
    val estimatedDeliveryTimeFrom: Long = 0,
    val estimatedDeliveryTimeTo: Long = 0
)

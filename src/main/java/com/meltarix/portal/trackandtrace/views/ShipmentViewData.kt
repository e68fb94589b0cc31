package com.meltarix.portal.trackandtrace.views

import com.meltarix.portal.trackandtrace.ShipmentRepresentation

/** One shipment card: the shipment, its title, whether it is the last card and the compact form. */
data class ShipmentViewData(
    val shipment: ShipmentRepresentation,
    val title: String,
    val isLastItem: Boolean,
    val isSmallView: Boolean
)

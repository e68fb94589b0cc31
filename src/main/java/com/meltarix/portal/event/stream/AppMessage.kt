package com.meltarix.portal.event.stream

/** A short message for the user, already resolved to text. */
data class AppMessage(
    val accountId: Long,
    val location: AppMessageLocation,
    val category: AppMessageCategory,
    val text: String,
    val dismissible: Boolean
)

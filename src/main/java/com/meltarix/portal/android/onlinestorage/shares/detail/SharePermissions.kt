package com.meltarix.portal.android.onlinestorage.shares.detail

/**
 * What a share's link allows: writing (uploads into a shared folder) or only reading, with the pin that guards it,
 * whether both choices are offered (only folders can be written to) and whether the owner is told of uploads.
 */
data class SharePermissions(
    val isWritable: Boolean,
    val pin: String,
    val hasMultiOptions: Boolean,
    val notificationsEnabled: Boolean
)

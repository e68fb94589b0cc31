package com.meltarix.portal.android.onlinestorage.shares.link

/**
 * The header of an external share: until when it is valid (-1: always), whether it may be written to, whether the
 * header is shown at all and whether it is expanded.
 */
data class ShareInfo(
    val expirationMillis: Long,
    val writeable: Boolean,
    val isEnabled: Boolean,
    val isExpanded: Boolean
)

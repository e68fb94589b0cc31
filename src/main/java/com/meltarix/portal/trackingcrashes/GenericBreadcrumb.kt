package com.meltarix.portal.trackingcrashes

import java.util.Date

/**
 * A step recorded before a possible crash, independent of the crash tracking backend.
 */
class GenericBreadcrumb @JvmOverloads constructor(
    val level: Level = Level.INFO,
    val timestamp: Date = Date(),
    val type: Type = Type.DEFAULT,
    val message: String,
    val category: String,
    val data: Map<String, String> = emptyMap()
)

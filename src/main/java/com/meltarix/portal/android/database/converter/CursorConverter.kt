package com.meltarix.portal.android.database.converter

import android.database.Cursor

/**
 * Maps a query result with [mapper] and closes the cursor. A null cursor (failed query) or a null
 * mapping gives an empty list.
 */
fun <T> Cursor?.toListAndClose(mapper: Cursor.() -> List<T>?): List<T> =
        this?.use { it.mapper() } ?: emptyList()

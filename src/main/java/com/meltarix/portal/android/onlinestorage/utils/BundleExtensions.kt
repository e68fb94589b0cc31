package com.meltarix.portal.android.onlinestorage.utils

import android.os.Bundle

/**
 * The value stored under the key, or the default when the bundle is null or lacks the key.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
fun <T> Bundle?.getOrDefault(key: String, default: T): T =
    if (this != null && containsKey(key)) get(key) as T else default

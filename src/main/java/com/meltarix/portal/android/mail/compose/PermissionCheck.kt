package com.meltarix.portal.android.mail.compose

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** True when the app does not hold the runtime [permission]. */
fun Context.isMissingPermission(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED

/*
 * Looks a colour up in the context's theme, following references since resolveRefs is true, and
 * falls back to black when the attribute is unset.
 */
package com.meltarix.android.pgp.utils

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat

/**
 * Colour that the theme gives the attribute, or black when the theme does not set it.
 */
fun getColorResourceFromAttribute(context: Context, @AttrRes attrResId: Int): Int {
    val typedValue = TypedValue()
    return if (context.theme.resolveAttribute(attrResId, typedValue, true)) {
        typedValue.data
    } else {
        ContextCompat.getColor(context, android.R.color.black)
    }
}

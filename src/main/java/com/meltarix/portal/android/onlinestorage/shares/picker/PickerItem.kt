/*
 * One app entry in the picker: its label, its icon and the component an intent is sent to.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker

import android.content.ComponentName
import android.graphics.drawable.Drawable

data class PickerItem(
        val title: String,
        val iconDrawable: Drawable,
        val componentName: ComponentName
)

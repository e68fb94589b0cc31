/*
 * Callback that SharingPickerAdapter calls with the entry the user tapped.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker

interface OnPickerItemClickListener {
    fun onPickerItemClicked(pickerItem: PickerItem)
}

/*
 * SharingPickerActivity calls this on the fragment in its container, if the fragment implements
 * it.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker

/**
 * Told by the sharing picker screen once its window has finished sliding in.
 */
interface OnEnterAnimationCompleteListener {
    fun onEnterAnimationCompleted()
}

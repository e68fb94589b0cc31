/*
 * Holds one testimony entry, and its has-flags are computed once when the entry is constructed.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding

data class Testimony(
    val name: String = "",
    val text: String = "",
    // -1 means no photo resource
    val photoRes: Int = -1
) {
    val hasName = name.isNotEmpty()
    val hasText = text.isNotEmpty()
    val hasPhoto = photoRes != -1
}

package com.meltarix.portal.ui.smartinbox

import androidx.annotation.StringRes

/**
 * A problem while loading or setting permissions: [wasNetworkEnabled] tells that the connection
 * came back (a retry is due); otherwise [stringRes] says what went wrong.
 */
data class PermissionError(
    val wasNetworkEnabled: Boolean,
    @StringRes val stringRes: Int = 0,
    val shouldBeInToast: Boolean = false
)

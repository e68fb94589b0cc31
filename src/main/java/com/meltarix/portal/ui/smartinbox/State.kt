package com.meltarix.portal.ui.smartinbox

/**
 * What a [SmartInboxSettingsView] shows: a running request, a row that cannot be used, or the
 * permission's switch position.
 */
sealed class State {
    object Loading : State()
    object Disabled : State()
    data class Enabled(val checked: Boolean) : State()

    companion object {
        @JvmStatic
        fun fromPermissionStatus(status: PermissionStatus): State = Enabled(status == PermissionStatus.VALID)
    }
}

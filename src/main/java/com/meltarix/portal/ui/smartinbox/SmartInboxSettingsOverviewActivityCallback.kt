/*
 * Host activity hooks that SmartInboxSettingsDialogFragment calls for its button choices.
 */
package com.meltarix.portal.ui.smartinbox

interface SmartInboxSettingsOverviewActivityCallback {
    fun discardDialog()

    fun resetPermissions()

    fun goBack()

    fun goUp()
}

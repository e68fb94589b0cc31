/*
 * Persisting runs before postConfigHook, so a hook sees the new document already stored.
 */
package com.meltarix.portal.android.mail.trusteddialog.cocosconfig

/** Stores a downloaded trusted-dialog document through its config block. */
class TrustedDialogConfigHandler(private val configBlock: ConfigBlock<TrustedDialogConfigDocument>) {

    fun handleConfig(document: TrustedDialogConfigDocument) {
        configBlock.persistConfiguration(document)
        configBlock.postConfigHook()
    }
}

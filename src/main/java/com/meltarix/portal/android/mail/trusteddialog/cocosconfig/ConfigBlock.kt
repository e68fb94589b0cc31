/*
 * TrustedDialogConfigHandler calls persistConfiguration first, then postConfigHook, for each
 * document.
 */
package com.meltarix.portal.android.mail.trusteddialog.cocosconfig

/** Stores one downloaded configuration document of the trusted-dialog module. */
interface ConfigBlock<T> {
    fun persistConfiguration(configuration: T)

    fun postConfigHook()
}

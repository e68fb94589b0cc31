/*
 * Holds the one trusted-dialog component of the process: init builds it, and a later init replaces
 * it.
 */
package com.meltarix.portal.android.mail.trusteddialog

import android.content.Context
import com.meltarix.portal.android.mail.trusteddialog.di.DaggerTrustedDialogInjectionComponent
import com.meltarix.portal.android.mail.trusteddialog.di.TrustedDialogInjectionComponent
import com.meltarix.portal.android.mail.trusteddialog.di.TrustedDialogInjectionModule

/** Entry point of the trusted-dialog module: init once at app start, then ask the component. */
object TrustedDialogModule {

    private var component: TrustedDialogInjectionComponent? = null

    @JvmStatic
    fun init(context: Context, moduleAdapter: TrustedDialogModuleAdapter) {
        // The application context is passed so the component does not keep an Activity alive.
        component = DaggerTrustedDialogInjectionComponent.builder()
            .trustedDialogInjectionModule(TrustedDialogInjectionModule(context.applicationContext, moduleAdapter))
            .build()
    }

    @JvmStatic
    val trustedDialogComponent: TrustedDialogInjectionComponent
        get() = component ?: throw IllegalStateException("TrustedDialogModule.init was not called")
}

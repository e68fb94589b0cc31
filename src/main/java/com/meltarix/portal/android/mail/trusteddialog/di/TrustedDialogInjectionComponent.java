/*
 * Exposes the trusted-dialog repo; bindings marked @TrustedDialogScope are kept once per component
 * instance.
 */
package com.meltarix.portal.android.mail.trusteddialog.di;

import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogRepo;

import dagger.Component;

/** The trusted-dialog module's own graph, built by TrustedDialogModule.init. */
@TrustedDialogScope
@Component(modules = TrustedDialogInjectionModule.class)
public interface TrustedDialogInjectionComponent {

    TrustedDialogRepo getTrustedDialogRepo();
}

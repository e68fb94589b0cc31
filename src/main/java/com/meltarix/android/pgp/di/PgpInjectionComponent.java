/*
 * A Dagger graph built on PgpInjectionModule. It exposes the plugin and Context directly and
 * injects fields into the decrypt fragment and three key dialogs. DaggerPgpInjectionComponent
 * implements it.
 */
package com.meltarix.android.pgp.di;

import android.content.Context;

import com.meltarix.android.pgp.PgpModule;
import com.meltarix.android.pgp.decrypt.DecryptMailTaskFragment;
import com.meltarix.android.pgp.view.dialogs.EnterPasswordDialogFragment;
import com.meltarix.android.pgp.view.dialogs.PublicKeyImportDialogFragment;
import com.meltarix.android.pgp.view.dialogs.PublicKeysImportDialogFragment;

import dagger.Component;

/**
 * Injects the PGP module's screens.
 */
@Component(modules = PgpInjectionModule.class)
public interface PgpInjectionComponent {

    /**
     * Returns the plugin held by the module, checked non-null on every call.
     */
    PgpModule.PgpModulePlugin getPgpModulePlugin();

    Context getContext();

    /**
     * The overload is chosen by the argument's static type, so a subclass of a fragment only gets
     * the fields listed for that type.
     */
    void inject(DecryptMailTaskFragment fragment);

    void inject(EnterPasswordDialogFragment fragment);

    void inject(PublicKeyImportDialogFragment fragment);

    void inject(PublicKeysImportDialogFragment fragment);
}

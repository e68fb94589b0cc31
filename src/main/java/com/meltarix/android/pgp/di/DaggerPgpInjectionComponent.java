/*
 * Implements PgpInjectionComponent on top of one PgpInjectionModule. Every get and every inject
 * calls the module's provide method again through the factories' static methods, so nothing is
 * cached in the component. Builder must receive a non-null module before build.
 * DecryptMailTaskFragment receives the plugin. The three key dialogs receive the Tracker the
 * plugin returns at injection time.
 */
package com.meltarix.android.pgp.di;

import android.content.Context;

import com.meltarix.android.pgp.PgpModule;
import com.meltarix.android.pgp.decrypt.DecryptMailTaskFragment;
import com.meltarix.android.pgp.decrypt.DecryptMailTaskFragment_MembersInjector;
import com.meltarix.android.pgp.view.dialogs.EnterPasswordDialogFragment;
import com.meltarix.android.pgp.view.dialogs.EnterPasswordDialogFragment_MembersInjector;
import com.meltarix.android.pgp.view.dialogs.PublicKeyImportDialogFragment;
import com.meltarix.android.pgp.view.dialogs.PublicKeyImportDialogFragment_MembersInjector;
import com.meltarix.android.pgp.view.dialogs.PublicKeysImportDialogFragment;
import com.meltarix.android.pgp.view.dialogs.PublicKeysImportDialogFragment_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerPgpInjectionComponent implements PgpInjectionComponent {
  /**
   * Set once by the builder and the only state; all provided values come from it on demand.
   */
  private final PgpInjectionModule pgpInjectionModule;

  private DaggerPgpInjectionComponent(PgpInjectionModule pgpInjectionModuleParam) {
    this.pgpInjectionModule = pgpInjectionModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public PgpModule.PgpModulePlugin getPgpModulePlugin() {
    // Goes through the factory's non-null check, so a null plugin in the module throws
    // NullPointerException here instead of being returned.
    return PgpInjectionModule_ProvidePgpModulePluginFactory.providePgpModulePlugin(pgpInjectionModule);
  }

  @Override
  public Context getContext() {
    return PgpInjectionModule_ProvideContextFactory.provideContext(pgpInjectionModule);
  }

  @Override
  public void inject(DecryptMailTaskFragment fragment) {
    // Uses the injector's static method with a freshly provided plugin rather than building a
    // MembersInjector with a Provider.
    DecryptMailTaskFragment_MembersInjector.injectPgpModulePlugin(fragment,
        PgpInjectionModule_ProvidePgpModulePluginFactory.providePgpModulePlugin(pgpInjectionModule));
  }

  @Override
  public void inject(EnterPasswordDialogFragment fragment) {
    // The Tracker is fetched from the plugin on each injection, so each dialog gets whatever
    // getTracker returns at that time.
    EnterPasswordDialogFragment_MembersInjector.injectTrackerHelper(fragment,
        PgpInjectionModule_ProvideTrackerFactory.provideTracker(pgpInjectionModule));
  }

  @Override
  public void inject(PublicKeyImportDialogFragment fragment) {
    PublicKeyImportDialogFragment_MembersInjector.injectTrackerHelper(fragment,
        PgpInjectionModule_ProvideTrackerFactory.provideTracker(pgpInjectionModule));
  }

  @Override
  public void inject(PublicKeysImportDialogFragment fragment) {
    PublicKeysImportDialogFragment_MembersInjector.injectTrackerHelper(fragment,
        PgpInjectionModule_ProvideTrackerFactory.provideTracker(pgpInjectionModule));
  }

  public static final class Builder {
    private PgpInjectionModule pgpInjectionModule;

    private Builder() {
    }

    public Builder pgpInjectionModule(PgpInjectionModule pgpInjectionModule) {
      // A null module is rejected at once rather than at build time.
      this.pgpInjectionModule = Preconditions.checkNotNull(pgpInjectionModule);
      return this;
    }

    public PgpInjectionComponent build() {
      // PgpInjectionModule has no no-argument constructor, so build cannot create one itself. It
      // fails with IllegalStateException if pgpInjectionModule was never called.
      Preconditions.checkBuilderRequirement(pgpInjectionModule, PgpInjectionModule.class);
      return new DaggerPgpInjectionComponent(pgpInjectionModule);
    }
  }
}

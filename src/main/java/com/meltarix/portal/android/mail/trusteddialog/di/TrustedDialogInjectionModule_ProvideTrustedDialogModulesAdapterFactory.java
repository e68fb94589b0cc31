/*
 * Supplies the TrustedDialogModuleAdapter that TrustedDialogInjectionModule builds. Both get() and
 * a component calling the static method directly end in the module's
 * provideTrustedDialogModulesAdapter, with a non-null check on its result.
 */
package com.meltarix.portal.android.mail.trusteddialog.di;

import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogModuleAdapter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrustedDialogInjectionModule_ProvideTrustedDialogModulesAdapterFactory implements Factory<TrustedDialogModuleAdapter> {
  private final TrustedDialogInjectionModule module;

  public TrustedDialogInjectionModule_ProvideTrustedDialogModulesAdapterFactory(TrustedDialogInjectionModule module) {
    this.module = module;
  }

  @Override
  public TrustedDialogModuleAdapter get() {
    return provideTrustedDialogModulesAdapter(module);
  }

  public static TrustedDialogInjectionModule_ProvideTrustedDialogModulesAdapterFactory create(TrustedDialogInjectionModule module) {
    return new TrustedDialogInjectionModule_ProvideTrustedDialogModulesAdapterFactory(module);
  }

  public static TrustedDialogModuleAdapter provideTrustedDialogModulesAdapter(TrustedDialogInjectionModule instance) {
    // Every call reaches the module, so any single-instance behaviour must come from scoping in
    // the component; a null result throws NullPointerException.
    return Preconditions.checkNotNull(instance.provideTrustedDialogModulesAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Dagger factory that asks AccountCleanupModule for a MagazinePreferenceManager on every get().
 * The module method constructs one each time, so no two calls share an instance.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Dagger factory for AccountCleanupModule.provideMagazinePreferenceManager(). */
public final class AccountCleanupModule_ProvideMagazinePreferenceManagerFactory implements Factory<MagazinePreferenceManager> {
  /**
   * Holds only the module; the provider method needs no injected arguments.
   */
  private final AccountCleanupModule module;

  public AccountCleanupModule_ProvideMagazinePreferenceManagerFactory(AccountCleanupModule module) {
    this.module = module;
  }

  @Override
  public MagazinePreferenceManager get() {
    return provideMagazinePreferenceManager(module);
  }

  public static AccountCleanupModule_ProvideMagazinePreferenceManagerFactory create(AccountCleanupModule module) {
    return new AccountCleanupModule_ProvideMagazinePreferenceManagerFactory(module);
  }

  public static MagazinePreferenceManager provideMagazinePreferenceManager(AccountCleanupModule instance) {
    // Throws NullPointerException with this message if the module method returns null; the shown
    // module method uses new, so it never does.
    return Preconditions.checkNotNull(instance.provideMagazinePreferenceManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies MagazinePushAccountManager by taking a MagazineAccountFilter from its provider and
 * passing it to the constructor; create() binds the provider once, and each get() asks it again.
 */
package com.meltarix.portal.magazine.preferences;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger factory for MagazinePushAccountManager: every get() builds a new instance from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class MagazinePushAccountManager_Factory implements Factory<MagazinePushAccountManager> {
  private final Provider<MagazineAccountFilter> magazineAccountFilterProvider;

  public MagazinePushAccountManager_Factory(Provider<MagazineAccountFilter> magazineAccountFilterProvider) {
    this.magazineAccountFilterProvider = magazineAccountFilterProvider;
  }

  @Override
  public MagazinePushAccountManager get() {
    // Each call builds a new manager; it holds no state beyond the filter, so separate instances
    // behave alike.
    return newInstance(magazineAccountFilterProvider.get());
  }

  public static MagazinePushAccountManager_Factory create(Provider<MagazineAccountFilter> magazineAccountFilterProvider) {
    return new MagazinePushAccountManager_Factory(magazineAccountFilterProvider);
  }

  // Constructor shortcut for when the filter is already at hand.
  public static MagazinePushAccountManager newInstance(MagazineAccountFilter magazineAccountFilter) {
    return new MagazinePushAccountManager(magazineAccountFilter);
  }
}

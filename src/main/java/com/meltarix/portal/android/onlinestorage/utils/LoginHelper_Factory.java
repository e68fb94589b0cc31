/*
 * Supplies LoginHelper instances to a dependency-injection graph built with Dagger. The factory
 * holds two providers. Each call to get() pulls a NavigationStore and an
 * OnlineStorageAccountManager from them and passes both to the LoginHelper constructor through
 * newInstance. Whether repeated calls share those dependencies depends on how the providers are
 * scoped, because get() asks them again every time.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.NavigationStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginHelper_Factory implements Factory<LoginHelper> {
  private final Provider<NavigationStore> navigationStoreProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  public LoginHelper_Factory(Provider<NavigationStore> navigationStoreProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    this.navigationStoreProvider = navigationStoreProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
  }

  /**
   * Builds a new LoginHelper on every call; the factory itself caches nothing.
   */
  @Override
  public LoginHelper get() {
    return newInstance(navigationStoreProvider.get(), onlineStorageAccountManagerProvider.get());
  }

  public static LoginHelper_Factory create(Provider<NavigationStore> navigationStoreProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    return new LoginHelper_Factory(navigationStoreProvider, onlineStorageAccountManagerProvider);
  }

  public static LoginHelper newInstance(NavigationStore navigationStore,
      OnlineStorageAccountManager onlineStorageAccountManager) {
    return new LoginHelper(navigationStore, onlineStorageAccountManager);
  }
}

/*
 * Builds SmartInboxPermissionStore objects from three stored providers: a network handler, an
 * AccountDao and Preferences. create() only wraps the providers, so nothing is resolved before the
 * first get(). get() resolves all three at call time and passes them to newInstance(), which
 * builds the store.
 */
package com.meltarix.portal.ui.smartinbox;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.database.dao.AccountDao;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger factory for SmartInboxPermissionStore: every get() builds a new instance from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class SmartInboxPermissionStore_Factory implements Factory<SmartInboxPermissionStore> {
  private final Provider<SmartInboxPermissionNetworkHandler> networkHandlerProvider;

  private final Provider<AccountDao> accountDaoProvider;

  private final Provider<Preferences> preferencesProvider;

  public SmartInboxPermissionStore_Factory(Provider<SmartInboxPermissionNetworkHandler> networkHandlerProvider, Provider<AccountDao> accountDaoProvider, Provider<Preferences> preferencesProvider) {
    this.networkHandlerProvider = networkHandlerProvider;
    this.accountDaoProvider = accountDaoProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public SmartInboxPermissionStore get() {
    // The providers are resolved in constructor order, network handler first, and a new store with
    // freshly resolved dependencies comes back on every call.
    return newInstance(networkHandlerProvider.get(), accountDaoProvider.get(), preferencesProvider.get());
  }

  public static SmartInboxPermissionStore_Factory create(Provider<SmartInboxPermissionNetworkHandler> networkHandlerProvider, Provider<AccountDao> accountDaoProvider, Provider<Preferences> preferencesProvider) {
    return new SmartInboxPermissionStore_Factory(networkHandlerProvider, accountDaoProvider, preferencesProvider);
  }

  // Argument order must match the store's constructor: networkHandler, accountDao, preferences.
  public static SmartInboxPermissionStore newInstance(SmartInboxPermissionNetworkHandler networkHandler, AccountDao accountDao, Preferences preferences) {
    return new SmartInboxPermissionStore(networkHandler, accountDao, preferences);
  }
}

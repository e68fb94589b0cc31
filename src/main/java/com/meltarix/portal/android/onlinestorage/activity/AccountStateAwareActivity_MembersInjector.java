/*
 * Injects AccountStateAwareActivity's account manager: the stored provider is asked for a value
 * when injectMembers runs, and the static setter assigns the package-private field.
 */
package com.meltarix.portal.android.onlinestorage.activity;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class AccountStateAwareActivity_MembersInjector implements MembersInjector<AccountStateAwareActivity> {
  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  public AccountStateAwareActivity_MembersInjector(Provider<OnlineStorageAccountManager> accountManagerProvider) {
    this.accountManagerProvider = accountManagerProvider;
  }

  public static MembersInjector<AccountStateAwareActivity> create(Provider<OnlineStorageAccountManager> accountManagerProvider) {
    return new AccountStateAwareActivity_MembersInjector(accountManagerProvider);
  }

  @Override
  public void injectMembers(AccountStateAwareActivity instance) {
    // Drawn at injection time, so the manager is present before onResume reads the account count.
    injectAccountManager(instance, accountManagerProvider.get());
  }

  public static void injectAccountManager(AccountStateAwareActivity instance, OnlineStorageAccountManager accountManager) {
    instance.accountManager = accountManager;
  }
}

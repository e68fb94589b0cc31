package com.meltarix.portal.android.onlinestorage.activity;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AccountStateAwareActivity_MembersInjector implements MembersInjector<AccountStateAwareActivity> {
  private final Provider<return> accountManagerProvider;

  public AccountStateAwareActivity_MembersInjector(Provider<return> accountManagerProvider) {
    this.accountManagerProvider = accountManagerProvider;
  }

  public static MembersInjector<AccountStateAwareActivity> create(Provider<return> accountManagerProvider) {
    return new AccountStateAwareActivity_MembersInjector(accountManagerProvider);
  }

  @Override
  public void injectMembers(AccountStateAwareActivity instance) {
    injectAccountManager(instance, accountManagerProvider.get());
  }

  public static void injectAccountManager(AccountStateAwareActivity instance, return accountManager) {
    instance.accountManager = accountManager;
  }
}

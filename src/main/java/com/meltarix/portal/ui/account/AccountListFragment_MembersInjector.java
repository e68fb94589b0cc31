/*
 * Dagger members injector for AccountListFragment that holds one Provider per injected field. On
 * injectMembers it asks each provider for a value and writes it into the fragment's
 * package-private field. The static inject methods each set a single field; injectMembers calls
 * them, and they can also be called alone.
 */
package com.meltarix.portal.ui.account;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class AccountListFragment_MembersInjector implements MembersInjector<AccountListFragment> {
  private final Provider<AccountProviderClient> accountProviderClientProvider;
  private final Provider<MailApplication> applicationProvider;
  private final Provider<Preferences> preferencesProvider;

  public AccountListFragment_MembersInjector(Provider<AccountProviderClient> accountProviderClientProvider, Provider<MailApplication> applicationProvider, Provider<Preferences> preferencesProvider) {
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.applicationProvider = applicationProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<AccountListFragment> create(Provider<AccountProviderClient> accountProviderClientProvider, Provider<MailApplication> applicationProvider, Provider<Preferences> preferencesProvider) {
    return new AccountListFragment_MembersInjector(accountProviderClientProvider, applicationProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(AccountListFragment instance) {
    // Each provider is queried at every injection, so whether fragments share an instance depends
    // on the provider's binding, not on this class. Fields are set in the order client,
    // application, preferences.
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectApplication(instance, applicationProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * The annotation records which field of the fragment this method fills.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.account.AccountListFragment.accountProviderClient")
  public static void injectAccountProviderClient(AccountListFragment instance, AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.account.AccountListFragment.application")
  public static void injectApplication(AccountListFragment instance, MailApplication application) {
    instance.application = application;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.account.AccountListFragment.preferences")
  public static void injectPreferences(AccountListFragment instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}

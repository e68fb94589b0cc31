/*
 * Fills three fields of PGPSetupActivity from their providers: an ExecutorService, an
 * AccountProviderClient and Preferences. injectMembers calls get() on each provider every time it
 * runs, in that order, and assigns the results through the static inject methods. Those methods
 * can also be called alone to set a single field, for example with a test double.
 */
package com.meltarix.portal.ui.pgp.setup;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import java.util.concurrent.ExecutorService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PGPSetupActivity_MembersInjector implements MembersInjector<PGPSetupActivity> {
  private final Provider<ExecutorService> executorServiceProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<Preferences> preferencesProvider;

  public PGPSetupActivity_MembersInjector(Provider<ExecutorService> executorServiceProvider, Provider<AccountProviderClient> accountProviderClientProvider, Provider<Preferences> preferencesProvider) {
    this.executorServiceProvider = executorServiceProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<PGPSetupActivity> create(Provider<ExecutorService> executorServiceProvider, Provider<AccountProviderClient> accountProviderClientProvider, Provider<Preferences> preferencesProvider) {
    return new PGPSetupActivity_MembersInjector(executorServiceProvider, accountProviderClientProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(PGPSetupActivity instance) {
    // Each injection asks the providers anew, so whether instances are shared depends on how the
    // providers are bound.
    injectExecutorService(instance, executorServiceProvider.get());
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Assigns straight to the field, so the activity field must not be private.
   */
  public static void injectExecutorService(PGPSetupActivity instance, ExecutorService executorService) {
    instance.executorService = executorService;
  }

  public static void injectAccountProviderClient(PGPSetupActivity instance, AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  public static void injectPreferences(PGPSetupActivity instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}

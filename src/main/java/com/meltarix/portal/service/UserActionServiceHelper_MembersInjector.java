/*
 * Fills the three @Inject fields of UserActionServiceHelper that accountEntered reads: the mail
 * provider client, the preferences and the executor of non-persisted REST commands. injectMembers
 * resolves each provider once per call, in field order, and passes each result to the matching
 * static method. That method writes the package-private field directly. The static methods can
 * also be called on their own with ready values.
 */
package com.meltarix.portal.service;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import dagger.MembersInjector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.inject.Inject;
import javax.inject.Provider;


public final class UserActionServiceHelper_MembersInjector implements MembersInjector<UserActionServiceHelper> {
  /**
   * Providers stay unresolved until injectMembers runs, so creating the injector creates no
   * dependency.
   */
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider;

  public UserActionServiceHelper_MembersInjector(Provider<MailProviderClient> mailProviderClientProvider, Provider<Preferences> preferencesProvider, Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.preferencesProvider = preferencesProvider;
    this.restNonPersistedCommandsExecutorProvider = restNonPersistedCommandsExecutorProvider;
  }

  public static MembersInjector<UserActionServiceHelper> create(Provider<MailProviderClient> mailProviderClientProvider, Provider<Preferences> preferencesProvider, Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider) {
    // Callers holding the returned interface can only call injectMembers; the static inject
    // methods stay reachable through the class itself.
    return new UserActionServiceHelper_MembersInjector(mailProviderClientProvider, preferencesProvider, restNonPersistedCommandsExecutorProvider);
  }

  @Override
  public void injectMembers(UserActionServiceHelper instance) {
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    // Last provider resolved; after this line all three fields that accountEntered needs are set.
    injectRestNonPersistedCommandsExecutor(instance, restNonPersistedCommandsExecutorProvider.get());
  }

  public static void injectMailProviderClient(UserActionServiceHelper instance, MailProviderClient mailProviderClient) {
    // Direct field write; it compiles only because the field is not private and both classes share
    // a package.
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectPreferences(UserActionServiceHelper instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectRestNonPersistedCommandsExecutor(UserActionServiceHelper instance, RestNonPersistedCommandsExecutor restNonPersistedCommandsExecutor) {
    instance.restNonPersistedCommandsExecutor = restNonPersistedCommandsExecutor;
  }
}

/*
 * Fills five PGPKeysListActivity fields from providers. The constructor or create stores one
 * provider per field. injectMembers asks each provider once per call, in a fixed order (tracker,
 * executor, account client, preferences, compose starter), and writes the values straight into the
 * activity. The static inject methods set one field each, for callers that already hold the
 * values.
 */
package com.meltarix.portal.ui.pgp.keychain;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import java.util.concurrent.ExecutorService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds only providers, so one injector can fill any number of activities, each with values
 * fetched at that moment.
 */
public final class PGPKeysListActivity_MembersInjector implements MembersInjector<PGPKeysListActivity> {
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<ExecutorService> executorServiceProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<MailComposeStarter> mailComposeStarterProvider;

  public PGPKeysListActivity_MembersInjector(Provider<Tracker> trackerHelperProvider, Provider<ExecutorService> executorServiceProvider, Provider<AccountProviderClient> accountProviderClientProvider, Provider<Preferences> preferencesProvider, Provider<MailComposeStarter> mailComposeStarterProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.executorServiceProvider = executorServiceProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.preferencesProvider = preferencesProvider;
    this.mailComposeStarterProvider = mailComposeStarterProvider;
  }

  public static MembersInjector<PGPKeysListActivity> create(Provider<Tracker> trackerHelperProvider, Provider<ExecutorService> executorServiceProvider, Provider<AccountProviderClient> accountProviderClientProvider, Provider<Preferences> preferencesProvider, Provider<MailComposeStarter> mailComposeStarterProvider) {
    return new PGPKeysListActivity_MembersInjector(trackerHelperProvider, executorServiceProvider, accountProviderClientProvider, preferencesProvider, mailComposeStarterProvider);
  }

  @Override
  public void injectMembers(PGPKeysListActivity instance) {
    injectTrackerHelper(instance, trackerHelperProvider.get());
    // The activity gets whatever executor the binding supplies; whether it is shared with other
    // screens depends on that binding.
    injectExecutorService(instance, executorServiceProvider.get());
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectMailComposeStarter(instance, mailComposeStarterProvider.get());
  }

  public static void injectTrackerHelper(PGPKeysListActivity instance, Tracker trackerHelper) {
    // Each setter overwrites its field unconditionally, with no check on the value passed.
    instance.trackerHelper = trackerHelper;
  }

  public static void injectExecutorService(PGPKeysListActivity instance, ExecutorService executorService) {
    instance.executorService = executorService;
  }

  public static void injectAccountProviderClient(PGPKeysListActivity instance, AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  public static void injectPreferences(PGPKeysListActivity instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectMailComposeStarter(PGPKeysListActivity instance, MailComposeStarter mailComposeStarter) {
    instance.mailComposeStarter = mailComposeStarter;
  }
}

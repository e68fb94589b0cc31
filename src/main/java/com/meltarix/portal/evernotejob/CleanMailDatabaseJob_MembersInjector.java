/*
 * Takes the Preferences and the CrashManager from their providers and writes them into a
 * CleanMailDatabaseJob, preferences first. Each injectMembers call asks each provider once, and
 * create only stores the providers, so nothing is looked up earlier. The static setters assign the
 * fields directly, so the job's fields must stay non-private and in this package.
 */
package com.meltarix.portal.evernotejob;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.trackingcrashes.CrashManager;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for CleanMailDatabaseJob: sets its injected fields. */
public final class CleanMailDatabaseJob_MembersInjector implements MembersInjector<CleanMailDatabaseJob> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<CrashManager> crashManagerProvider;

  public CleanMailDatabaseJob_MembersInjector(Provider<Preferences> preferencesProvider, Provider<CrashManager> crashManagerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.crashManagerProvider = crashManagerProvider;
  }

  public static MembersInjector<CleanMailDatabaseJob> create(Provider<Preferences> preferencesProvider, Provider<CrashManager> crashManagerProvider) {
    return new CleanMailDatabaseJob_MembersInjector(preferencesProvider, crashManagerProvider);
  }

  @Override
  public void injectMembers(CleanMailDatabaseJob instance) {
    // If preferencesProvider.get throws, the crashManager field is left unset.
    injectPreferences(instance, preferencesProvider.get());
    injectCrashManager(instance, crashManagerProvider.get());
  }

  public static void injectPreferences(CleanMailDatabaseJob instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectCrashManager(CleanMailDatabaseJob instance, CrashManager crashManager) {
    instance.crashManager = crashManager;
  }
}

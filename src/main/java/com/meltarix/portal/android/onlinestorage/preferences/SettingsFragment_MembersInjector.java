/*
 * Fills the five injected fields of a SettingsFragment from providers: account manager,
 * auto-backup config, auto-upload manager, tracker and host API. injectMembers asks each provider
 * for one value per call, in that fixed order, and passes it to a static helper that assigns the
 * fragment's package-visible field directly. The fragment calls this through its application
 * component in onCreate, so every injected field is set before the fragment's later lifecycle
 * methods read it. The static helpers can also set a single field with a given value, and create
 * is a static equivalent of the constructor.
 */
package com.meltarix.portal.android.onlinestorage.preferences;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.config.AutobackupConfig;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  /**
   * The providers are stored unresolved; values are requested only when injectMembers runs.
   */
  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  private final Provider<AutobackupConfig> autobackupConfigProvider;

  private final Provider<AutoUploadManager> autoUploadManagerProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<HostApi> hostApiProvider;

  public SettingsFragment_MembersInjector(Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<AutobackupConfig> autobackupConfigProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider, Provider<Tracker> trackerProvider,
      Provider<HostApi> hostApiProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.autobackupConfigProvider = autobackupConfigProvider;
    this.autoUploadManagerProvider = autoUploadManagerProvider;
    this.trackerProvider = trackerProvider;
    this.hostApiProvider = hostApiProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<AutobackupConfig> autobackupConfigProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider, Provider<Tracker> trackerProvider,
      Provider<HostApi> hostApiProvider) {
    return new SettingsFragment_MembersInjector(accountManagerProvider, autobackupConfigProvider, autoUploadManagerProvider, trackerProvider, hostApiProvider);
  }

  /**
   * Each call fetches fresh values from all five providers and overwrites any fields set earlier.
   */
  @Override
  public void injectMembers(SettingsFragment instance) {
    // If a provider throws, this and all later fields stay as they were before the call.
    injectAccountManager(instance, accountManagerProvider.get());
    injectAutobackupConfig(instance, autobackupConfigProvider.get());
    injectAutoUploadManager(instance, autoUploadManagerProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectHostApi(instance, hostApiProvider.get());
  }

  public static void injectAccountManager(SettingsFragment instance,
      OnlineStorageAccountManager accountManager) {
    // Plain field write with no null check; a null from the provider is stored and fails only when
    // the fragment uses it.
    instance.accountManager = accountManager;
  }

  public static void injectAutobackupConfig(SettingsFragment instance,
      AutobackupConfig autobackupConfig) {
    instance.autobackupConfig = autobackupConfig;
  }

  public static void injectAutoUploadManager(SettingsFragment instance,
      AutoUploadManager autoUploadManager) {
    instance.autoUploadManager = autoUploadManager;
  }

  public static void injectTracker(SettingsFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectHostApi(SettingsFragment instance, HostApi hostApi) {
    // Sets the field that the help row reads to choose its title.
    instance.hostApi = hostApi;
  }
}

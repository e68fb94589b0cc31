/*
 * Fills seven fields of a GeneralPreferenceFragment from providers. An injector built by create
 * keeps one provider per field and asks each for a value only when injectMembers runs. Whether the
 * fragment shares objects with others therefore depends on how each binding is scoped. The static
 * inject methods set one field from a ready value, without a provider. Every field is assigned
 * directly rather than passed to a constructor, so the fragment's fields must be reachable from
 * this package and stay unset until injection happens.
 */
package com.meltarix.portal.android.onlinestorage.preferences.general;

import android.content.SharedPreferences;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.config.DevelopmentConfig;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class GeneralPreferenceFragment_MembersInjector implements MembersInjector<GeneralPreferenceFragment> {
  private final Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider;
  private final Provider<DevelopmentConfig> developmentConfigProvider;
  private final Provider<HostApi> hostApiProvider;
  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;
  /**
   * Holds the provider, not a SharedPreferences, so each injectMembers call reads whichever
   * preferences the binding hands out at that moment.
   */
  private final Provider<SharedPreferences> preferencesProvider;
  private final Provider<ResourceHelper> resourceHelperProvider;
  private final Provider<Tracker> trackerProvider;

  public GeneralPreferenceFragment_MembersInjector(Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider,
      Provider<DevelopmentConfig> developmentConfigProvider,
      Provider<HostApi> hostApiProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<ResourceHelper> resourceHelperProvider,
      Provider<Tracker> trackerProvider) {
    // Only stores the providers; nothing is fetched until injectMembers, so building an injector
    // costs no lookups.
    this.confirmationDialogEventBusProvider = confirmationDialogEventBusProvider;
    this.developmentConfigProvider = developmentConfigProvider;
    this.hostApiProvider = hostApiProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.resourceHelperProvider = resourceHelperProvider;
    this.trackerProvider = trackerProvider;
  }

  /**
   * Does the same as the constructor but returns the MembersInjector interface type, so callers
   * need not name this class.
   */
  public static MembersInjector<GeneralPreferenceFragment> create(Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider,
      Provider<DevelopmentConfig> developmentConfigProvider,
      Provider<HostApi> hostApiProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<ResourceHelper> resourceHelperProvider,
      Provider<Tracker> trackerProvider) {
    return new GeneralPreferenceFragment_MembersInjector(confirmationDialogEventBusProvider, developmentConfigProvider, hostApiProvider, onlineStorageAccountManagerProvider, preferencesProvider, resourceHelperProvider, trackerProvider);
  }

  @Override
  public void injectMembers(GeneralPreferenceFragment instance) {
    // Fields are set one by one in this fixed order, and each get runs once per call. If a
    // provider throws, the fields above are already set and the ones below stay unset.
    injectConfirmationDialogEventBus(instance, confirmationDialogEventBusProvider.get());
    injectDevelopmentConfig(instance, developmentConfigProvider.get());
    injectHostApi(instance, hostApiProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectResourceHelper(instance, resourceHelperProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  /**
   * The instance must not be null, since it is dereferenced at once. A ready value passed here
   * replaces whatever the field held before.
   */
  public static void injectConfirmationDialogEventBus(GeneralPreferenceFragment instance, ConfirmationDialogEventBus confirmationDialogEventBus) {
    instance.confirmationDialogEventBus = confirmationDialogEventBus;
  }

  public static void injectDevelopmentConfig(GeneralPreferenceFragment instance, DevelopmentConfig developmentConfig) {
    instance.developmentConfig = developmentConfig;
  }

  public static void injectHostApi(GeneralPreferenceFragment instance, HostApi hostApi) {
    instance.hostApi = hostApi;
  }

  public static void injectOnlineStorageAccountManager(GeneralPreferenceFragment instance, OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  /**
   * Which preferences file this is is decided where the SharedPreferences binding is declared, not
   * here.
   */
  public static void injectPreferences(GeneralPreferenceFragment instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectResourceHelper(GeneralPreferenceFragment instance, ResourceHelper resourceHelper) {
    instance.resourceHelper = resourceHelper;
  }

  /**
   * The same direct field write as the other inject methods. Calling it alone leaves the other six
   * fields as they were.
   */
  public static void injectTracker(GeneralPreferenceFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}

/*
 * Fills three fields of a LocalPCLJob after construction: the preferences, the notification
 * channel manager and the Play Store availability helper. The three providers are kept from
 * construction, and each is asked for a value once per injectMembers call, in a fixed order. The
 * public static setters let a single field be set with a value that has already been obtained.
 */
package com.meltarix.portal.evernotejob;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.notifications.NotificationChannelManager;
import com.meltarix.portal.push.PlayStoreAvailabilityHelper;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for LocalPCLJob: sets its injected fields. */
public final class LocalPCLJob_MembersInjector implements MembersInjector<LocalPCLJob> {
  /**
   * Providers are read lazily, only when a job is injected, not when this injector is built.
   */
  private final Provider<Preferences> preferencesProvider;

  private final Provider<NotificationChannelManager> notificationChannelManagerProvider;

  private final Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider;

  /**
   * Stores the providers as given; none of them is checked for null here.
   */
  public LocalPCLJob_MembersInjector(Provider<Preferences> preferencesProvider, Provider<NotificationChannelManager> notificationChannelManagerProvider, Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider) {
    this.preferencesProvider = preferencesProvider;
    this.notificationChannelManagerProvider = notificationChannelManagerProvider;
    this.playStoreAvailabilityHelperProvider = playStoreAvailabilityHelperProvider;
  }

  public static MembersInjector<LocalPCLJob> create(Provider<Preferences> preferencesProvider, Provider<NotificationChannelManager> notificationChannelManagerProvider, Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider) {
    return new LocalPCLJob_MembersInjector(preferencesProvider, notificationChannelManagerProvider, playStoreAvailabilityHelperProvider);
  }

  @Override
  public void injectMembers(LocalPCLJob instance) {
    // Fields are set one after another, so if a provider throws, the fields set before it keep
    // their values and the later ones stay unset.
    injectPreferences(instance, preferencesProvider.get());
    injectNotificationChannelManager(instance, notificationChannelManagerProvider.get());
    injectPlayStoreAvailabilityHelper(instance, playStoreAvailabilityHelperProvider.get());
  }

  public static void injectPreferences(LocalPCLJob instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectNotificationChannelManager(LocalPCLJob instance, NotificationChannelManager notificationChannelManager) {
    instance.notificationChannelManager = notificationChannelManager;
  }

  public static void injectPlayStoreAvailabilityHelper(LocalPCLJob instance, PlayStoreAvailabilityHelper playStoreAvailabilityHelper) {
    instance.playStoreAvailabilityHelper = playStoreAvailabilityHelper;
  }
}

/*
 * Fills the injectable fields of a SmartDriveFragment through Dagger's MembersInjector interface.
 * Eleven Provider objects are handed in once, through the constructor or the static create
 * factory, and kept in final fields. Each call to injectMembers asks every provider for a value
 * with get() and passes it to the matching static inject method. That method writes the value
 * straight into the fragment's field. Because these are plain field assignments, the target fields
 * in SmartDriveFragment must stay non-private and in this package.
 */
package com.meltarix.portal.android.onlinestorage.fragment.navigation;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.advertising.onboarding.Onboarding;
import com.meltarix.portal.android.onlinestorage.announcments.PushAnnouncement;
import com.meltarix.portal.android.onlinestorage.config.ExperimentalFeaturesConfig;
import com.meltarix.portal.android.onlinestorage.mediabackup.StoragePermissionRevokedEventBus;
import com.meltarix.portal.android.onlinestorage.modules.OnlineStorageIntentResolver;
import com.meltarix.portal.android.onlinestorage.monitoring.categories.usage.UsageMonitoring;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds providers rather than values, so nothing is resolved until injectMembers runs, and each
 * run takes whatever the providers return at that moment.
 */
public final class SmartDriveFragment_MembersInjector implements MembersInjector<SmartDriveFragment> {
  /**
   * One provider per injected field; the pairing of provider to field is set only by the calls in
   * injectMembers, so adding a field means adding a provider here, a parameter to the constructor
   * and to create, and a call there.
   */
  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  private final Provider<HostApi> hostApiProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<Navigation> navigationProvider;

  private final Provider<UsageMonitoring> usageMonitoringProvider;

  private final Provider<ResourceExplorerProvider> resourceExplorerProvider;

  private final Provider<ExperimentalFeaturesConfig> experimentalFeaturesConfigProvider;

  private final Provider<PushAnnouncement> pushAnnouncementProvider;

  private final Provider<OnlineStorageIntentResolver> intentResolverProvider;

  private final Provider<Onboarding> onboardingProvider;

  private final Provider<StoragePermissionRevokedEventBus> storagePermissionRevokedEventBusProvider;

  /**
   * Stores the providers without calling get(), so building the injector requests no values.
   */
  public SmartDriveFragment_MembersInjector(
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<HostApi> hostApiProvider,
      Provider<Tracker> trackerProvider,
      Provider<Navigation> navigationProvider,
      Provider<UsageMonitoring> usageMonitoringProvider,
      Provider<ResourceExplorerProvider> resourceExplorerProvider,
      Provider<ExperimentalFeaturesConfig> experimentalFeaturesConfigProvider,
      Provider<PushAnnouncement> pushAnnouncementProvider,
      Provider<OnlineStorageIntentResolver> intentResolverProvider,
      Provider<Onboarding> onboardingProvider,
      Provider<StoragePermissionRevokedEventBus> storagePermissionRevokedEventBusProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.hostApiProvider = hostApiProvider;
    this.trackerProvider = trackerProvider;
    this.navigationProvider = navigationProvider;
    this.usageMonitoringProvider = usageMonitoringProvider;
    this.resourceExplorerProvider = resourceExplorerProvider;
    this.experimentalFeaturesConfigProvider = experimentalFeaturesConfigProvider;
    this.pushAnnouncementProvider = pushAnnouncementProvider;
    this.intentResolverProvider = intentResolverProvider;
    this.onboardingProvider = onboardingProvider;
    this.storagePermissionRevokedEventBusProvider = storagePermissionRevokedEventBusProvider;
  }

  /**
   * Static factory equal to the constructor; it forwards all eleven providers in the same
   * positional order and returns the injector typed as the MembersInjector interface.
   */
  public static MembersInjector<SmartDriveFragment> create(
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<HostApi> hostApiProvider,
      Provider<Tracker> trackerProvider,
      Provider<Navigation> navigationProvider,
      Provider<UsageMonitoring> usageMonitoringProvider,
      Provider<ResourceExplorerProvider> resourceExplorerProvider,
      Provider<ExperimentalFeaturesConfig> experimentalFeaturesConfigProvider,
      Provider<PushAnnouncement> pushAnnouncementProvider,
      Provider<OnlineStorageIntentResolver> intentResolverProvider,
      Provider<Onboarding> onboardingProvider,
      Provider<StoragePermissionRevokedEventBus> storagePermissionRevokedEventBusProvider) {
    return new SmartDriveFragment_MembersInjector(accountManagerProvider, hostApiProvider, trackerProvider, navigationProvider, usageMonitoringProvider, resourceExplorerProvider, experimentalFeaturesConfigProvider, pushAnnouncementProvider, intentResolverProvider, onboardingProvider, storagePermissionRevokedEventBusProvider);
  }

  @Override
  public void injectMembers(SmartDriveFragment instance) {
    // Calls get() on each provider once per call, in field declaration order, and assigns each
    // result before asking for the next; a provider that throws stops the run, leaving earlier
    // fields set and later ones untouched.
    injectAccountManager(instance, accountManagerProvider.get());
    injectHostApi(instance, hostApiProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectNavigation(instance, navigationProvider.get());
    injectUsageMonitoring(instance, usageMonitoringProvider.get());
    injectResourceExplorerProvider(instance, resourceExplorerProvider.get());
    injectExperimentalFeaturesConfig(instance, experimentalFeaturesConfigProvider.get());
    injectPushAnnouncement(instance, pushAnnouncementProvider.get());
    injectIntentResolver(instance, intentResolverProvider.get());
    injectOnboarding(instance, onboardingProvider.get());
    injectStoragePermissionRevokedEventBus(instance, storagePermissionRevokedEventBusProvider.get());
  }

  /**
   * Writes the value with no null check, so a null from a provider is stored as null on the
   * fragment.
   */
  public static void injectAccountManager(SmartDriveFragment instance,
      OnlineStorageAccountManager accountManager) {
    instance.accountManager = accountManager;
  }

  public static void injectHostApi(SmartDriveFragment instance, HostApi hostApi) {
    instance.hostApi = hostApi;
  }

  public static void injectTracker(SmartDriveFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectNavigation(SmartDriveFragment instance, Navigation navigation) {
    instance.navigation = navigation;
  }

  public static void injectUsageMonitoring(SmartDriveFragment instance,
      UsageMonitoring usageMonitoring) {
    instance.usageMonitoring = usageMonitoring;
  }

  /**
   * The field set here has the type ResourceExplorerProvider, not javax.inject.Provider; it
   * receives the object returned by resourceExplorerProvider.get().
   */
  public static void injectResourceExplorerProvider(SmartDriveFragment instance,
      ResourceExplorerProvider resourceExplorerProvider) {
    instance.resourceExplorerProvider = resourceExplorerProvider;
  }

  public static void injectExperimentalFeaturesConfig(SmartDriveFragment instance,
      ExperimentalFeaturesConfig experimentalFeaturesConfig) {
    instance.experimentalFeaturesConfig = experimentalFeaturesConfig;
  }

  public static void injectPushAnnouncement(SmartDriveFragment instance,
      PushAnnouncement pushAnnouncement) {
    instance.pushAnnouncement = pushAnnouncement;
  }

  public static void injectIntentResolver(SmartDriveFragment instance,
      OnlineStorageIntentResolver intentResolver) {
    instance.intentResolver = intentResolver;
  }

  public static void injectOnboarding(SmartDriveFragment instance, Onboarding onboarding) {
    instance.onboarding = onboarding;
  }

  /**
   * Last in injectMembers, so this is the final field assigned when injection completes.
   */
  public static void injectStoragePermissionRevokedEventBus(SmartDriveFragment instance,
      StoragePermissionRevokedEventBus storagePermissionRevokedEventBus) {
    instance.storagePermissionRevokedEventBus = storagePermissionRevokedEventBus;
  }
}

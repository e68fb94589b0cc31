package com.meltarix.portal.android.onlinestorage.injection;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.android.pcl.controller.CocosPCLConfiguration;
import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.rest.HeaderProvider;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.AttentionMessageStore;
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.AttentionMessagesManager;
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.QuotaRepository;
import com.meltarix.portal.android.onlinestorage.advertising.onboarding.Onboarding;
import com.meltarix.portal.android.onlinestorage.advertising.onboarding.OnboardingStore;
import com.meltarix.portal.android.onlinestorage.announcments.PushAnnouncement;
import com.meltarix.portal.android.onlinestorage.config.AutobackupConfig;
import com.meltarix.portal.android.onlinestorage.config.DevelopmentConfig;
import com.meltarix.portal.android.onlinestorage.config.ExperimentalFeaturesConfig;
import com.meltarix.portal.android.onlinestorage.explorer.ContentObserverToRxJavaConverter;
import com.meltarix.portal.android.onlinestorage.explorer.ExplorerRepository;
import com.meltarix.portal.android.onlinestorage.explorer.ExplorerViewModelProvider;
import com.meltarix.portal.android.onlinestorage.explorer.FolderContentStateMachine;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus;
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogEventBus;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.Navigation;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.ResourceExplorerProvider;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_PclConfigurationFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideAndroidNotificationManagerFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.SmartDriveModule;
import com.meltarix.portal.android.onlinestorage.injection.module.SmartDriveModule_ProvideHeaderProviderFactory;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoBackupAdvertisingContentObserver_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.CurrentTime;
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.ExifDataManager;
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.MediaDetailViewModelFactory;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.monitoring.RemoteLoggerConfig;
import com.meltarix.portal.android.onlinestorage.monitoring.categories.timeline.TimelineMonitoring;
import com.meltarix.portal.android.onlinestorage.monitoring.categories.timeline.TimelineRawDataToInfoConverter;
import com.meltarix.portal.android.onlinestorage.monitoring.categories.timelineinconsistency.TimelineInconsistencyMonitoring;
import com.meltarix.portal.android.onlinestorage.network.PushNetworkExecutor;
import com.meltarix.portal.android.onlinestorage.network.PushNetworkExecutor_Factory;
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.notifications.ModuleNotificationManager;
import com.meltarix.portal.android.onlinestorage.preferences.feedback.FeedbackMailComposer;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqConfig;
import com.meltarix.portal.android.onlinestorage.push.CloudPush;
import com.meltarix.portal.android.onlinestorage.push.CloudPushRequestHandler;
import com.meltarix.portal.android.onlinestorage.push.CloudPushUrnProvider;
import com.meltarix.portal.android.onlinestorage.push.PushMessageHandler;
import com.meltarix.portal.android.onlinestorage.push.ShareNotificationsManager;
import com.meltarix.portal.android.onlinestorage.push.WritableSharePushDataHandler;
import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository;
import com.meltarix.portal.android.onlinestorage.search.ContainerEvents;
import com.meltarix.portal.android.onlinestorage.search.DailyAggregationResponseConverter;
import com.meltarix.portal.android.onlinestorage.search.EventBusToRxJavaConverter;
import com.meltarix.portal.android.onlinestorage.search.SearchRepository;
import com.meltarix.portal.android.onlinestorage.search.TimelineAlteredEventBus;
import com.meltarix.portal.android.onlinestorage.search.search.SearchViewModelFactory;
import com.meltarix.portal.android.onlinestorage.search.stabletimeline.TimelineViewModelFactory;
import com.meltarix.portal.android.onlinestorage.search.stabletimeline.pagedlist.TimelineDataSource;
import com.meltarix.portal.android.onlinestorage.search.timeline.SuggestionsExtension;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchDialogViewModelFactory;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchEventBus;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchViewModelFactory;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineViewModelFactoryWrapper;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.DailyAggregationConverter;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineMemoryDataSource;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelinePersistedDataSource;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineStoreItemToTimelineItemConverter;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging.NetworkResponseInconsistencyDetector;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineItemDatabaseProvider;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineStoreUpdaterProvider;
import com.meltarix.portal.android.onlinestorage.shares.RepositoryHelper;
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;
import com.meltarix.portal.android.onlinestorage.shares.ShareUrlConstructor;
import com.meltarix.portal.android.onlinestorage.shares.SharesRepository;
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailViewModelFactory;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareAlteredEventBus;
import com.meltarix.portal.android.onlinestorage.shares.list.external.ExternalSharesViewModelFactory;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.InternalSharesViewModelFactory;
import com.meltarix.portal.android.onlinestorage.shares.picker.CompatibleAppsRetriever;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerViewModelFactory;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Dependency graph for LiveApplicationComponent. Objects held in the Provider fields are obtained
 * through those providers, while every private get method below builds a fresh instance on each
 * call. Two callers of the same getter therefore never share that object, even when they run in
 * the same graph.
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
  private Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider;

  private Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider;

  private Provider<ExternalShareAlteredEventBus> externalShareAlteredEventBusProvider;

  private Provider<Context> provideApplicationContextProvider;

  private Provider<AutoUploadManager> provideAutoUploadManagerProvider;

  private Provider<RxCommandExecutor> provideCommandExecutorProvider;

  private Provider<FileNotificationManager> provideFileNotificationManagerProvider;

  private Provider<HostApi> provideHostApiProvider;

  private Provider<NetworkUtils> provideNetworkUtilsProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<OnlineStorageAccountManager> provideOnlineStorageAccountManagerProvider;

  private Provider<PCLProvider> providePCLProvider;

  private Provider<ResourceHelper> provideResourceHelperProvider;

  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  private Provider<SystemPermission> provideSystemPermissionProvider;

  private Provider<Tracker> provideTrackerHelperProvider;

  private Provider<ResourceNameDialogEventBus> resourceNameDialogEventBusProvider;

  private Provider<TimelineAlteredEventBus> timelineAlteredEventBusProvider;

  private Provider<TimelineItemDatabaseProvider> timelineItemDatabaseProvider;

  private Provider<TimelineSearchEventBus> timelineSearchEventBusProvider;

  private Provider<TimelineStoreUpdaterProvider> timelineStoreUpdaterProvider;

  private Provider<TransferHelper> transferHelperProvider;

  private final SmartDriveModule smartDriveModule;

  private final ApplicationModule applicationModule;

  private DevelopmentConfig getDevelopmentConfig() {
    return new DevelopmentConfig(provideApplicationContextProvider.get());
  }

  private CocosPCLConfiguration getCocosPCLConfiguration() {
    // The PCL configuration is rebuilt on every call from the current account manager and package
    // information. Whatever state those objects hold at call time is what the configuration
    // reflects.
    return ApplicationModule_PclConfigurationFactory.pclConfiguration(applicationModule, provideApplicationContextProvider.get(), provideOnlineStorageAccountManagerProvider.get(), getPackageInformation());
  }

  private android.app.NotificationManager getNotificationManager() {
    // The application module resolves the system notification service from the application
    // context, not from an activity context. This is why it can be built here without any UI in
    // scope.
    return ApplicationModule_ProvideAndroidNotificationManagerFactory.provideAndroidNotificationManager(applicationModule, provideApplicationContextProvider.get());
  }

  /**
   * Each share notification manager gets its own notification manager from getNotificationManager.
   * The tracker comes from the shared provider.
   */
  private ShareNotificationsManager getShareNotificationsManager() {
    return new ShareNotificationsManager(provideApplicationContextProvider.get(), getNotificationManager(), provideTrackerHelperProvider.get());
  }

  private ResourceRepository getResourceRepository() {
    return new ResourceRepository(provideOnlineStorageAccountManagerProvider.get(), provideApplicationContextProvider.get(), provideResourceHelperProvider.get());
  }

  private WritableSharePushDataHandler getWritableSharePushDataHandler() {
    // The handler and its ResourceRepository are created per call. Push data handled by two
    // separate handlers does not pass through a common repository instance.
    return new WritableSharePushDataHandler(getShareNotificationsManager(), provideOnlineStorageAccountManagerProvider.get(), getResourceRepository());
  }

  private PushMessageHandler getPushMessageHandler() {
    return new PushMessageHandler(getWritableSharePushDataHandler());
  }

  private AttentionMessageStore getAttentionMessageStore() {
    return new AttentionMessageStore(provideApplicationContextProvider.get());
  }

  private OnboardingStore getOnboardingStore() {
    return new OnboardingStore(provideApplicationContextProvider.get());
  }

  private ResourceExplorerProvider getResourceExplorerProvider() {
    return new ResourceExplorerProvider(provideSharedPreferencesProvider.get());
  }

  private CompatibleAppsRetriever getCompatibleAppsRetriever() {
    return new CompatibleAppsRetriever(provideApplicationContextProvider.get());
  }

  private FeedbackMailComposer getFeedbackMailComposer() {
    return new FeedbackMailComposer(provideApplicationContextProvider.get(), provideHostApiProvider.get(), provideAutoUploadManagerProvider.get(), provideOnlineStorageAccountManagerProvider.get());
  }

  private ContentObserverToRxJavaConverter getContentObserverToRxJavaConverter() {
    return new ContentObserverToRxJavaConverter(provideApplicationContextProvider.get());
  }

  private ExplorerRepository getExplorerRepository() {
    return new ExplorerRepository(provideOnlineStorageAccountManagerProvider.get(), provideResourceHelperProvider.get(), getContentObserverToRxJavaConverter());
  }

  private ContainerEvents getContainerEvents() {
    // A new EventBusToRxJavaConverter is created for every ContainerEvents. The event buses
    // themselves come from the provider fields, so subscribers still observe the same buses.
    return new ContainerEvents(provideApplicationContextProvider.get(), resourceNameDialogEventBusProvider.get(), new EventBusToRxJavaConverter(), timelineAlteredEventBusProvider.get());
  }

  private ExplorerViewModelProvider getExplorerViewModelProvider() {
    // FolderContentStateMachine is constructed directly here. Each explorer view model provider
    // starts with its own state machine.
    return new ExplorerViewModelProvider(getExplorerRepository(), getContainerEvents(), getDevicePerformanceIndicator(), new FolderContentStateMachine(), getResourceRepository(), transferHelperProvider.get(), provideSystemPermissionProvider.get());
  }

  /**
   * The return type is Object because only the factory's newInstance is used here, not the
   * observer's own type. Callers that need the observer's methods must cast the result.
   */
  private Object getAutoBackupAdvertisingContentObserver() {
    return AutoBackupAdvertisingContentObserver_Factory.newInstance(autoBackupAdvertisingProvider.get(), provideSystemPermissionProvider.get(), provideCommandExecutorProvider.get());
  }

  private PushNetworkExecutor getPushNetworkExecutor() {
    // PushNetworkExecutor uses the OkHttpClient from provideOkHttpClientProvider. Connection
    // pooling is therefore governed by how that provider scopes the client, not by this method.
    return PushNetworkExecutor_Factory.newInstance(provideApplicationContextProvider.get(), provideOkHttpClientProvider.get(), getSessionController());
  }

  private CloudPushRequestHandler getCloudPushRequestHandler() {
    return new CloudPushRequestHandler(provideHostApiProvider.get(), getPushNetworkExecutor(), new CloudPushUrnProvider());
  }

  private CloudPush getCloudPush() {
    return new CloudPush(provideOnlineStorageAccountManagerProvider.get(), getCloudPushRequestHandler(), getAppSettingsPreferences(), provideHostApiProvider.get());
  }

  private QuotaRepository getQuotaRepository() {
    return new QuotaRepository(provideApplicationContextProvider.get());
  }

  private AttentionMessagesManager getAttentionMessagesManager() {
    // CurrentTime is passed as a separate dependency so that attention message decisions based on
    // the clock go through one injectable object.
    return new AttentionMessagesManager(getAttentionMessageStore(), provideHostApiProvider.get(), new CurrentTime(), getQuotaRepository(), provideOnlineStorageAccountManagerProvider.get());
  }

  private AutobackupConfig getAutobackupConfig() {
    return new AutobackupConfig(provideApplicationContextProvider.get());
  }

  private HeaderProvider getHeaderProvider() {
    return SmartDriveModule_ProvideHeaderProviderFactory.provideHeaderProvider(smartDriveModule, provideApplicationContextProvider.get());
  }

  private RemoteLoggerConfig getRemoteLoggerConfig() {
    // The remote logger config combines the package information with headers from
    // SmartDriveModule's HeaderProvider. The headers are built from the application context each
    // time this runs.
    return new RemoteLoggerConfig(getPackageInformation(), getHeaderProvider());
  }

  private Navigation getNavigation() {
    // Navigation receives a fresh ResourceExplorerProvider. That provider is backed by the shared
    // SharedPreferences, so persisted state is common even though the wrapper objects are not.
    return new Navigation(getResourceExplorerProvider(), getNavigationStore(), getExperimentalFeaturesConfig());
  }

  private ExperimentalFeaturesConfig getExperimentalFeaturesConfig() {
    return new ExperimentalFeaturesConfig(provideApplicationContextProvider.get());
  }

  private PushAnnouncement getPushAnnouncement() {
    return new PushAnnouncement(getAppSettingsPreferences());
  }

  private Onboarding getOnboarding() {
    // Onboarding and AttentionMessagesManager each get their own AttentionMessageStore instance.
    // Both stores are built from the same application context.
    return new Onboarding(getOnboardingStore(), getAttentionMessageStore());
  }

  private ExifDataManager getExifDataManager() {
    return new ExifDataManager(provideApplicationContextProvider.get(), provideOnlineStorageAccountManagerProvider.get());
  }

  private MediaDetailViewModelFactory getMediaDetailViewModelFactory() {
    return new MediaDetailViewModelFactory(getResourceRepository(), getExifDataManager(), resourceNameDialogEventBusProvider.get(), timelineAlteredEventBusProvider.get(), provideApplicationContextProvider.get(), provideHostApiProvider.get());
  }

  private TimelineRawDataToInfoConverter getTimelineRawDataToInfoConverter() {
    return new TimelineRawDataToInfoConverter(provideNetworkUtilsProvider.get());
  }

  private TimelineMonitoring getTimelineMonitoring() {
    return new TimelineMonitoring(provideApplicationContextProvider.get(), getMonitoringContextProvider(), getMonitoringConfig(), getMonitoringLogStore(), getTimelineRawDataToInfoConverter());
  }

  private NetworkResponseInconsistencyDetector getNetworkResponseInconsistencyDetector() {
    return new NetworkResponseInconsistencyDetector(getTimelineInconsistencyMonitoring());
  }

  private TimelineInconsistencyMonitoring getTimelineInconsistencyMonitoring() {
    return new TimelineInconsistencyMonitoring(provideApplicationContextProvider.get(), getMonitoringContextProvider(), getMonitoringConfig(), getMonitoringLogStore());
  }

  private SearchRepository getSearchRepository() {
    return new SearchRepository(provideOnlineStorageAccountManagerProvider.get(), new DailyAggregationResponseConverter());
  }

  private TimelinePersistedDataSource getTimelinePersistedDataSource() {
    // The persisted source gets its store updater from timelineStoreUpdaterProvider rather than
    // constructing one. Changing that provider's scoping changes whether different view models
    // write through the same updater.
    return new TimelinePersistedDataSource(getSearchRepository(), new DailyAggregationConverter(), new TimelineStoreItemToTimelineItemConverter(), timelineStoreUpdaterProvider.get(), getNetworkResponseInconsistencyDetector());
  }

  private TimelineMemoryDataSource getTimelineMemoryDataSource() {
    // This builds its own NetworkResponseInconsistencyDetector, which wraps its own
    // TimelineInconsistencyMonitoring. It also receives a second, separate
    // TimelineInconsistencyMonitoring directly, so two monitoring instances coexist inside one
    // data source.
    return new TimelineMemoryDataSource(getNetworkResponseInconsistencyDetector(), getSearchRepository(), new DailyAggregationConverter(), getTimelineInconsistencyMonitoring());
  }

  private TimelineViewModelFactoryWrapper getTimelineViewModelFactoryWrapper() {
    // This one call builds several independent copies. getContainerEvents, getSearchRepository,
    // getNetworkResponseInconsistencyDetector and getTimelineInconsistencyMonitoring are each
    // reached more than once through the two data sources. Code that expects one shared instance
    // across the persisted and memory sources will not get it unless that type is moved into a
    // provider field.
    return new TimelineViewModelFactoryWrapper(getResourceRepository(), providePCLProvider.get(), getContainerEvents(), transferHelperProvider.get(), timelineSearchEventBusProvider.get(), getTimelinePersistedDataSource(), getTimelineMemoryDataSource(), provideOnlineStorageAccountManagerProvider.get(), getUserInfoRepository());
  }

  private SearchViewModelFactory getSearchViewModelFactory() {
    return new SearchViewModelFactory(getSearchRepository(), getResourceRepository(), transferHelperProvider.get(), getContainerEvents());
  }

  private TimelineDataSource getTimelineDataSource() {
    // Fully qualified because a different DailyAggregationConverter, in the timeline pagedlist
    // package, is imported. Dropping the package prefix would silently switch this data source to
    // the other converter.
    return new TimelineDataSource(getSearchRepository(), new com.meltarix.portal.android.onlinestorage.search.stabletimeline.pagedlist.DailyAggregationConverter(), getTimelineInconsistencyMonitoring());
  }

  private TimelineViewModelFactory getTimelineViewModelFactory() {
    return new TimelineViewModelFactory(getResourceRepository(), providePCLProvider.get(), getContainerEvents(), transferHelperProvider.get(), getTimelineDataSource());
  }

  private SharesRepository getSharesRepository() {
    return new SharesRepository(provideResourceHelperProvider.get(), provideOnlineStorageAccountManagerProvider.get(), provideApplicationContextProvider.get(), getRepositoryHelper());
  }

  private ShareDetailViewModelFactory getShareDetailViewModelFactory() {
    // ShareExpirityDecider is instantiated separately for the detail, picker and external shares
    // factories. It takes no dependencies here.
    return new ShareDetailViewModelFactory(provideTrackerHelperProvider.get(), getShareUrlConstructor(), getSharesRepository(), new ShareExpirityDecider(), confirmationDialogEventBusProvider.get(), getAppSettingsPreferences());
  }

  private SharingPickerViewModelFactory getSharingPickerViewModelFactory() {
    // The picker uses the same kind of ShareUrlConstructor as the detail screen, but as a separate
    // instance, built from getSessionController and the account manager.
    return new SharingPickerViewModelFactory(getCompatibleAppsRetriever(), getShareUrlConstructor(), new ShareExpirityDecider(), getSharesRepository(), provideTrackerHelperProvider.get());
  }

  private InternalSharesViewModelFactory getInternalSharesViewModelFactory() {
    return new InternalSharesViewModelFactory(provideApplicationContextProvider.get(), provideOnlineStorageAccountManagerProvider.get(), confirmationDialogEventBusProvider.get());
  }

  private ExternalSharesViewModelFactory getExternalSharesViewModelFactory() {
    return new ExternalSharesViewModelFactory(new ShareExpirityDecider(), provideOnlineStorageAccountManagerProvider.get(), externalShareAlteredEventBusProvider.get(), new EventBusToRxJavaConverter(), getUserInfoRepository(), confirmationDialogEventBusProvider.get());
  }

  private TimelineSearchViewModelFactory getTimelineSearchViewModelFactory() {
    return new TimelineSearchViewModelFactory(provideOnlineStorageAccountManagerProvider.get(), getSuggestionsExtension());
  }

  private TimelineSearchDialogViewModelFactory getTimelineSearchDialogViewModelFactory() {
    // The timeline item database comes from timelineItemDatabaseProvider, so the search dialog
    // reads through whatever instance that provider hands out.
    return new TimelineSearchDialogViewModelFactory(provideOnlineStorageAccountManagerProvider.get(), timelineSearchEventBusProvider.get(), timelineItemDatabaseProvider.get());
  }

  private SuggestionsExtension getSuggestionsExtension() {
    return new SuggestionsExtension(provideApplicationContextProvider.get());
  }

  private ShareUrlConstructor getShareUrlConstructor() {
    return new ShareUrlConstructor(getSessionController(), provideOnlineStorageAccountManagerProvider.get());
  }

  private FaqConfig getFaqConfig() {
    return new FaqConfig(provideApplicationContextProvider.get());
  }

  private RepositoryHelper getRepositoryHelper() {
    return new RepositoryHelper(provideApplicationContextProvider.get(), provideOnlineStorageAccountManagerProvider.get());
  }

  private ModuleNotificationManager getModuleNotificationManager() {
    // The module notification manager pairs the shared file notification manager with a newly
    // built share notifications manager.
    return new ModuleNotificationManager(provideFileNotificationManagerProvider.get(), getShareNotificationsManager());
  }
}

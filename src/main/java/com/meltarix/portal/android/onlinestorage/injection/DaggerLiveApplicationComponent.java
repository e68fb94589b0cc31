package com.meltarix.portal.android.onlinestorage.injection;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.CrashReporter;
import com.meltarix.portal.android.lib.moduleintegrator.host.Directories;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.rest.RequestsInterceptor;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.AttentionMessageStore;
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.AttentionMessagesManager;
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.QuotaRepository;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.OnlineStoragePclActionExecutor;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.OnlineStoragePclActionExecutor_Factory;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PclDisplayer;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PclDisplayer_Factory;
import com.meltarix.portal.android.onlinestorage.config.AppSettingsPreferences;
import com.meltarix.portal.android.onlinestorage.config.AutobackupConfig;
import com.meltarix.portal.android.onlinestorage.config.CrashTrackingConfig;
import com.meltarix.portal.android.onlinestorage.config.ExperimentalFeaturesConfig;
import com.meltarix.portal.android.onlinestorage.config.MonitoringConfig;
import com.meltarix.portal.android.onlinestorage.config.RegistrationConfig;
import com.meltarix.portal.android.onlinestorage.config.TrafficControlConfig;
import com.meltarix.portal.android.onlinestorage.config.UpsellingConfig;
import com.meltarix.portal.android.onlinestorage.config.cocos.ApplyAppSettingsCommandProvider;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus;
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogEventBus;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.NavigationStore;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileHandler;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule;
import com.meltarix.portal.android.onlinestorage.injection.module.SmartDriveModule;
import com.meltarix.portal.android.onlinestorage.injection.module.SmartDriveModule_ProvideCloudCoreDataCleanerFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.TrackerModule;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobScheduler;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadStore;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadUiState;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderCache;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupTrackingHelper;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaObserverExecutor;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaObservingServiceController;
import com.meltarix.portal.android.onlinestorage.mediabackup.StoragePermissionRevokedEventBus;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertisingMediaStore;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertisingPreferences;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertisingPreferences_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.AutoBackupAdvertisingNotification;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.FolderManagerOpener;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.CurrentTime;
import com.meltarix.portal.android.onlinestorage.mediabrowser.DownloadUrlRepository;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoCacheProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.data.CloudCoreDataCleaner;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.EventBusNotifications;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.modules.FileModule;
import com.meltarix.portal.android.onlinestorage.modules.OnlineStorageIntentResolver;
import com.meltarix.portal.android.onlinestorage.monitoring.Installation;
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogStore;
import com.meltarix.portal.android.onlinestorage.monitoring.categories.bucket.BucketMonitoring;
import com.meltarix.portal.android.onlinestorage.monitoring.categories.usage.UsageMonitoring;
import com.meltarix.portal.android.onlinestorage.monitoring.context.MonitoringContextProvider;
import com.meltarix.portal.android.onlinestorage.network.SessionController;
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqCommandProvider;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqConfig;
import com.meltarix.portal.android.onlinestorage.restfsrepository.UserInfoDbAccessor;
import com.meltarix.portal.android.onlinestorage.restfsrepository.UserInfoRepository;
import com.meltarix.portal.android.onlinestorage.search.ContainerEvents;
import com.meltarix.portal.android.onlinestorage.search.TimelineAlteredEventBus;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchEventBus;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineItemDatabaseProvider;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineStoreUpdaterProvider;
import com.meltarix.portal.android.onlinestorage.shares.ConnectedSharesRepository;
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;
import com.meltarix.portal.android.onlinestorage.shares.ShareLabelsProvider;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareAlteredEventBus;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextProvider;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareViewModelFactory;
import com.meltarix.portal.android.onlinestorage.shares.link.ResourceListSorter;
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareNetworkRequest;
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareRestApiBuilder;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerStore;
import com.meltarix.portal.android.onlinestorage.transfer.CancellableExecutor;
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.database.TransferDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.transfer.notification.QuotaNotificationBuilder;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationBuilder;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationManager;
import com.meltarix.portal.android.onlinestorage.transfer.service.DownloadServiceExecutor;
import com.meltarix.portal.android.onlinestorage.transfer.service.QuotaHelper;
import com.meltarix.portal.android.onlinestorage.transfer.service.QuotaHelper_Factory;
import com.meltarix.portal.android.onlinestorage.transfer.service.UploadRepository;
import com.meltarix.portal.android.onlinestorage.transfer.service.UploadServiceExecutor;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPerformer;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPreferences;
import com.meltarix.portal.android.onlinestorage.utils.CloudSnackbar;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;
import com.meltarix.portal.android.onlinestorage.utils.FileImportHelper;
import com.meltarix.portal.android.onlinestorage.utils.LoginHelper;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;
import com.meltarix.portal.android.onlinestorage.utils.PowerManagerHelper;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.DevicePerformanceIndicator;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Dagger-style component that wires the application's object graph. Fields typed Provider hold
 * bindings set up once by initialize(). Private get...() methods build a fresh instance on every
 * call rather than caching one. Callers that need a shared object must go through a Provider
 * field, not a get...() helper.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
    private Provider<AutoBackupAdvertisingPreferences>
            autoBackupAdvertisingPreferencesProvider;

    private Provider<AutoBackupAdvertisingMediaStore>
            autoBackupAdvertisingMediaStoreProvider;

    private Provider<AutoBackupAdvertisingNotification>
            autoBackupAdvertisingNotificationProvider;

    private Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider;

    private Provider<AutoUploadStore> autoUploadStoreProvider;

    private Provider<AutoUploadUiState> autoUploadUiStateProvider;

    private Provider<StoragePermissionRevokedEventBus> storagePermissionRevokedEventBusProvider;

    private Provider<ExternalShareAlteredEventBus> externalShareAlteredEventBusProvider;

    private Provider<AppSettingsPreferences> appSettingsPreferencesProvider;

    private Provider<MonitoringLogStore> monitoringLogStoreProvider;

    private Provider<TrafficControlConfig> trafficControlConfigProvider;

    private Provider<UpsellingConfig> upsellingConfigProvider;

    private Provider<TrackerStore> provideTrackerStoreProvider;

    private Provider<ApplyAppSettingsCommandProvider> applyAppSettingsCommandProvider;

    private Provider<RxCommandExecutor> provideCommandExecutorProvider;

    private Provider<AttentionMessageStore> attentionMessageStoreProvider;

    private Provider<Context> provideApplicationContextProvider;

    private Provider<QuotaRepository> quotaRepositoryProvider;

    private Provider<AttentionMessagesManager> attentionMessagesManagerProvider;

    private Provider<AutobackupConfig> autobackupConfigProvider;

    private Provider<AutoUploadManager> provideAutoUploadManagerProvider;

    private Provider<MediaObservingServiceController>
            mediaObservingServiceControllerProvider;

    private Provider<DownloadUrlRepository> downloadUrlRepositoryProvider;

    private Provider<DownloadServiceExecutor> downloadServiceExecutorProvider;

    private Provider<BackupFolderCache> provideBackupFolderCacheProvider;

    private Provider<FileModule> provideFileModuleProvider;

    private Provider<RegistrationConfig> registrationConfigProvider;

    private Provider<NotificationManager> provideNotificationManagerProvider;

    private Provider<OnlineStorageAccountManager> provideOnlineStorageAccountManagerProvider;

    private Provider<Handler> provideMainThreadHandlerProvider;

    private Provider<VideoCacheProvider> videoCacheProvider;

    private Provider<SharedPreferences> provideSharedPreferencesProvider;

    private Provider<Installation> installationProvider;

    private Provider<SystemPermission> provideSystemPermissionProvider;

    private Provider<NetworkUtils> provideNetworkUtilsProvider;

    private Provider<FileNotificationManager> provideFileNotificationManagerProvider;

    private Provider<TimelineAlteredEventBus> timelineAlteredEventBusProvider;

    private Provider<PCLProvider> providePCLProvider;

    private Provider<HostApi> provideHostApiProvider;

    private Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider;

    private Provider<Directories> provideDirectoriesProvider;

    private Provider<UpsellingPreferences> provideUpsellingPreferencesProvider;

    private Provider<ModuleJobScheduler> provideModuleJobSchedulerProvider;

    private Provider<PackageInformation> packageInformationProvider;

    private Provider<Tracker> provideTrackerHelperProvider;

    private Provider<QuotaNotificationBuilder> quotaNotificationBuilderProvider;

    private Provider<PresenterProvider> providePresenterProvider;

    private Provider<UsageMonitoring> usageMonitoringProvider;

    private Provider<FaqCommandProvider> faqCommandProvider;

    private Provider<FaqConfig> faqConfigProvider;

    private Provider<CrashReporter> provideCrashReporterProvider;

    private Provider<TransferNotificationBuilder> transferNotificationBuilderProvider;

    private Provider<OnlineStorageIntentResolver> onlineStorageIntentResolverProvider;

    private Provider<MonitoringContextProvider> monitoringContextProvider;

    private Provider<MediaObserverExecutor> mediaObserverExecutorProvider;

    private Provider<TransferNotificationManager> transferNotificationManagerProvider;

    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<RequestsInterceptor> provideHeaderInterceptorProvider;

    private Provider<TransferDatabaseHelper> provideTransferDatabaseHelperProvider;

    private Provider<ExternalShareContextProvider> externalShareContextProvider;

    private Provider<ExternalShareRestApiBuilder> externalShareRestApiBuilderProvider;

    private Provider<ExternalShareNetworkRequest> externalShareNetworkRequestProvider;

    private Provider<ResourceNameDialogEventBus> resourceNameDialogEventBusProvider;

    private Provider<TimelineStoreUpdaterProvider> timelineStoreUpdaterProvider;

    private Provider<TimelineSearchEventBus> timelineSearchEventBusProvider;

    private Provider<ContainerEvents> containerEventsProvider;

    private Provider<TimelineItemDatabaseProvider> timelineItemDatabaseProvider;

    private Provider<TransferQueueHelper> providerTransferQueueHelperProvider;

    private Provider<TransferHelper> transferHelperProvider;

    private Provider<UploadServiceExecutor> uploadServiceExecutorProvider;

    private Provider<CancellableExecutor> provideTransferServiceExecutorProvider;

    private Provider<SyncDatabaseHelper> provideSyncDatabaseAccessorProvider;

    private Provider<EventBusNotifications> provideEventBusNotificationsProvider;

    private Provider<ResourceHelper> provideResourceHelperProvider;

    private Provider<UpsellingPerformer> provideUpsellingPerformerProvider;

    private Provider<ExperimentalFeaturesConfig> experimentalFeaturesConfigProvider;

    private Provider<MonitoringConfig> monitoringConfigProvider;

    private Provider<CrashTrackingConfig> crashTrackingConfigProvider;

    private final SmartDriveModule smartDriveModule;

    private final ApplicationModule applicationModule;

    // Only builder() can create an instance, so every component goes through Builder. The three
    // modules must be non-null when they get here, because initialize() and the get...() helpers
    // dereference them.
    private DaggerLiveApplicationComponent(ApplicationModule applicationModuleParam,
            TrackerModule trackerModuleParam,
            SmartDriveModule smartDriveModuleParam) {
        // The modules are stored before initialize() runs. This matters because the get...()
        // helpers, such as getCloudCoreDataCleaner(), read this.smartDriveModule. A helper reached
        // during initialization would see null if this assignment came after the call.
        this.smartDriveModule = smartDriveModuleParam;
        this.applicationModule = applicationModuleParam;
        // initialize() fills every Provider field. Until it returns, any get...() helper would hit
        // a null Provider. So no helper may be called from the constructor before this line.
        initialize(applicationModuleParam, trackerModuleParam, smartDriveModuleParam);
    }

    public static Builder builder() {
        return new Builder();
    }

    // This returns a new SessionController on each call. The account manager comes from its
    // Provider, so whether two controllers share one manager depends on how that Provider is
    // bound.
    private SessionController getSessionController() {
        return new SessionController(provideOnlineStorageAccountManagerProvider.get());
    }

    // This delegates to the module's static factory method and passes the stored module instance.
    // A null smartDriveModule fails here, not at build time.
    private CloudCoreDataCleaner getCloudCoreDataCleaner() {
        return SmartDriveModule_ProvideCloudCoreDataCleanerFactory
                .provideCloudCoreDataCleaner(this.smartDriveModule,
                        provideApplicationContextProvider.get());
    }

    private BackupTrackingHelper getBackupTrackingHelper() {
        return new BackupTrackingHelper(provideOnlineStorageAccountManagerProvider.get(),
                provideTrackerHelperProvider.get(),
                provideTrackerStoreProvider.get());
    }

    private NavigationStore getNavigationStore() {
        return new NavigationStore(provideApplicationContextProvider.get());
    }

    // This builds a fresh NavigationStore for each LoginHelper, so two helpers never share
    // navigation state through this path.
    private LoginHelper getLoginHelper() {
        return new LoginHelper(getNavigationStore(),
                provideOnlineStorageAccountManagerProvider.get());
    }

    // The resolver gets its own CurrentTime instance. It is separate from the one passed to
    // FileImportHelper in getFileImportHelper(), so the two clocks are independent objects.
    private FileImportHelper.FilePropertiesResolver getFilePropertiesResolver() {
        return new FileImportHelper.FilePropertiesResolver(provideApplicationContextProvider.get(),
                new CurrentTime());
    }

    // Each call creates two CurrentTime objects, one for the helper and one inside the resolver.
    // Both are plain constructions, so neither is shared.
    private FileImportHelper getFileImportHelper() {
        return new FileImportHelper(new CurrentTime(), getFilePropertiesResolver());
    }

    private PowerManagerHelper getPowerManagerHelper() {
        return new PowerManagerHelper(provideApplicationContextProvider.get());
    }

    private DevicePerformanceIndicator getDevicePerformanceIndicator() {
        return new DevicePerformanceIndicator(provideApplicationContextProvider.get());
    }

    private FileHandler getFileHandler() {
        return new FileHandler(provideTrackerHelperProvider.get(),
                provideOnlineStorageAccountManagerProvider.get());
    }

    private CloudSnackbar getCloudSnackbar() {
        return new CloudSnackbar(provideApplicationContextProvider.get());
    }

    // This creates a new CloudSnackbar for every ExceptionHelper instead of reusing one instance.
    private ExceptionHelper getExceptionHelper() {
        return new ExceptionHelper(getCloudSnackbar(),
                provideOnlineStorageAccountManagerProvider.get(),
                provideHostApiProvider.get());
    }

    // The CustomTabsLauncher is newly constructed here rather than injected, so it cannot be
    // replaced through a module binding.
    private OnlineStoragePclActionExecutor getOnlineStoragePclActionExecutor() {
        return OnlineStoragePclActionExecutor_Factory
                .newInstance(provideApplicationContextProvider.get(),
                        provideTrackerHelperProvider.get(), new CustomTabsLauncher());
    }

    // The factory creates a bare PclDisplayer, and injectPclDisplayer then sets its members. Using
    // the instance before that member injection finishes would leave those members unset.
    private PclDisplayer getPclDisplayer() {
        return injectPclDisplayer(PclDisplayer_Factory.newInstance());
    }

    private ExternalShareRestApiBuilder getExternalShareRestApiBuilder() {
        return new ExternalShareRestApiBuilder(provideApplicationContextProvider.get(),
                provideOkHttpClientProvider.get());
    }

    // This builds a fresh REST API builder on each call. Only the OkHttpClient underneath comes
    // from a Provider, so client sharing follows that binding.
    private ExternalShareNetworkRequest getExternalShareNetworkRequest() {
        return new ExternalShareNetworkRequest(getExternalShareRestApiBuilder());
    }

    private UserInfoDbAccessor getUserInfoDbAccessor() {
        return new UserInfoDbAccessor(provideApplicationContextProvider.get());
    }

    // This creates a new UserInfoDbAccessor for each repository. The accessor is built on the
    // application Context.
    private UserInfoRepository getUserInfoRepository() {
        return new UserInfoRepository(getUserInfoDbAccessor(),
                provideOnlineStorageAccountManagerProvider.get());
    }

    // The ShareExpirityDecider is constructed directly, so it is a separate instance from the one
    // used in getShareLabelsProvider(). The altered-event bus comes from its Provider, which lets
    // producers and listeners meet on the same bus only if that binding is scoped.
    private ConnectedSharesRepository getConnectedSharesRepository() {
        return new ConnectedSharesRepository(provideOnlineStorageAccountManagerProvider.get(),
                new ShareExpirityDecider(), externalShareAlteredEventBusProvider.get(),
                getUserInfoRepository());
    }

    // This assembles the factory from eight dependencies. Three event buses come from Providers,
    // while the network request and the shares repository are rebuilt on every call. Reordering
    // the arguments must match the ExternalShareViewModelFactory constructor.
    private ExternalShareViewModelFactory getExternalShareViewModelFactory() {
        return new ExternalShareViewModelFactory(getExternalShareNetworkRequest(),
                transferHelperProvider.get(), externalShareContextProvider.get(),
                new ResourceListSorter(), externalShareAlteredEventBusProvider.get(),
                resourceNameDialogEventBusProvider.get(), confirmationDialogEventBusProvider.get(),
                getConnectedSharesRepository());
    }

    // The expiry decider here is a fresh instance, independent of the one inside
    // ConnectedSharesRepository.
    private ShareLabelsProvider getShareLabelsProvider() {
        return new ShareLabelsProvider(provideApplicationContextProvider.get(),
                new ShareExpirityDecider());
    }

    private PackageInformation getPackageInformation() {
        return new PackageInformation(provideApplicationContextProvider.get());
    }

    // This builds UpsellingConfig directly from the Context instead of using the
    // upsellingConfigProvider field. Each call yields a new config object.
    private UpsellingConfig getUpsellingConfig() {
        return new UpsellingConfig(provideApplicationContextProvider.get());
    }

    // QuotaHelper takes eight dependencies in constructor order. All come from Providers except
    // UpsellingConfig, which is rebuilt on every call through getUpsellingConfig().
    private QuotaHelper getQuotaHelper() {
        return QuotaHelper_Factory.newInstance(provideApplicationContextProvider.get(),
                provideUpsellingPreferencesProvider.get(), getUpsellingConfig(),
                quotaNotificationBuilderProvider.get(), provideHostApiProvider.get(),
                provideModuleJobSchedulerProvider.get(), provideTrackerHelperProvider.get(),
                provideOnlineStorageAccountManagerProvider.get());
    }

    // This shares the external-share altered bus with the share view models only when that
    // Provider is scoped. The network request is always new.
    private UploadRepository getUploadRepository() {
        return new UploadRepository(provideOnlineStorageAccountManagerProvider.get(),
                externalShareAlteredEventBusProvider.get(), getExternalShareNetworkRequest());
    }

    // Installation reads through getAppSettingsPreferences(), a helper not listed among these. Its
    // lifetime follows that helper, not appSettingsPreferencesProvider.
    private Installation getInstallation() {
        return new Installation(getAppSettingsPreferences());
    }

    // Each call builds new PackageInformation and Installation objects rather than using
    // packageInformationProvider or installationProvider.
    private MonitoringContextProvider getMonitoringContextProvider() {
        return new MonitoringContextProvider(getPackageInformation(), getInstallation());
    }

    private MonitoringLogStore getMonitoringLogStore() {
        return new MonitoringLogStore(provideApplicationContextProvider.get());
    }

    // This config gets its own MonitoringLogStore. That store is a separate object from the one
    // passed to BucketMonitoring alongside it.
    private MonitoringConfig getMonitoringConfig() {
        return new MonitoringConfig(provideApplicationContextProvider.get(),
                getMonitoringLogStore());
    }

    // getMonitoringLogStore() is called twice here, once through getMonitoringConfig() and once
    // directly. So BucketMonitoring and its MonitoringConfig hold two distinct MonitoringLogStore
    // instances built on the same Context.
    private BucketMonitoring getBucketMonitoring() {
        return new BucketMonitoring(provideApplicationContextProvider.get(),
                getMonitoringContextProvider(), getMonitoringConfig(), getMonitoringLogStore());
    }

    private FolderManagerOpener getFolderManagerOpener() {
        return new FolderManagerOpener(provideApplicationContextProvider.get());
    }

    // This goes through the generated factory's static newInstance, so each call returns a new
    // preferences object. The shared one is autoBackupAdvertisingPreferencesProvider.
    private AutoBackupAdvertisingPreferences getAutoBackupAdvertisingPreferences() {
        return AutoBackupAdvertisingPreferences_Factory
                .newInstance(provideApplicationContextProvider.get());
    }

}

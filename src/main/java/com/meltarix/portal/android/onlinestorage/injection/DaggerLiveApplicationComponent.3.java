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
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.AttentionMessageStore_Factory;
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.AttentionMessagesManager;
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.AttentionMessagesManager_Factory;
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.QuotaRepository;
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.QuotaRepository_Factory;
import com.meltarix.portal.android.onlinestorage.config.AppSettingsPreferences;
import com.meltarix.portal.android.onlinestorage.config.AppSettingsPreferences_Factory;
import com.meltarix.portal.android.onlinestorage.config.AutobackupConfig;
import com.meltarix.portal.android.onlinestorage.config.AutobackupConfig_Factory;
import com.meltarix.portal.android.onlinestorage.config.CrashTrackingConfig;
import com.meltarix.portal.android.onlinestorage.config.CrashTrackingConfig_Factory;
import com.meltarix.portal.android.onlinestorage.config.ExperimentalFeaturesConfig;
import com.meltarix.portal.android.onlinestorage.config.ExperimentalFeaturesConfig_Factory;
import com.meltarix.portal.android.onlinestorage.config.MonitoringConfig;
import com.meltarix.portal.android.onlinestorage.config.MonitoringConfig_Factory;
import com.meltarix.portal.android.onlinestorage.config.PreferencesToRxJavaConverter_Factory;
import com.meltarix.portal.android.onlinestorage.config.RegistrationConfig;
import com.meltarix.portal.android.onlinestorage.config.RegistrationConfig_Factory;
import com.meltarix.portal.android.onlinestorage.config.TrafficControlConfig_Factory;
import com.meltarix.portal.android.onlinestorage.config.UpsellingConfig_Factory;
import com.meltarix.portal.android.onlinestorage.config.cocos.ApplyAppSettingsCommandProvider;
import com.meltarix.portal.android.onlinestorage.config.cocos.ApplyAppSettingsCommandProvider_Factory;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus_Factory;
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogEventBus_Factory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideApplicationContextFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideAutoUploadManagerFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideBackupFolderCacheFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideCommandExecutorFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideCrashReporterFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideDirectoriesFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideEventBusNotificationsFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideFileModuleFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideFileNotificationManagerFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideHeaderInterceptorFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideHostApiFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideMainThreadHandlerFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideModuleJobSchedulerFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideNetworkUtilsFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideNotificationManagerFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideOkHttpClientFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideOnlineStorageAccountManagerFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvidePresenterProviderFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideResourceHelperFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideSharedPreferencesFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideSystemPermissionFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideTransferServiceExecutorFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideUpsellingPerformerFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideUpsellingPreferencesFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProviderTransferQueueHelperFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.SmartDriveModule;
import com.meltarix.portal.android.onlinestorage.injection.module.SmartDriveModule_ProvidePCLProviderFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.SmartDriveModule_ProvideSyncDatabaseAccessorFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.SmartDriveModule_ProvideTransferDatabaseHelperFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.TrackerModule;
import com.meltarix.portal.android.onlinestorage.injection.module.TrackerModule_ProvideTrackerHelperFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.TrackerModule_ProvideTrackerStoreFactory;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobScheduler;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadStore;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadStore_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadUiState;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadUiState_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderCache;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaObserverExecutor;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaObserverExecutor_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaObservingServiceController;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaObservingServiceController_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.StoragePermissionRevokedEventBus_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertisingMediaStore;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertisingMediaStore_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertisingPreferences;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertisingPreferences_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.AutoBackupAdvertisingNotification;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.AutoBackupAdvertisingNotification_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.AutoUploadResumingJob_Scheduler_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.CurrentTime_Factory;
import com.meltarix.portal.android.onlinestorage.mediabrowser.DownloadUrlRepository;
import com.meltarix.portal.android.onlinestorage.mediabrowser.DownloadUrlRepository_Factory;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoCacheProvider_Factory;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.EventBusNotifications;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.modules.FileModule;
import com.meltarix.portal.android.onlinestorage.modules.OnlineStorageIntentResolver;
import com.meltarix.portal.android.onlinestorage.modules.OnlineStorageIntentResolver_Factory;
import com.meltarix.portal.android.onlinestorage.monitoring.Installation;
import com.meltarix.portal.android.onlinestorage.monitoring.Installation_Factory;
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogStore;
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogStore_Factory;
import com.meltarix.portal.android.onlinestorage.monitoring.categories.usage.UsageMonitoring_Factory;
import com.meltarix.portal.android.onlinestorage.monitoring.context.MonitoringContextProvider;
import com.meltarix.portal.android.onlinestorage.monitoring.context.MonitoringContextProvider_Factory;
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqCommandProvider;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqCommandProvider_Factory;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqConfig;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqConfig_Factory;
import com.meltarix.portal.android.onlinestorage.search.ContainerEvents;
import com.meltarix.portal.android.onlinestorage.search.ContainerEvents_Factory;
import com.meltarix.portal.android.onlinestorage.search.EventBusToRxJavaConverter_Factory;
import com.meltarix.portal.android.onlinestorage.search.TimelineAlteredEventBus;
import com.meltarix.portal.android.onlinestorage.search.TimelineAlteredEventBus_Factory;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchEventBus_Factory;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineItemDatabaseProvider_Factory;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineStoreUpdaterProvider_Factory;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareAlteredEventBus;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareAlteredEventBus_Factory;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextProvider;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextProvider_Factory;
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareNetworkRequest;
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareNetworkRequest_Factory;
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareRestApiBuilder;
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareRestApiBuilder_Factory;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerStore;
import com.meltarix.portal.android.onlinestorage.transfer.CancellableExecutor;
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper_Factory;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.database.TransferDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.transfer.notification.QuotaNotificationBuilder;
import com.meltarix.portal.android.onlinestorage.transfer.notification.QuotaNotificationBuilder_Factory;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationBuilder_Factory;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationManager_Factory;
import com.meltarix.portal.android.onlinestorage.transfer.service.DownloadServiceExecutor;
import com.meltarix.portal.android.onlinestorage.transfer.service.DownloadServiceExecutor_Factory;
import com.meltarix.portal.android.onlinestorage.transfer.service.UploadServiceExecutor_Factory;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPerformer;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPreferences;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Dagger component holding one Provider per binding. Fields wrapped in DoubleCheck yield a single
 * lazily created instance with thread-safe initialization. SingleCheck fields cache without
 * locking. Bare factory fields create a new object on every get().
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
    private Provider<AppSettingsPreferences> appSettingsPreferencesProvider;

    private Provider<ApplyAppSettingsCommandProvider> applyAppSettingsCommandProvider;

    private Provider<AttentionMessageStore> attentionMessageStoreProvider;

    private Provider<AttentionMessagesManager> attentionMessagesManagerProvider;

    private Provider<AutoBackupAdvertisingMediaStore> autoBackupAdvertisingMediaStoreProvider;

    private Provider<AutoBackupAdvertisingNotification> autoBackupAdvertisingNotificationProvider;

    private Provider<AutoBackupAdvertisingPreferences> autoBackupAdvertisingPreferencesProvider;

    private Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider;

    private Provider<AutoUploadStore> autoUploadStoreProvider;

    private Provider<AutoUploadUiState> autoUploadUiStateProvider;

    private Provider<AutobackupConfig> autobackupConfigProvider;

    private Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider;

    private Provider<ContainerEvents> containerEventsProvider;

    private Provider<CrashTrackingConfig> crashTrackingConfigProvider;

    private Provider<DownloadServiceExecutor> downloadServiceExecutorProvider;

    private Provider<DownloadUrlRepository> downloadUrlRepositoryProvider;

    private Provider<ExperimentalFeaturesConfig> experimentalFeaturesConfigProvider;

    private Provider<ExternalShareAlteredEventBus> externalShareAlteredEventBusProvider;

    private Provider<ExternalShareContextProvider> externalShareContextProvider;

    private Provider<ExternalShareNetworkRequest> externalShareNetworkRequestProvider;

    private Provider<ExternalShareRestApiBuilder> externalShareRestApiBuilderProvider;

    private Provider<FaqCommandProvider> faqCommandProvider;

    private Provider<FaqConfig> faqConfigProvider;

    private Provider<Installation> installationProvider;

    private Provider<MediaObserverExecutor> mediaObserverExecutorProvider;

    private Provider<MediaObservingServiceController> mediaObservingServiceControllerProvider;

    private Provider<MonitoringConfig> monitoringConfigProvider;

    private Provider<MonitoringContextProvider> monitoringContextProvider;

    private Provider<MonitoringLogStore> monitoringLogStoreProvider;

    private Provider<OnlineStorageIntentResolver> onlineStorageIntentResolverProvider;

    private Provider<PackageInformation> packageInformationProvider;

    private Provider<Context> provideApplicationContextProvider;

    private Provider<AutoUploadManager> provideAutoUploadManagerProvider;

    private Provider<BackupFolderCache> provideBackupFolderCacheProvider;

    private Provider<RxCommandExecutor> provideCommandExecutorProvider;

    private Provider<CrashReporter> provideCrashReporterProvider;

    private Provider<Directories> provideDirectoriesProvider;

    private Provider<EventBusNotifications> provideEventBusNotificationsProvider;

    private Provider<FileModule> provideFileModuleProvider;

    private Provider<FileNotificationManager> provideFileNotificationManagerProvider;

    private Provider<RequestsInterceptor> provideHeaderInterceptorProvider;

    private Provider<HostApi> provideHostApiProvider;

    private Provider<Handler> provideMainThreadHandlerProvider;

    private Provider<ModuleJobScheduler> provideModuleJobSchedulerProvider;

    private Provider<NetworkUtils> provideNetworkUtilsProvider;

    private Provider<NotificationManager> provideNotificationManagerProvider;

    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<OnlineStorageAccountManager> provideOnlineStorageAccountManagerProvider;

    private Provider<PCLProvider> providePCLProvider;

    private Provider<PresenterProvider> providePresenterProvider;

    private Provider<ResourceHelper> provideResourceHelperProvider;

    private Provider<SharedPreferences> provideSharedPreferencesProvider;

    private Provider<SyncDatabaseHelper> provideSyncDatabaseAccessorProvider;

    private Provider<SystemPermission> provideSystemPermissionProvider;

    private Provider<Tracker> provideTrackerHelperProvider;

    private Provider<TrackerStore> provideTrackerStoreProvider;

    private Provider<TransferDatabaseHelper> provideTransferDatabaseHelperProvider;

    private Provider<CancellableExecutor> provideTransferServiceExecutorProvider;

    private Provider<UpsellingPerformer> provideUpsellingPerformerProvider;

    private Provider<UpsellingPreferences> provideUpsellingPreferencesProvider;

    private Provider<TransferQueueHelper> providerTransferQueueHelperProvider;

    private Provider<QuotaNotificationBuilder> quotaNotificationBuilderProvider;

    private Provider<QuotaRepository> quotaRepositoryProvider;

    private Provider<RegistrationConfig> registrationConfigProvider;

    private Provider<TimelineAlteredEventBus> timelineAlteredEventBusProvider;

    /**
     * Wires every provider once, in dependency order. The module parameters are captured by the
     * module factories, so they must be the instances whose provide methods should serve this
     * component.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initialize(
            final ApplicationModule applicationModuleParam,
            final TrackerModule trackerModuleParam,
            final SmartDriveModule smartDriveModuleParam
    ) {
        // Each field is read at the moment it is passed to a later create call, so the provider it
        // holds at that moment is the one captured. Every provider must therefore be assigned
        // above its first use as an argument. Moving an assignment below a consumer hands that
        // consumer a null reference instead of a provider.
        provideTrackerHelperProvider = DoubleCheck.provider(TrackerModule_ProvideTrackerHelperFactory.create(trackerModuleParam));
        // The application context singleton is the input to most factories below. It has to be
        // among the first assignments.
        provideApplicationContextProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationContextFactory.create(applicationModuleParam));
        provideSharedPreferencesProvider = DoubleCheck.provider(ApplicationModule_ProvideSharedPreferencesFactory.create(applicationModuleParam));
        // The tracker store is built from the shared preferences provider, so the preferences line
        // must stay above it.
        provideTrackerStoreProvider = DoubleCheck.provider(TrackerModule_ProvideTrackerStoreFactory.create(trackerModuleParam,
                provideSharedPreferencesProvider));
        provideOnlineStorageAccountManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideOnlineStorageAccountManagerFactory.create(applicationModuleParam));
        // The transfer database helper needs the application context, and the sync database
        // accessor on the next statement needs this helper. Keep these three in context, transfer,
        // sync order.
        provideTransferDatabaseHelperProvider = DoubleCheck.provider(SmartDriveModule_ProvideTransferDatabaseHelperFactory.create(smartDriveModuleParam,
                provideApplicationContextProvider));
        // The sync accessor is derived from the transfer database helper, not directly from the
        // context. Both are DoubleCheck, so they share one helper instance.
        provideSyncDatabaseAccessorProvider = DoubleCheck.provider(SmartDriveModule_ProvideSyncDatabaseAccessorFactory.create(smartDriveModuleParam,
                provideTransferDatabaseHelperProvider));
        // Unscoped factory: every get() builds a new AutoBackupAdvertisingPreferences. Consumers
        // that need shared state must rely on the underlying storage, not on object identity.
        autoBackupAdvertisingPreferencesProvider = AutoBackupAdvertisingPreferences_Factory.create(provideApplicationContextProvider);
        provideCommandExecutorProvider = DoubleCheck.provider(ApplicationModule_ProvideCommandExecutorFactory.create(applicationModuleParam));
        // Unscoped: each injection of AutoUploadStore is a separate instance. The queue helper,
        // upload manager and UI state below each receive their own.
        autoUploadStoreProvider = AutoUploadStore_Factory.create(provideApplicationContextProvider);
        provideTransferServiceExecutorProvider = DoubleCheck.provider(ApplicationModule_ProvideTransferServiceExecutorFactory.create(applicationModuleParam));
        // The transfer queue helper depends on the transfer database helper, the context, the
        // upload store and the transfer executor. All four are assigned above this line, which is
        // why this sits after them.
        providerTransferQueueHelperProvider = DoubleCheck.provider(ApplicationModule_ProviderTransferQueueHelperFactory.create(applicationModuleParam,
                provideTransferDatabaseHelperProvider, provideApplicationContextProvider, autoUploadStoreProvider,
                provideTransferServiceExecutorProvider));
        mediaObservingServiceControllerProvider = MediaObservingServiceController_Factory.create(provideApplicationContextProvider);
        autobackupConfigProvider = AutobackupConfig_Factory.create(provideApplicationContextProvider);
        // The auto upload manager takes the widest set of dependencies in this graph. Everything
        // from the tracker store to the backup config must be assigned earlier. CurrentTime and
        // the resuming-job scheduler are created inline as fresh unscoped factories, so they have
        // no field.
        provideAutoUploadManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideAutoUploadManagerFactory.create(applicationModuleParam,
                provideApplicationContextProvider, provideTrackerStoreProvider,
                provideOnlineStorageAccountManagerProvider, provideSyncDatabaseAccessorProvider,
                autoBackupAdvertisingPreferencesProvider, provideCommandExecutorProvider,
                providerTransferQueueHelperProvider, autoUploadStoreProvider, CurrentTime_Factory.create(),
                mediaObservingServiceControllerProvider, autobackupConfigProvider,
                AutoUploadResumingJob_Scheduler_Factory.create()));
        // The header interceptor is scoped, and the OkHttp client below is built from it. Keep the
        // interceptor above the client.
        provideHeaderInterceptorProvider = DoubleCheck.provider(ApplicationModule_ProvideHeaderInterceptorFactory.create(applicationModuleParam,
                provideApplicationContextProvider));
        // The OkHttpClient is a DoubleCheck singleton, so every consumer, such as the external
        // share REST builder, shares one client and its connection pool.
        provideOkHttpClientProvider = DoubleCheck.provider(ApplicationModule_ProvideOkHttpClientFactory.create(applicationModuleParam,
                provideHeaderInterceptorProvider));
        provideMainThreadHandlerProvider = DoubleCheck.provider(ApplicationModule_ProvideMainThreadHandlerFactory.create(applicationModuleParam));
        provideDirectoriesProvider = DoubleCheck.provider(ApplicationModule_ProvideDirectoriesFactory.create(applicationModuleParam));
        provideHostApiProvider = DoubleCheck.provider(ApplicationModule_ProvideHostApiFactory.create(applicationModuleParam));
        providePresenterProvider = DoubleCheck.provider(ApplicationModule_ProvidePresenterProviderFactory.create(applicationModuleParam));
        provideCrashReporterProvider = DoubleCheck.provider(ApplicationModule_ProvideCrashReporterFactory.create(applicationModuleParam));
        provideFileNotificationManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideFileNotificationManagerFactory.create(applicationModuleParam,
                provideApplicationContextProvider));
        // Unscoped: package information is rebuilt on each get(). The FAQ provider, settings
        // command provider and monitoring context all receive it.
        packageInformationProvider = PackageInformation_Factory.create(provideApplicationContextProvider);
        crashTrackingConfigProvider = CrashTrackingConfig_Factory.create(provideApplicationContextProvider);
        // Scoped network utilities; the advertising singleton below depends on this.
        provideNetworkUtilsProvider = DoubleCheck.provider(ApplicationModule_ProvideNetworkUtilsFactory.create(applicationModuleParam,
                provideApplicationContextProvider));
        autoBackupAdvertisingNotificationProvider = AutoBackupAdvertisingNotification_Factory.create(provideApplicationContextProvider,
                provideTrackerHelperProvider);
        autoBackupAdvertisingMediaStoreProvider = AutoBackupAdvertisingMediaStore_Factory.create(provideApplicationContextProvider);
        // AutoBackupAdvertising is a singleton, but it is fed unscoped preferences, notification
        // and media store factories. Those inner objects are built once, when this singleton is
        // first created. It also needs the auto upload manager, so it must come after that
        // assignment.
        autoBackupAdvertisingProvider = DoubleCheck.provider(AutoBackupAdvertising_Factory.create(autoBackupAdvertisingPreferencesProvider,
                provideNetworkUtilsProvider, autoBackupAdvertisingNotificationProvider,
                provideAutoUploadManagerProvider, autoBackupAdvertisingMediaStoreProvider));
        monitoringLogStoreProvider = MonitoringLogStore_Factory.create(provideApplicationContextProvider);
        // MonitoringConfig is unscoped and receives the unscoped log store provider, so each
        // config may see a distinct log store object.
        monitoringConfigProvider = MonitoringConfig_Factory.create(provideApplicationContextProvider, monitoringLogStoreProvider);
        registrationConfigProvider = RegistrationConfig_Factory.create(provideApplicationContextProvider);
        upsellingConfigProvider = UpsellingConfig_Factory.create(provideApplicationContextProvider);
        trafficControlConfigProvider = TrafficControlConfig_Factory.create(provideApplicationContextProvider);
        experimentalFeaturesConfigProvider = ExperimentalFeaturesConfig_Factory.create(provideApplicationContextProvider);
        attentionMessageStoreProvider = AttentionMessageStore_Factory.create(provideApplicationContextProvider);
        quotaRepositoryProvider = QuotaRepository_Factory.create(provideApplicationContextProvider);
        // AttentionMessagesManager is unscoped. Each get() creates a new manager with its own
        // fresh store and quota repository objects.
        attentionMessagesManagerProvider = AttentionMessagesManager_Factory.create(attentionMessageStoreProvider,
                provideHostApiProvider, CurrentTime_Factory.create(), quotaRepositoryProvider,
                provideOnlineStorageAccountManagerProvider);
        // The settings command provider is a singleton built from a dozen configs. It captures
        // each provider at this point, so every config provider it lists must be assigned above.
        // The upselling and traffic control assignments just above exist for this call.
        applyAppSettingsCommandProvider = DoubleCheck.provider(ApplyAppSettingsCommandProvider_Factory.create(provideApplicationContextProvider,
                provideOnlineStorageAccountManagerProvider, packageInformationProvider, crashTrackingConfigProvider,
                autoBackupAdvertisingProvider, monitoringConfigProvider, registrationConfigProvider,
                autobackupConfigProvider, upsellingConfigProvider, trafficControlConfigProvider,
                experimentalFeaturesConfigProvider, attentionMessagesManagerProvider));
        provideResourceHelperProvider = DoubleCheck.provider(ApplicationModule_ProvideResourceHelperFactory.create(applicationModuleParam,
                provideApplicationContextProvider));
        timelineItemDatabaseProvider = DoubleCheck.provider(TimelineItemDatabaseProvider_Factory.create());
        // The timeline store updater reads the timeline item database provider, so that provider
        // is assigned first.
        timelineStoreUpdaterProvider = DoubleCheck.provider(TimelineStoreUpdaterProvider_Factory.create(provideOnlineStorageAccountManagerProvider,
                timelineItemDatabaseProvider));
        videoCacheProvider = DoubleCheck.provider(VideoCacheProvider_Factory.create(provideApplicationContextProvider));
        provideNotificationManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideNotificationManagerFactory.create(applicationModuleParam,
                provideApplicationContextProvider));
        provideSystemPermissionProvider = DoubleCheck.provider(ApplicationModule_ProvideSystemPermissionFactory.create(applicationModuleParam,
                provideApplicationContextProvider));
        // Event bus singletons are created with no arguments, so they can sit anywhere, provided
        // they come before their consumers.
        storagePermissionRevokedEventBusProvider = DoubleCheck.provider(StoragePermissionRevokedEventBus_Factory.create());
        // SingleCheck memoizes without locking. Under concurrent first access, get() may build
        // more than one TransferHelper, although later calls settle on one stored instance. Switch
        // to DoubleCheck if exactly one instance must ever exist.
        transferHelperProvider = SingleCheck.provider(TransferHelper_Factory.create(provideApplicationContextProvider,
                provideTransferServiceExecutorProvider, provideOnlineStorageAccountManagerProvider));
        providePCLProvider = DoubleCheck.provider(SmartDriveModule_ProvidePCLProviderFactory.create(smartDriveModuleParam,
                provideApplicationContextProvider));
        externalShareContextProvider = DoubleCheck.provider(ExternalShareContextProvider_Factory.create());
        externalShareAlteredEventBusProvider = DoubleCheck.provider(ExternalShareAlteredEventBus_Factory.create());
        resourceNameDialogEventBusProvider = DoubleCheck.provider(ResourceNameDialogEventBus_Factory.create());
        // A single shared bus, so posts and subscriptions across screens meet on the same object.
        confirmationDialogEventBusProvider = DoubleCheck.provider(ConfirmationDialogEventBus_Factory.create());
        provideEventBusNotificationsProvider = DoubleCheck.provider(ApplicationModule_ProvideEventBusNotificationsFactory.create(applicationModuleParam));
        provideUpsellingPreferencesProvider = DoubleCheck.provider(ApplicationModule_ProvideUpsellingPreferencesFactory.create(applicationModuleParam));
        // SingleCheck again: QuotaNotificationBuilder is cached after the first get(), but
        // concurrent first calls may each construct one. Its dependencies (context, file
        // notification manager, tracker) must already be assigned above, which they are.
        quotaNotificationBuilderProvider = SingleCheck.provider(QuotaNotificationBuilder_Factory.create(provideApplicationContextProvider,
                provideFileNotificationManagerProvider, provideTrackerHelperProvider));
        provideModuleJobSchedulerProvider = DoubleCheck.provider(ApplicationModule_ProvideModuleJobSchedulerFactory.create(applicationModuleParam));
        provideBackupFolderCacheProvider = DoubleCheck.provider(ApplicationModule_ProvideBackupFolderCacheFactory.create(applicationModuleParam));
        timelineAlteredEventBusProvider = DoubleCheck.provider(TimelineAlteredEventBus_Factory.create());
        // ContainerEvents is unscoped. It is created anew each time the auto upload UI state or
        // another consumer asks, though the event buses it wraps are singletons.
        containerEventsProvider = ContainerEvents_Factory.create(provideApplicationContextProvider,
                resourceNameDialogEventBusProvider, EventBusToRxJavaConverter_Factory.create(),
                timelineAlteredEventBusProvider);
        // The UI state singleton captures the unscoped container events provider. It needs the
        // upload manager and queue helper assigned above.
        autoUploadUiStateProvider = DoubleCheck.provider(AutoUploadUiState_Factory.create(autoUploadStoreProvider,
                provideAutoUploadManagerProvider, providerTransferQueueHelperProvider,
                provideOnlineStorageAccountManagerProvider, containerEventsProvider));
        uploadServiceExecutorProvider = DoubleCheck.provider(UploadServiceExecutor_Factory.create());
        // AppSettingsPreferences is unscoped and feeds Installation, which in turn feeds the
        // monitoring context. The chain must stay in this order.
        appSettingsPreferencesProvider = AppSettingsPreferences_Factory.create(provideApplicationContextProvider,
                PreferencesToRxJavaConverter_Factory.create());
        installationProvider = Installation_Factory.create(appSettingsPreferencesProvider);
        monitoringContextProvider = MonitoringContextProvider_Factory.create(packageInformationProvider,
                installationProvider);
        // UsageMonitoring is memoized with SingleCheck. The monitoring config and log store it
        // receives are unscoped, so this instance holds the copies created during its own
        // construction.
        usageMonitoringProvider = SingleCheck.provider(UsageMonitoring_Factory.create(provideApplicationContextProvider,
                monitoringContextProvider, monitoringConfigProvider, monitoringLogStoreProvider));
        transferNotificationBuilderProvider = TransferNotificationBuilder_Factory.create(provideApplicationContextProvider,
                provideFileNotificationManagerProvider);
        // TransferNotificationManager is memoized with SingleCheck. It wraps the unscoped
        // transferNotificationBuilderProvider, so the builder is created once per manager
        // construction, not shared elsewhere.
        transferNotificationManagerProvider = SingleCheck.provider(TransferNotificationManager_Factory.create(provideApplicationContextProvider,
                providerTransferQueueHelperProvider, provideTrackerStoreProvider, provideTrackerHelperProvider,
                transferNotificationBuilderProvider));
        downloadServiceExecutorProvider = DoubleCheck.provider(DownloadServiceExecutor_Factory.create());
        faqConfigProvider = FaqConfig_Factory.create(provideApplicationContextProvider);
        // The FAQ command provider is a singleton built over an unscoped FaqConfig. The config is
        // created once, with the provider.
        faqCommandProvider = DoubleCheck.provider(FaqCommandProvider_Factory.create(provideApplicationContextProvider,
                provideOnlineStorageAccountManagerProvider, packageInformationProvider, faqConfigProvider));
        provideFileModuleProvider = DoubleCheck.provider(ApplicationModule_ProvideFileModuleFactory.create(applicationModuleParam));
        provideUpsellingPerformerProvider = DoubleCheck.provider(ApplicationModule_ProvideUpsellingPerformerFactory.create(applicationModuleParam));
        // SingleCheck: OnlineStorageIntentResolver is cached after first use, without a lock on
        // creation.
        onlineStorageIntentResolverProvider = SingleCheck.provider(OnlineStorageIntentResolver_Factory.create());
        // The REST builder needs the shared OkHttp client, so it must follow the client
        // assignment. It is itself unscoped.
        externalShareRestApiBuilderProvider = ExternalShareRestApiBuilder_Factory.create(provideApplicationContextProvider,
                provideOkHttpClientProvider);
        // Unscoped: each get() wraps a fresh REST builder.
        externalShareNetworkRequestProvider = ExternalShareNetworkRequest_Factory.create(externalShareRestApiBuilderProvider);
        // The download URL repository is a singleton. It holds the unscoped network request
        // provider and the shared external share context, which is why both are assigned above.
        downloadUrlRepositoryProvider = DoubleCheck.provider(DownloadUrlRepository_Factory.create(provideOnlineStorageAccountManagerProvider,
                externalShareNetworkRequestProvider, externalShareContextProvider));
        mediaObserverExecutorProvider = DoubleCheck.provider(MediaObserverExecutor_Factory.create());
        timelineSearchEventBusProvider = DoubleCheck.provider(TimelineSearchEventBus_Factory.create());
    }
}

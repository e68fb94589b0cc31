package com.meltarix.portal.android.onlinestorage.injection;

import android.content.Context;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.config.cocos.ApplyAppSettingsCommandProvider;
import com.meltarix.portal.android.onlinestorage.fragment.ForceUpdateFragment;
import com.meltarix.portal.android.onlinestorage.fragment.ForceUpdateFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.BaseResourceListFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.TargetResourceListFragment;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobScheduler;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadUiState;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderCache;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderManager_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.BootReceiver;
import com.meltarix.portal.android.onlinestorage.mediabackup.BootReceiver_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationIntentHandlingService;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationIntentHandlingService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationManager;
import com.meltarix.portal.android.onlinestorage.mediabrowser.MediaPreviewBaseFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabrowser.image.ImagePreviewFragment;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.EventBusNotifications;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.monitoring.categories.usage.UsageMonitoring;
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferenceFragment;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferenceFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesPresenter;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesPresenter_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.debugmenu.AppSettingsModule;
import com.meltarix.portal.android.onlinestorage.preferences.debugmenu.AppSettingsModule_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqCommandProvider;
import com.meltarix.portal.android.onlinestorage.service.DownloadService;
import com.meltarix.portal.android.onlinestorage.service.DownloadService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.service.QueueWorkerService;
import com.meltarix.portal.android.onlinestorage.service.QueueWorkerService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextProvider;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateDownloadTransfer;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateDownloadTransfer_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateUploadTransfer;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateUploadTransfer_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationBuilder;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationBuilder_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationManager;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkDownloadService;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkDownloadService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkUploadService;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkUploadService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.service.DownloadItem;
import com.meltarix.portal.android.onlinestorage.transfer.service.DownloadItem_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.service.DownloadServiceExecutor;
import com.meltarix.portal.android.onlinestorage.transfer.service.TransferService;
import com.meltarix.portal.android.onlinestorage.transfer.service.TransferService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.service.UploadItem;
import com.meltarix.portal.android.onlinestorage.transfer.service.UploadItem_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.service.UploadServiceExecutor;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
  /**
   * Every field below is a Provider rather than a ready object, so nothing is built until an
   * inject method calls get(). Whether get() returns one shared instance or a new one depends on
   * how each provider is bound, which these fields do not show.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Context> provideApplicationContextProvider;

  private Provider<SystemPermission> provideSystemPermissionProvider;

  private Provider<Tracker> provideTrackerHelperProvider;

  private Provider<SyncDatabaseHelper> provideSyncDatabaseAccessorProvider;

  private Provider<BackupFolderCache> provideBackupFolderCacheProvider;

  private Provider<RxCommandExecutor> provideCommandExecutorProvider;

  private Provider<EventBusNotifications> provideEventBusNotificationsProvider;

  private Provider<ResourceHelper> provideResourceHelperProvider;

  private Provider<ModuleJobScheduler> provideModuleJobSchedulerProvider;

  private Provider<NetworkUtils> provideNetworkUtilsProvider;

  private Provider<FileNotificationManager> provideFileNotificationManagerProvider;

  /**
   * Note the field name starts with "provider" rather than "provide"; every TransferQueueHelper
   * injection below reads this field, so a rename must touch all of them.
   */
  private Provider<TransferQueueHelper> providerTransferQueueHelperProvider;

  private Provider<TransferNotificationManager> transferNotificationManagerProvider;

  private Provider<ExternalShareContextProvider> externalShareContextProvider;

  private Provider<NotificationManager> provideNotificationManagerProvider;

  private Provider<OnlineStorageAccountManager> provideOnlineStorageAccountManagerProvider;

  private Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider;

  private Provider<AutoUploadManager> provideAutoUploadManagerProvider;

  private Provider<AutoUploadUiState> autoUploadUiStateProvider;

  private Provider<UsageMonitoring> usageMonitoringProvider;

  private Provider<DownloadServiceExecutor> downloadServiceExecutorProvider;

  private Provider<UploadServiceExecutor> uploadServiceExecutorProvider;

  private Provider<ApplyAppSettingsCommandProvider> applyAppSettingsCommandProvider;

  private Provider<FaqCommandProvider> faqCommandProvider;

  private Provider<PresenterProvider> providePresenterProvider;

  private Provider<HostApi> provideHostApiProvider;

  /**
   * TargetResourceListFragment has no injector of its own here; all ten of its fields come from
   * its base type's injector, so a new base-class dependency must be added here and in every other
   * subclass routine.
   */
  private TargetResourceListFragment injectTargetResourceListFragment(
      TargetResourceListFragment instance) {
    // The tracker is set first, but no step here reads another injected field, so the order of
    // these calls carries no dependency and may be rearranged.
    BaseResourceListFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    BaseResourceListFragment_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    BaseResourceListFragment_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
    BaseResourceListFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    BaseResourceListFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    BaseResourceListFragment_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    // The last four values come from helper methods instead of provider fields, so each injection
    // gets whatever those methods return at call time rather than a cached provider result.
    BaseResourceListFragment_MembersInjector.injectPowerManagerHelper(instance, getPowerManagerHelper());
    BaseResourceListFragment_MembersInjector.injectDevicePerformanceIndicator(instance, getDevicePerformanceIndicator());
    BaseResourceListFragment_MembersInjector.injectFileHandler(instance, getFileHandler());
    BaseResourceListFragment_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
    return instance;
  }

  /**
   * Only the tracker from the media-preview base type is set; any field ImagePreviewFragment
   * declares itself stays unset by this routine.
   */
  private ImagePreviewFragment injectImagePreviewFragment(ImagePreviewFragment instance) {
    MediaPreviewBaseFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }

  private ForceUpdateFragment injectForceUpdateFragment(ForceUpdateFragment instance) {
    // The application context is injected rather than taken from the fragment, so holding it does
    // not keep a finished activity alive.
    ForceUpdateFragment_MembersInjector.injectAppContext(instance, provideApplicationContextProvider.get());
    ForceUpdateFragment_MembersInjector.injectPackageInformation(instance, getPackageInformation());
    return instance;
  }

  /**
   * Used when the device boot broadcast arrives; the receiver gets only the auto-upload manager,
   * so any other work it does must go through that object.
   */
  private BootReceiver injectBootReceiver(BootReceiver instance) {
    BootReceiver_MembersInjector.injectManager(instance, provideAutoUploadManagerProvider.get());
    return instance;
  }

  /**
   * One UploadItem is injected per queued upload. Context and account manager are set alongside
   * repository and helpers; a new field must be added here or it stays null when the item runs.
   */
  private UploadItem injectUploadItem(UploadItem instance) {
    UploadItem_MembersInjector.injectEventBusNotifications(instance, provideEventBusNotificationsProvider.get());
    UploadItem_MembersInjector.injectQuotaHelper(instance, getQuotaHelper());
    UploadItem_MembersInjector.injectAutoUploadManager(instance, provideAutoUploadManagerProvider.get());
    UploadItem_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
    UploadItem_MembersInjector.injectResourceHelper(instance, provideResourceHelperProvider.get());
    UploadItem_MembersInjector.injectFileImportHelper(instance, getFileImportHelper());
    UploadItem_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    UploadItem_MembersInjector.injectUploadRepository(instance, getUploadRepository());
    UploadItem_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    UploadItem_MembersInjector.injectBackupTrackingHelper(instance, getBackupTrackingHelper());
    return instance;
  }

  private AutouploadPreferenceFragment injectAutouploadPreferenceFragment(
      AutouploadPreferenceFragment instance) {
    // providePresenterProvider.get() hands the fragment a PresenterProvider, not a presenter, so
    // the fragment obtains its presenter later through that object.
    AutouploadPreferenceFragment_MembersInjector.injectPresenterProvider(instance, providePresenterProvider.get());
    AutouploadPreferenceFragment_MembersInjector.injectCloudSnackbar(instance, getCloudSnackbar());
    AutouploadPreferenceFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }

  /**
   * The presenter receives the same account manager, tracker and context providers as its
   * fragment, so both see the same objects wherever those bindings are shared.
   */
  private AutouploadPreferencesPresenter injectAutouploadPreferencesPresenter(
      AutouploadPreferencesPresenter instance) {
    AutouploadPreferencesPresenter_MembersInjector.injectManager(instance, provideAutoUploadManagerProvider.get());
    AutouploadPreferencesPresenter_MembersInjector.injectSystemPermission(instance, provideSystemPermissionProvider.get());
    AutouploadPreferencesPresenter_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    AutouploadPreferencesPresenter_MembersInjector.injectSyncDatabaseHelper(instance, provideSyncDatabaseAccessorProvider.get());
    AutouploadPreferencesPresenter_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    AutouploadPreferencesPresenter_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    AutouploadPreferencesPresenter_MembersInjector.injectBackupFolderCache(instance, provideBackupFolderCacheProvider.get());
    AutouploadPreferencesPresenter_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    AutouploadPreferencesPresenter_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
    return instance;
  }

  /**
   * QueueWorkerService is not a TransferService here and uses its own injector; it gets only
   * network, account and notification helpers.
   */
  private QueueWorkerService injectQueueWorkerService(QueueWorkerService instance) {
    QueueWorkerService_MembersInjector.injectNetworkUtils(instance, provideNetworkUtilsProvider.get());
    QueueWorkerService_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    QueueWorkerService_MembersInjector.injectFileNotificationManager(instance, provideFileNotificationManagerProvider.get());
    return instance;
  }

  /**
   * Sets the seven fields declared on TransferService. BulkUploadService and BulkDownloadService
   * repeat these exact seven calls before their own, so a field added to TransferService must be
   * added in all three routines.
   */
  private TransferService injectTransferService(TransferService instance) {
    TransferService_MembersInjector.injectNetworkUtils(instance, provideNetworkUtilsProvider.get());
    TransferService_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    // The channel manager slot is filled from the same FileNotificationManager provider used
    // elsewhere as the file notification manager.
    TransferService_MembersInjector.injectChannelManager(instance, provideFileNotificationManagerProvider.get());
    TransferService_MembersInjector.injectJobScheduler(instance, provideModuleJobSchedulerProvider.get());
    // getBucketMonitoring() is called per injection, so each service receives whatever that method
    // returns on this call.
    TransferService_MembersInjector.injectBucketMonitoring(instance, getBucketMonitoring());
    TransferService_MembersInjector.injectAutoUploadManager(instance, provideAutoUploadManagerProvider.get());
    TransferService_MembersInjector.injectAutoUploadUiState(instance, autoUploadUiStateProvider.get());
    return instance;
  }

  /**
   * Base-type fields are set first, then the upload-specific ones. The order has no effect here
   * since no step reads another field, but keeping base before subclass matches the other
   * routines.
   */
  private BulkUploadService injectBulkUploadService(BulkUploadService instance) {
    TransferService_MembersInjector.injectNetworkUtils(instance, provideNetworkUtilsProvider.get());
    TransferService_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    TransferService_MembersInjector.injectChannelManager(instance, provideFileNotificationManagerProvider.get());
    TransferService_MembersInjector.injectJobScheduler(instance, provideModuleJobSchedulerProvider.get());
    TransferService_MembersInjector.injectBucketMonitoring(instance, getBucketMonitoring());
    TransferService_MembersInjector.injectAutoUploadManager(instance, provideAutoUploadManagerProvider.get());
    TransferService_MembersInjector.injectAutoUploadUiState(instance, autoUploadUiStateProvider.get());
    // Upload services use the upload executor provider; swapping it with the download one would
    // type-check only if both executors share a type, so keep the pairing explicit.
    BulkUploadService_MembersInjector.injectExecutor(instance, uploadServiceExecutorProvider.get());
    BulkUploadService_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
    // Usage monitoring is injected only into the upload service; BulkDownloadService has no
    // matching call.
    BulkUploadService_MembersInjector.injectUsageMonitoring(instance, usageMonitoringProvider.get());
    BulkUploadService_MembersInjector.injectNotificationManager(instance, transferNotificationManagerProvider.get());
    return instance;
  }

  /**
   * Mirrors injectBulkUploadService with the download executor and without usage monitoring.
   */
  private BulkDownloadService injectBulkDownloadService(BulkDownloadService instance) {
    TransferService_MembersInjector.injectNetworkUtils(instance, provideNetworkUtilsProvider.get());
    TransferService_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    TransferService_MembersInjector.injectChannelManager(instance, provideFileNotificationManagerProvider.get());
    TransferService_MembersInjector.injectJobScheduler(instance, provideModuleJobSchedulerProvider.get());
    TransferService_MembersInjector.injectBucketMonitoring(instance, getBucketMonitoring());
    TransferService_MembersInjector.injectAutoUploadManager(instance, provideAutoUploadManagerProvider.get());
    TransferService_MembersInjector.injectAutoUploadUiState(instance, autoUploadUiStateProvider.get());
    BulkDownloadService_MembersInjector.injectExecutor(instance, downloadServiceExecutorProvider.get());
    BulkDownloadService_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
    BulkDownloadService_MembersInjector.injectNotificationManager(instance, transferNotificationManagerProvider.get());
    return instance;
  }

  /**
   * Handles intents fired from notifications, so it needs both the auto-upload manager and the
   * advertising object to act on the tapped action.
   */
  private NotificationIntentHandlingService injectNotificationIntentHandlingService(
      NotificationIntentHandlingService instance) {
    NotificationIntentHandlingService_MembersInjector.injectNotificationManager(instance, provideNotificationManagerProvider.get());
    NotificationIntentHandlingService_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    NotificationIntentHandlingService_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
    NotificationIntentHandlingService_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    NotificationIntentHandlingService_MembersInjector.injectAutoBackupAdvertising(instance, autoBackupAdvertisingProvider.get());
    NotificationIntentHandlingService_MembersInjector.injectAutoUploadManager(instance, provideAutoUploadManagerProvider.get());
    NotificationIntentHandlingService_MembersInjector.injectFolderManagerOpener(instance, getFolderManagerOpener());
    return instance;
  }

  /**
   * DownloadItem and DownloadService both call getExternalShareNetworkRequest(), so each gets the
   * result of its own call.
   */
  private DownloadItem injectDownloadItem(DownloadItem instance) {
    DownloadItem_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
    DownloadItem_MembersInjector.injectExternalShareNetworkRequest(instance, getExternalShareNetworkRequest());
    DownloadItem_MembersInjector.injectEventBusNotifications(instance, provideEventBusNotificationsProvider.get());
    DownloadItem_MembersInjector.injectResourceHelper(instance, provideResourceHelperProvider.get());
    return instance;
  }

  /**
   * The builder needs the application context and the file notification manager before it can
   * build any transfer notification.
   */
  private TransferNotificationBuilder injectTransferNotificationBuilder(
      TransferNotificationBuilder instance) {
    TransferNotificationBuilder_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    TransferNotificationBuilder_MembersInjector.injectFileNotificationManager(instance, provideFileNotificationManagerProvider.get());
    return instance;
  }

  /**
   * Upload and download transfers share the OkHttpClient provider; whether they share one client
   * and its connection pool depends on that provider's binding.
   */
  private CGateUploadTransfer injectCGateUploadTransfer(CGateUploadTransfer instance) {
    CGateUploadTransfer_MembersInjector.injectOkHttpClient(instance, provideOkHttpClientProvider.get());
    CGateUploadTransfer_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  private CGateDownloadTransfer injectCGateDownloadTransfer(CGateDownloadTransfer instance) {
    CGateDownloadTransfer_MembersInjector.injectOkHttpClient(instance, provideOkHttpClientProvider.get());
    CGateDownloadTransfer_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  /**
   * The backup folder cache comes from the same provider the auto-upload presenter uses.
   */
  private BackupFolderManager injectBackupFolderManager(BackupFolderManager instance) {
    BackupFolderManager_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    BackupFolderManager_MembersInjector.injectBackupFolderCache(instance, provideBackupFolderCacheProvider.get());
    BackupFolderManager_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  /**
   * Debug settings screen; it takes the widest set of fields here, most of them from per-call
   * helper methods.
   */
  private AppSettingsModule injectAppSettingsModule(AppSettingsModule instance) {
    AppSettingsModule_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    AppSettingsModule_MembersInjector.injectAutoBackupAdvertisingPreferences(instance, getAutoBackupAdvertisingPreferences());
    AppSettingsModule_MembersInjector.injectAutoBackupAdvertising(instance, autoBackupAdvertisingProvider.get());
    AppSettingsModule_MembersInjector.injectNotificationManager(instance, provideNotificationManagerProvider.get());
    AppSettingsModule_MembersInjector.injectDevelopmentConfig(instance, getDevelopmentConfig());
    AppSettingsModule_MembersInjector.injectExperimentalFeaturesConfig(instance, getExperimentalFeaturesConfig());
    // The field named cocos command provider is fed from the ApplyAppSettingsCommandProvider
    // provider.
    AppSettingsModule_MembersInjector.injectCocosCommandProvider(instance, applyAppSettingsCommandProvider.get());
    AppSettingsModule_MembersInjector.injectPclConfiguration(instance, getCocosPCLConfiguration());
    AppSettingsModule_MembersInjector.injectFaqCommandProvider(instance, faqCommandProvider.get());
    AppSettingsModule_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    AppSettingsModule_MembersInjector.injectPushMessageHandler(instance, getPushMessageHandler());
    AppSettingsModule_MembersInjector.injectAttentionMessageStore(instance, getAttentionMessageStore());
    AppSettingsModule_MembersInjector.injectOnboardingStore(instance, getOnboardingStore());
    return instance;
  }

  /**
   * The external share context lookup is served by ExternalShareContextProvider, while the network
   * request comes from a helper method called on each injection.
   */
  private DownloadService injectDownloadService(DownloadService instance) {
    DownloadService_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
    DownloadService_MembersInjector.injectEventBusNotifications(instance, provideEventBusNotificationsProvider.get());
    DownloadService_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    DownloadService_MembersInjector.injectFileNotificationManager(instance, provideFileNotificationManagerProvider.get());
    DownloadService_MembersInjector.injectExternalShareNetworkRequest(instance, getExternalShareNetworkRequest());
    DownloadService_MembersInjector.injectExternalShareContextLookup(instance, externalShareContextProvider.get());
    return instance;
  }
}

/*
 * Builds and holds the object graph for the online storage module. The three modules handed to the
 * builder feed initialize, which creates a chain of Provider objects. Every accessor and inject
 * method then pulls instances either from those providers or from private get helpers. Providers
 * wrapped in DoubleCheck hand out one shared instance for the component's lifetime, SingleCheck
 * ones cache without locking, and bare factories or get helpers build a new object on every
 * request. Field injection calls static MembersInjector methods on an already created target,
 * superclass fields first, so the constructor must finish initialize before any accessor or inject
 * call.
 */
package com.meltarix.portal.android.onlinestorage.injection;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import com.meltarix.android.pcl.controller.CocosPCLConfiguration;
import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.CrashReporter;
import com.meltarix.portal.android.lib.moduleintegrator.host.Directories;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.rest.HeaderProvider;
import com.meltarix.portal.android.lib.rest.RequestsInterceptor;
import com.meltarix.portal.android.onlinestorage.account.DeleteAccountCommand;
import com.meltarix.portal.android.onlinestorage.account.DeleteAccountCommand_MembersInjector;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.activity.AccountInfoActivity;
import com.meltarix.portal.android.onlinestorage.activity.AccountInfoActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity;
import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.activity.BaseFileListActivity;
import com.meltarix.portal.android.onlinestorage.activity.BaseFileListActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.activity.ResourceBrowserActivity;
import com.meltarix.portal.android.onlinestorage.activity.ResourceBrowserActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.activity.TargetOperationActivity;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceGridViewHolder;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceGridViewHolder_MembersInjector;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceViewHolder;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceViewHolder_MembersInjector;
import com.meltarix.portal.android.onlinestorage.adapter.TargetViewHolder;
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.AttentionMessageStore;
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.AttentionMessageStore_Factory;
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.AttentionMessagesManager;
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.AttentionMessagesManager_Factory;
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.QuotaRepository;
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.QuotaRepository_Factory;
import com.meltarix.portal.android.onlinestorage.advertising.onboarding.Onboarding;
import com.meltarix.portal.android.onlinestorage.advertising.onboarding.OnboardingActivity;
import com.meltarix.portal.android.onlinestorage.advertising.onboarding.OnboardingActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.advertising.onboarding.OnboardingStore;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.OnlineStoragePclActionExecutor;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.OnlineStoragePclActionExecutor_Factory;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PclDisplayer;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PclDisplayer_Factory;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PclDisplayer_MembersInjector;
import com.meltarix.portal.android.onlinestorage.announcments.PushAnnouncement;
import com.meltarix.portal.android.onlinestorage.announcments.PushAnnouncementDialog;
import com.meltarix.portal.android.onlinestorage.announcments.PushAnnouncementDialog_MembersInjector;
import com.meltarix.portal.android.onlinestorage.config.AppSettingsPreferences;
import com.meltarix.portal.android.onlinestorage.config.AppSettingsPreferences_Factory;
import com.meltarix.portal.android.onlinestorage.config.AutobackupConfig;
import com.meltarix.portal.android.onlinestorage.config.AutobackupConfig_Factory;
import com.meltarix.portal.android.onlinestorage.config.CrashTrackingConfig;
import com.meltarix.portal.android.onlinestorage.config.CrashTrackingConfig_Factory;
import com.meltarix.portal.android.onlinestorage.config.DevelopmentConfig;
import com.meltarix.portal.android.onlinestorage.config.ExperimentalFeaturesConfig;
import com.meltarix.portal.android.onlinestorage.config.ExperimentalFeaturesConfig_Factory;
import com.meltarix.portal.android.onlinestorage.config.MonitoringConfig;
import com.meltarix.portal.android.onlinestorage.config.MonitoringConfig_Factory;
import com.meltarix.portal.android.onlinestorage.config.PreferencesToRxJavaConverter;
import com.meltarix.portal.android.onlinestorage.config.PreferencesToRxJavaConverter_Factory;
import com.meltarix.portal.android.onlinestorage.config.RegistrationConfig;
import com.meltarix.portal.android.onlinestorage.config.RegistrationConfig_Factory;
import com.meltarix.portal.android.onlinestorage.config.TrafficControlConfig;
import com.meltarix.portal.android.onlinestorage.config.TrafficControlConfig_Factory;
import com.meltarix.portal.android.onlinestorage.config.UpsellingConfig;
import com.meltarix.portal.android.onlinestorage.config.UpsellingConfig_Factory;
import com.meltarix.portal.android.onlinestorage.config.cocos.ApplyAppSettingsCommandProvider;
import com.meltarix.portal.android.onlinestorage.config.cocos.ApplyAppSettingsCommandProvider_Factory;
import com.meltarix.portal.android.onlinestorage.explorer.ContentObserverToRxJavaConverter;
import com.meltarix.portal.android.onlinestorage.explorer.ExplorerFragment;
import com.meltarix.portal.android.onlinestorage.explorer.ExplorerFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.explorer.ExplorerRepository;
import com.meltarix.portal.android.onlinestorage.explorer.ExplorerViewModelProvider;
import com.meltarix.portal.android.onlinestorage.explorer.FolderContentStateMachine;
import com.meltarix.portal.android.onlinestorage.fragment.AttentionMessageOnboardingFragment;
import com.meltarix.portal.android.onlinestorage.fragment.AttentionMessageOnboardingFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus_Factory;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogFragment;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.DeleteAccountConfirmationFragment;
import com.meltarix.portal.android.onlinestorage.fragment.DeleteAccountConfirmationFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.ForceUpdateFragment;
import com.meltarix.portal.android.onlinestorage.fragment.ForceUpdateFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.PrepareFilesToUploadFragment;
import com.meltarix.portal.android.onlinestorage.fragment.PrepareFilesToUploadFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogEventBus;
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogEventBus_Factory;
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogFragment;
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.TargetOperationConflictResolutionDialogFragment;
import com.meltarix.portal.android.onlinestorage.fragment.TargetOperationConflictResolutionDialogFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.Navigation;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.NavigationDrawerFragment;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.NavigationDrawerFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.NavigationStore;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.ResourceExplorerProvider;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.SmartDriveFragment;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.SmartDriveFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.BaseResourceListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.BaseResourceListFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ContentManager;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ContentManager_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileActionsManager;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileActionsManager_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileHandler;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.NavigationManager;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ResourceBrowserFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ResourceBrowserFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ResourceListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ResourceListFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.TargetResourceListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.TrashListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.TrashListFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.UiManager;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.UiManager_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.sortorder.SortOrderDialog;
import com.meltarix.portal.android.onlinestorage.fragment.sortorder.SortOrderDialog_MembersInjector;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_PclConfigurationFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideAndroidNotificationManagerFactory;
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
import com.meltarix.portal.android.onlinestorage.injection.module.SmartDriveModule_ProvideCloudCoreDataCleanerFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.SmartDriveModule_ProvideHeaderProviderFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.SmartDriveModule_ProvidePCLProviderFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.SmartDriveModule_ProvideSyncDatabaseAccessorFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.SmartDriveModule_ProvideTransferDatabaseHelperFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.TrackerModule;
import com.meltarix.portal.android.onlinestorage.injection.module.TrackerModule_ProvideTrackerHelperFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.TrackerModule_ProvideTrackerStoreFactory;
import com.meltarix.portal.android.onlinestorage.jobs.DownloadPclConfigJob;
import com.meltarix.portal.android.onlinestorage.jobs.DownloadPclConfigJob_MembersInjector;
import com.meltarix.portal.android.onlinestorage.jobs.DownloadServiceStartingJob;
import com.meltarix.portal.android.onlinestorage.jobs.DownloadServiceStartingJob_MembersInjector;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobScheduler;
import com.meltarix.portal.android.onlinestorage.jobs.UploadQueueRetryingJob;
import com.meltarix.portal.android.onlinestorage.jobs.UploadQueueRetryingJob_MembersInjector;
import com.meltarix.portal.android.onlinestorage.jobs.UploadServiceStartingJob;
import com.meltarix.portal.android.onlinestorage.jobs.UploadServiceStartingJob_MembersInjector;
import com.meltarix.portal.android.onlinestorage.jobs.config.AppSettingsCocosJob;
import com.meltarix.portal.android.onlinestorage.jobs.config.AppSettingsCocosJob_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoBackupAdvertisingContentObserver_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadStore;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadStore_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadUiState;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadUiState_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderCache;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderHelperTools;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderHelperTools_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderManager_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupTrackingHelper;
import com.meltarix.portal.android.onlinestorage.mediabackup.BootReceiver;
import com.meltarix.portal.android.onlinestorage.mediabackup.BootReceiver_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.CameraFolderDetector;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaBackupService;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaBackupService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaContentObserverJobService;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaContentObserverJobService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaObserverExecutor;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaObserverExecutor_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaObservingServiceController;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaObservingServiceController_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaStoreHelper;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaStoreHelper_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaUploader;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaUploader_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.StoragePermissionRevokedEventBus;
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
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.FolderManagerOpener;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationIntentHandlingService;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationIntentHandlingService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.AutoUploadResumingJob;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.AutoUploadResumingJob_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.AutoUploadResumingJob_Scheduler_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.AutoUploadUiStateIconSetter;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListActivity;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListPresenter;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListPresenter_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.CurrentTime;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.CurrentTime_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.LoadBackupFolderListCommand;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.LoadBackupFolderListCommand_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabrowser.DownloadUrlRepository;
import com.meltarix.portal.android.onlinestorage.mediabrowser.DownloadUrlRepository_Factory;
import com.meltarix.portal.android.onlinestorage.mediabrowser.MediaBrowserActivity;
import com.meltarix.portal.android.onlinestorage.mediabrowser.MediaBrowserActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabrowser.MediaPreviewBaseFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabrowser.image.ImagePreviewFragment;
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.ExifDataManager;
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.MediaDetailActivity;
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.MediaDetailFragment;
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.MediaDetailFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.MediaDetailViewModelFactory;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.ExoPlayerWrapper;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoCacheProvider;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoCacheProvider_Factory;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoPlayerFragment;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoPlayerFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoPreviewFragment;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoPreviewFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.data.CloudCoreDataCleaner;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.EventBusNotifications;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.modules.FileModule;
import com.meltarix.portal.android.onlinestorage.modules.FileModule_MembersInjector;
import com.meltarix.portal.android.onlinestorage.modules.OnlineStorageIntentResolver;
import com.meltarix.portal.android.onlinestorage.modules.OnlineStorageIntentResolver_Factory;
import com.meltarix.portal.android.onlinestorage.monitoring.Installation;
import com.meltarix.portal.android.onlinestorage.monitoring.Installation_Factory;
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogJob;
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogJob_MembersInjector;
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogStore;
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogStore_Factory;
import com.meltarix.portal.android.onlinestorage.monitoring.RemoteLoggerConfig;
import com.meltarix.portal.android.onlinestorage.monitoring.categories.bucket.BucketMonitoring;
import com.meltarix.portal.android.onlinestorage.monitoring.categories.timeline.TimelineMonitoring;
import com.meltarix.portal.android.onlinestorage.monitoring.categories.timeline.TimelineRawDataToInfoConverter;
import com.meltarix.portal.android.onlinestorage.monitoring.categories.timelineinconsistency.TimelineInconsistencyMonitoring;
import com.meltarix.portal.android.onlinestorage.monitoring.categories.usage.UsageMonitoring;
import com.meltarix.portal.android.onlinestorage.monitoring.categories.usage.UsageMonitoring_Factory;
import com.meltarix.portal.android.onlinestorage.monitoring.context.MonitoringContextProvider;
import com.meltarix.portal.android.onlinestorage.monitoring.context.MonitoringContextProvider_Factory;
import com.meltarix.portal.android.onlinestorage.network.PushNetworkExecutor;
import com.meltarix.portal.android.onlinestorage.network.PushNetworkExecutor_Factory;
import com.meltarix.portal.android.onlinestorage.network.QuotaNetworkExecutor;
import com.meltarix.portal.android.onlinestorage.network.QuotaNetworkExecutor_Factory;
import com.meltarix.portal.android.onlinestorage.network.SessionController;
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.notifications.ModuleNotificationManager;
import com.meltarix.portal.android.onlinestorage.preferences.SettingsFragment;
import com.meltarix.portal.android.onlinestorage.preferences.SettingsFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.about.AboutPreferenceFragment;
import com.meltarix.portal.android.onlinestorage.preferences.about.AboutPreferenceFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferenceFragment;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferenceFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesPresenter;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesPresenter_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.CleanAutouploadCommand;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.CleanAutouploadCommand_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.debugmenu.AppSettingsModule;
import com.meltarix.portal.android.onlinestorage.preferences.debugmenu.AppSettingsModule_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.feedback.FeedbackMailComposer;
import com.meltarix.portal.android.onlinestorage.preferences.general.GeneralPreferenceFragment;
import com.meltarix.portal.android.onlinestorage.preferences.general.GeneralPreferenceFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.general.GeneralPreferencesActivity;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqCocosJob;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqCocosJob_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqCommandProvider;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqCommandProvider_Factory;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqConfig;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqConfig_Factory;
import com.meltarix.portal.android.onlinestorage.preferences.help.HelpAndFeedbackFragment;
import com.meltarix.portal.android.onlinestorage.preferences.help.HelpAndFeedbackFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.notifications.NotificationPreferencesFragment;
import com.meltarix.portal.android.onlinestorage.preferences.notifications.NotificationPreferencesFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.push.CloudPush;
import com.meltarix.portal.android.onlinestorage.push.CloudPushRequestHandler;
import com.meltarix.portal.android.onlinestorage.push.CloudPushUrnProvider;
import com.meltarix.portal.android.onlinestorage.push.PushMessageHandler;
import com.meltarix.portal.android.onlinestorage.push.ShareNotificationsManager;
import com.meltarix.portal.android.onlinestorage.push.WritableSharePushDataHandler;
import com.meltarix.portal.android.onlinestorage.receiver.OnModuleAppUpdateReceiver;
import com.meltarix.portal.android.onlinestorage.receiver.OnModuleAppUpdateReceiver_MembersInjector;
import com.meltarix.portal.android.onlinestorage.restfsrepository.FullRestFSClientImpl;
import com.meltarix.portal.android.onlinestorage.restfsrepository.FullRestFSClientImpl_MembersInjector;
import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository;
import com.meltarix.portal.android.onlinestorage.restfsrepository.UserInfoDbAccessor;
import com.meltarix.portal.android.onlinestorage.restfsrepository.UserInfoRepository;
import com.meltarix.portal.android.onlinestorage.search.ContainerEvents;
import com.meltarix.portal.android.onlinestorage.search.ContainerEvents_Factory;
import com.meltarix.portal.android.onlinestorage.search.DailyAggregationResponseConverter;
import com.meltarix.portal.android.onlinestorage.search.EventBusToRxJavaConverter;
import com.meltarix.portal.android.onlinestorage.search.EventBusToRxJavaConverter_Factory;
import com.meltarix.portal.android.onlinestorage.search.SearchRepository;
import com.meltarix.portal.android.onlinestorage.search.TimelineAlteredEventBus;
import com.meltarix.portal.android.onlinestorage.search.TimelineAlteredEventBus_Factory;
import com.meltarix.portal.android.onlinestorage.search.search.SearchActivity;
import com.meltarix.portal.android.onlinestorage.search.search.SearchActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.search.SearchFragment;
import com.meltarix.portal.android.onlinestorage.search.search.SearchFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.search.SearchViewModelFactory;
import com.meltarix.portal.android.onlinestorage.search.stabletimeline.StableTimelineFragment;
import com.meltarix.portal.android.onlinestorage.search.stabletimeline.StableTimelineFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.stabletimeline.TimelineViewModelFactory;
import com.meltarix.portal.android.onlinestorage.search.stabletimeline.pagedlist.TimelineDataSource;
import com.meltarix.portal.android.onlinestorage.search.timeline.SuggestionsExtension;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineFragment;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchDialogFragment;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchDialogFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchDialogViewModelFactory;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchEventBus;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchEventBus_Factory;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchFragment;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchViewModelFactory;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineViewModelFactoryWrapper;
import com.meltarix.portal.android.onlinestorage.search.timeline.backupdialog.BackupDialog;
import com.meltarix.portal.android.onlinestorage.search.timeline.backupdialog.BackupDialog_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.DailyAggregationConverter;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineMemoryDataSource;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelinePersistedDataSource;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineSectionWithStatusViewHolder;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineSectionWithStatusViewHolder_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineStoreItemToTimelineItemConverter;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging.NetworkResponseInconsistencyDetector;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineItemDatabaseProvider;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineItemDatabaseProvider_Factory;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineStoreUpdaterProvider;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineStoreUpdaterProvider_Factory;
import com.meltarix.portal.android.onlinestorage.service.DownloadService;
import com.meltarix.portal.android.onlinestorage.service.DownloadService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.service.QueueWorkerService;
import com.meltarix.portal.android.onlinestorage.service.QueueWorkerService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.ConnectedSharesRepository;
import com.meltarix.portal.android.onlinestorage.shares.RepositoryHelper;
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;
import com.meltarix.portal.android.onlinestorage.shares.ShareLabelsProvider;
import com.meltarix.portal.android.onlinestorage.shares.ShareUrlConstructor;
import com.meltarix.portal.android.onlinestorage.shares.SharesRepository;
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity;
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailViewModelFactory;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareActivity;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareAlteredEventBus;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareAlteredEventBus_Factory;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextProvider;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextProvider_Factory;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareFragment;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareViewModelFactory;
import com.meltarix.portal.android.onlinestorage.shares.link.ResourceListSorter;
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareNetworkRequest;
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareNetworkRequest_Factory;
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareRestApiBuilder;
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareRestApiBuilder_Factory;
import com.meltarix.portal.android.onlinestorage.shares.list.SharesFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.SharesFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.list.external.ExternalSharesFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.external.ExternalSharesFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.list.external.ExternalSharesViewModelFactory;
import com.meltarix.portal.android.onlinestorage.shares.list.external.OpenShareInBrowserFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.external.OpenShareInBrowserFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.list.external.adapter.ExternalShareListViewHolder;
import com.meltarix.portal.android.onlinestorage.shares.list.external.adapter.ExternalShareListViewHolder_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.InternalSharesFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.InternalSharesFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.InternalSharesViewModelFactory;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.adapter.InternalShareListViewHolder;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.adapter.InternalShareListViewHolder_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.picker.CompatibleAppsRetriever;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerActivity;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerAdapter;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerFragment;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerViewModelFactory;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerStore;
import com.meltarix.portal.android.onlinestorage.transfer.CancellableExecutor;
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper;
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper_Factory;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.database.TransferDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateDownloadTransfer;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateDownloadTransfer_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateUploadTransfer;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateUploadTransfer_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.notification.QuotaNotificationBuilder;
import com.meltarix.portal.android.onlinestorage.transfer.notification.QuotaNotificationBuilder_Factory;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationBuilder;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationBuilder_Factory;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationBuilder_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationManager;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationManager_Factory;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkDownloadService;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkDownloadService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkUploadService;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkUploadService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.service.DownloadItem;
import com.meltarix.portal.android.onlinestorage.transfer.service.DownloadItem_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.service.DownloadServiceExecutor;
import com.meltarix.portal.android.onlinestorage.transfer.service.DownloadServiceExecutor_Factory;
import com.meltarix.portal.android.onlinestorage.transfer.service.QuotaHelper;
import com.meltarix.portal.android.onlinestorage.transfer.service.QuotaHelper_Factory;
import com.meltarix.portal.android.onlinestorage.transfer.service.TransferService;
import com.meltarix.portal.android.onlinestorage.transfer.service.TransferService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.service.UploadItem;
import com.meltarix.portal.android.onlinestorage.transfer.service.UploadItem_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.service.UploadRepository;
import com.meltarix.portal.android.onlinestorage.transfer.service.UploadServiceExecutor;
import com.meltarix.portal.android.onlinestorage.transfer.service.UploadServiceExecutor_Factory;
import com.meltarix.portal.android.onlinestorage.transfer.ui.DownloadQueueFragment;
import com.meltarix.portal.android.onlinestorage.transfer.ui.DownloadQueueFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.ui.UploadQueueFragment;
import com.meltarix.portal.android.onlinestorage.transfer.ui.UploadQueueFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPerformer;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPerformer_MembersInjector;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPreferences;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPreferences_MembersInjector;
import com.meltarix.portal.android.onlinestorage.utils.BadCredentialsDialog;
import com.meltarix.portal.android.onlinestorage.utils.BadCredentialsDialog_MembersInjector;
import com.meltarix.portal.android.onlinestorage.utils.CloudSnackbar;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;
import com.meltarix.portal.android.onlinestorage.utils.FileImportHelper;
import com.meltarix.portal.android.onlinestorage.utils.LoginHelper;
import com.meltarix.portal.android.onlinestorage.utils.ModuleDataCleaner;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;
import com.meltarix.portal.android.onlinestorage.utils.PowerManagerHelper;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.DevicePerformanceIndicator;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

/**
 * Instances come only from builder(), because the constructor is private. That way the module
 * requirements checked in Builder.build are always applied before initialize wires the providers.
 */
@SuppressWarnings({"unchecked", "rawtypes"})

public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
    // Unscoped factory, so each get builds a new preferences object from the application context.
    // It is read only by the auto upload manager and autoBackupAdvertising providers;
    // AppSettingsModule instead gets a separate copy from getAutoBackupAdvertisingPreferences.
    private Provider<AutoBackupAdvertisingPreferences>
            autoBackupAdvertisingPreferencesProvider;

    // Unscoped factory over the application context. Its only reader is
    // autoBackupAdvertisingProvider, which is a singleton, so in practice one instance is created
    // when that singleton is first built.
    private Provider<AutoBackupAdvertisingMediaStore>
            autoBackupAdvertisingMediaStoreProvider;

    // Unscoped factory built from the context and tracker providers. Like the media store provider
    // above, it is consumed only by autoBackupAdvertisingProvider.
    private Provider<AutoBackupAdvertisingNotification>
            autoBackupAdvertisingNotificationProvider;

    // DoubleCheck singleton. NotificationIntentHandlingService, AppSettingsModule,
    // MediaContentObserverJobService, the apply-app-settings provider and the content observer
    // helper all receive this one object.
    private Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider;

    // Unscoped: each dependent that asks gets its own store. The transfer queue helper, the auto
    // upload manager and the UI state each read it once, because those three are singletons.
    private Provider<AutoUploadStore> autoUploadStoreProvider;

    // DoubleCheck singleton shared by the transfer services, both timeline fragments, BackupDialog
    // and the timeline section view holder. State set through one of them is therefore visible to
    // the others.
    private Provider<AutoUploadUiState> autoUploadUiStateProvider;

    // Singleton bus. MediaUploader and SmartDriveFragment meet on the same object only because it
    // is scoped; with a plain factory each would get a private bus and nothing posted by one would
    // reach the other.
    private Provider<StoragePermissionRevokedEventBus> storagePermissionRevokedEventBusProvider;

    // Singleton bus handed to ConnectedSharesRepository, UploadRepository and two share view model
    // factories, so all of them observe the same stream of share changes.
    private Provider<ExternalShareAlteredEventBus> externalShareAlteredEventBusProvider;

    // Unscoped factory. It is read only inside the installation and monitoring context chain; the
    // public getAppSettingsPreferences and the get helpers build their own instances instead.
    private Provider<AppSettingsPreferences> appSettingsPreferencesProvider;

    // Unscoped: monitoringConfigProvider and usageMonitoringProvider each get a separate store
    // from it.
    private Provider<MonitoringLogStore> monitoringLogStoreProvider;

    // Unscoped factory. Its only reader is applyAppSettingsCommandProvider; the public getter
    // builds its own instance.
    private Provider<TrafficControlConfig> trafficControlConfigProvider;

    // Unscoped factory read only by applyAppSettingsCommandProvider. getQuotaHelper and the
    // UpsellingPreferences injection use getUpsellingConfig instead.
    private Provider<UpsellingConfig> upsellingConfigProvider;

    // Singleton built on the shared preferences singleton. The auto upload manager, the transfer
    // notification manager and every BackupTrackingHelper share it.
    private Provider<TrackerStore> provideTrackerStoreProvider;

    // Singleton with twelve inputs. The public getter, AppSettingsModule and AppSettingsCocosJob
    // all receive this same object.
    private Provider<ApplyAppSettingsCommandProvider> applyAppSettingsCommandProvider;

    // Singleton command executor shared by list fragments, presenters, FileModule and the media
    // observer job.
    private Provider<RxCommandExecutor> provideCommandExecutorProvider;

    // Unscoped factory feeding only attentionMessagesManagerProvider. getAttentionMessageStore
    // builds separate stores for the other paths.
    private Provider<AttentionMessageStore> attentionMessageStoreProvider;

    // Singleton application context; almost every provider and get helper below depends on it, so
    // it is assigned second in initialize.
    private Provider<Context> provideApplicationContextProvider;

    // Unscoped factory, only an input of attentionMessagesManagerProvider.
    private Provider<QuotaRepository> quotaRepositoryProvider;

    // Unscoped factory used only by applyAppSettingsCommandProvider. FileModule receives a
    // different manager from getAttentionMessagesManager, so the two paths do not share an
    // instance.
    private Provider<AttentionMessagesManager> attentionMessagesManagerProvider;

    // Unscoped factory feeding the auto upload manager and applyAppSettingsCommandProvider.
    // SettingsFragment gets a separate instance from getAutobackupConfig.
    private Provider<AutobackupConfig> autobackupConfigProvider;

    // Singleton built from twelve providers plus two stateless factories. It is one of the most
    // widely injected objects in this component.
    private Provider<AutoUploadManager> provideAutoUploadManagerProvider;

    // Unscoped factory whose only consumer is the auto upload manager provider.
    private Provider<MediaObservingServiceController>
            mediaObservingServiceControllerProvider;

    // Singleton shared by VideoPreviewFragment and MediaBrowserActivity.
    private Provider<DownloadUrlRepository> downloadUrlRepositoryProvider;

    // Singleton executor, given only to BulkDownloadService.
    private Provider<DownloadServiceExecutor> downloadServiceExecutorProvider;

    // Singleton cache shared by AutouploadPreferencesPresenter and BackupFolderManager, so entries
    // cached by one are seen by the other.
    private Provider<BackupFolderCache> provideBackupFolderCacheProvider;

    // Singleton from the application module, read by NavigationDrawerFragment.
    private Provider<FileModule> provideFileModuleProvider;

    // Unscoped factory feeding applyAppSettingsCommandProvider. getRegistrationConfig builds a
    // separate object.
    private Provider<RegistrationConfig> registrationConfigProvider;

    // Singleton of the module's own NotificationManager type, not android.app.NotificationManager;
    // getNotificationManager supplies the platform one.
    private Provider<NotificationManager> provideNotificationManagerProvider;

    // Singleton account manager. Nearly every inject method and helper reads it, so all of them
    // see the same account state.
    private Provider<OnlineStorageAccountManager> provideOnlineStorageAccountManagerProvider;

    // Singleton Handler; it is exposed through getMainThreadHandler and is not injected into any
    // target here.
    private Provider<Handler> provideMainThreadHandlerProvider;

    // Singleton shared by VideoPlayerFragment and ModuleDataCleaner.
    private Provider<VideoCacheProvider> videoCacheProvider;

    // Singleton preferences, the input of the tracker store, ResourceExplorerProvider and several
    // injected targets.
    private Provider<SharedPreferences> provideSharedPreferencesProvider;

    // Unscoped factory layered on appSettingsPreferencesProvider and read only by
    // monitoringContextProvider.
    private Provider<Installation> installationProvider;

    // Singleton permission helper shared by uploaders, fragments and the view model providers.
    private Provider<SystemPermission> provideSystemPermissionProvider;

    // Singleton; it must exist before autoBackupAdvertisingProvider is created in initialize.
    private Provider<NetworkUtils> provideNetworkUtilsProvider;

    // Singleton shared by the services, the notification builders and ModuleNotificationManager.
    private Provider<FileNotificationManager> provideFileNotificationManagerProvider;

    // Singleton bus shared by ContainerEvents, MediaDetailViewModelFactory and
    // MediaBrowserActivity.
    private Provider<TimelineAlteredEventBus> timelineAlteredEventBusProvider;

    // Singleton from the SmartDrive module, shared by PclDisplayer, list fragments and both
    // timeline view model factories.
    private Provider<PCLProvider> providePCLProvider;

    // Singleton host API handle, injected widely and exposed through getHostApi.
    private Provider<HostApi> provideHostApiProvider;

    // Singleton bus. ConfirmationDialogFragment and every list or view model that takes it observe
    // the same instance.
    private Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider;

    // Singleton from the application module, used by FullRestFSClientImpl and getDirectories.
    private Provider<Directories> provideDirectoriesProvider;

    // Singleton, read only by getQuotaHelper.
    private Provider<UpsellingPreferences> provideUpsellingPreferencesProvider;

    // Singleton scheduler shared by the transfer services, FileModule and QuotaHelper.
    private Provider<ModuleJobScheduler> provideModuleJobSchedulerProvider;

    // Unscoped factory feeding applyAppSettings, faqCommandProvider and monitoringContextProvider.
    // Helpers use getPackageInformation instead.
    private Provider<PackageInformation> packageInformationProvider;

    // Singleton tracker from TrackerModule; it is the first provider created in initialize because
    // it has no dependencies beyond the module.
    private Provider<Tracker> provideTrackerHelperProvider;

    // SingleCheck provider: cached after the first get, but first calls that race on two threads
    // may each build a builder.
    private Provider<QuotaNotificationBuilder> quotaNotificationBuilderProvider;

    // Singleton presenter provider used by two injected UI targets.
    private Provider<PresenterProvider> providePresenterProvider;

    // SingleCheck provider shared by BulkUploadService and SmartDriveFragment.
    private Provider<UsageMonitoring> usageMonitoringProvider;

    // Singleton shared by AppSettingsModule and FaqCocosJob.
    private Provider<FaqCommandProvider> faqCommandProvider;

    // Unscoped factory consumed only by faqCommandProvider. HelpAndFeedbackFragment gets a
    // separate FaqConfig from getFaqConfig.
    private Provider<FaqConfig> faqConfigProvider;

    // Singleton crash reporter, exposed only through getCrashReporter.
    private Provider<CrashReporter> provideCrashReporterProvider;

    // Unscoped factory that constructs builders with context and file notification manager.
    // Builders created elsewhere get the same two fields through
    // inject(TransferNotificationBuilder).
    private Provider<TransferNotificationBuilder> transferNotificationBuilderProvider;

    // SingleCheck provider, read only by SmartDriveFragment.
    private Provider<OnlineStorageIntentResolver> onlineStorageIntentResolverProvider;

    // Unscoped: each get yields a new context provider, which is why UsageMonitoring holds one
    // fixed instance after its own SingleCheck caching.
    private Provider<MonitoringContextProvider> monitoringContextProvider;

    // Singleton executor injected into MediaBackupService.
    private Provider<MediaObserverExecutor> mediaObserverExecutorProvider;

    // SingleCheck provider shared by BulkUploadService and BulkDownloadService.
    private Provider<TransferNotificationManager> transferNotificationManagerProvider;

    // Singleton HTTP client built on the header interceptor. Transfers, the video player, push and
    // quota executors, and the external share API builder all share it and its connection pool.
    private Provider<OkHttpClient> provideOkHttpClientProvider;

    // Singleton interceptor whose only consumer is the OkHttpClient provider.
    private Provider<RequestsInterceptor> provideHeaderInterceptorProvider;

    // Singleton database helper. Both the sync database accessor and ModuleDataCleaner use this
    // instance.
    private Provider<TransferDatabaseHelper> provideTransferDatabaseHelperProvider;

    // Singleton context lookup shared by DownloadService, the download URL repository and
    // ExternalShareViewModelFactory.
    private Provider<ExternalShareContextProvider> externalShareContextProvider;

    // Unscoped factory; it is read only through externalShareNetworkRequestProvider.
    private Provider<ExternalShareRestApiBuilder> externalShareRestApiBuilderProvider;

    // Unscoped factory used only by the download URL repository. Everything else calls
    // getExternalShareNetworkRequest, which rebuilds the chain each time.
    private Provider<ExternalShareNetworkRequest> externalShareNetworkRequestProvider;

    // Singleton bus shared by ResourceNameDialogFragment, ContainerEvents and the media detail and
    // external share view model factories.
    private Provider<ResourceNameDialogEventBus> resourceNameDialogEventBusProvider;

    // Singleton updater built on the timeline item database singleton.
    private Provider<TimelineStoreUpdaterProvider> timelineStoreUpdaterProvider;

    // Singleton bus shared by the timeline view model wrapper and the search dialog view model
    // factory.
    private Provider<TimelineSearchEventBus> timelineSearchEventBusProvider;

    // Unscoped factory; its only reader is autoUploadUiStateProvider. getContainerEvents builds
    // separate instances for view model factories.
    private Provider<ContainerEvents> containerEventsProvider;

    // Singleton database holder shared by the store updater, the search dialog factory and
    // ModuleDataCleaner.
    private Provider<TimelineItemDatabaseProvider> timelineItemDatabaseProvider;

    // Singleton queue helper, injected into most transfer, list and backup targets.
    private Provider<TransferQueueHelper> providerTransferQueueHelperProvider;

    // SingleCheck provider; concurrent first gets may each create a TransferHelper, but later gets
    // return the cached one.
    private Provider<TransferHelper> transferHelperProvider;

    // Singleton executor, given only to BulkUploadService.
    private Provider<UploadServiceExecutor> uploadServiceExecutorProvider;

    // Singleton executor shared by the transfer queue helper, TransferHelper and MediaUploader.
    private Provider<CancellableExecutor> provideTransferServiceExecutorProvider;

    // Singleton built on the transfer database helper, so both names refer to one underlying
    // database helper.
    private Provider<SyncDatabaseHelper> provideSyncDatabaseAccessorProvider;

    // Singleton used by UploadItem, DownloadItem and DownloadService.
    private Provider<EventBusNotifications> provideEventBusNotificationsProvider;

    // Singleton resource helper shared by repositories, items and fragments.
    private Provider<ResourceHelper> provideResourceHelperProvider;

    // Singleton injected into AccountInfoActivity and UploadQueueFragment.
    private Provider<UpsellingPerformer> provideUpsellingPerformerProvider;

    // Unscoped factory feeding applyAppSettingsCommandProvider. Helpers call
    // getExperimentalFeaturesConfig instead.
    private Provider<ExperimentalFeaturesConfig> experimentalFeaturesConfigProvider;

    // Unscoped factory taking the log store provider, so every config it makes gets its own new
    // store.
    private Provider<MonitoringConfig> monitoringConfigProvider;

    // Unscoped factory, an input only of applyAppSettingsCommandProvider.
    private Provider<CrashTrackingConfig> crashTrackingConfigProvider;

    // Kept after construction because getCloudCoreDataCleaner and getHeaderProvider call module
    // methods on it long after initialize has run.
    private final SmartDriveModule smartDriveModule;

    // Kept for getCocosPCLConfiguration and getNotificationManager, which call module methods on
    // demand.
    private final ApplicationModule applicationModule;

    // Receives modules already checked or defaulted by Builder.build, so none of the three
    // parameters is null here.
    private DaggerLiveApplicationComponent(ApplicationModule applicationModuleParam,
            TrackerModule trackerModuleParam,
            SmartDriveModule smartDriveModuleParam) {
        this.smartDriveModule = smartDriveModuleParam;
        this.applicationModule = applicationModuleParam;
        // The module fields are stored before initialize, though initialize reads only its
        // parameters. All provider fields stay null until this call returns.
        initialize(applicationModuleParam, trackerModuleParam, smartDriveModuleParam);
    }

    // Each call returns an independent builder; nothing is shared between builders or with
    // existing components.
    public static Builder builder() {
        return new Builder();
    }

    // Builds a new controller on every call around the singleton account manager. Push, quota and
    // share URL helpers therefore each hold a private controller over shared account state.
    private SessionController getSessionController() {
        return new SessionController(provideOnlineStorageAccountManagerProvider.get());
    }

    // Goes through the stored smartDriveModule field with the current application context; called
    // once per getModuleDataCleaner.
    private CloudCoreDataCleaner getCloudCoreDataCleaner() {
        return SmartDriveModule_ProvideCloudCoreDataCleanerFactory
                .provideCloudCoreDataCleaner(this.smartDriveModule,
                        provideApplicationContextProvider.get());
    }

    // New helper per call. MediaUploader and each UploadItem get their own, but all of them wrap
    // the same account manager, tracker and tracker store singletons.
    private BackupTrackingHelper getBackupTrackingHelper() {
        return new BackupTrackingHelper(provideOnlineStorageAccountManagerProvider.get(),
                provideTrackerHelperProvider.get(),
                provideTrackerStoreProvider.get());
    }

    // New store per call over the singleton context; LoginHelper and Navigation each construct
    // one.
    private NavigationStore getNavigationStore() {
        return new NavigationStore(provideApplicationContextProvider.get());
    }

    // Combines a fresh NavigationStore with the singleton account manager.
    private LoginHelper getLoginHelper() {
        return new LoginHelper(getNavigationStore(),
                provideOnlineStorageAccountManagerProvider.get());
    }

    // The resolver gets its own CurrentTime, separate from the one getFileImportHelper passes
    // directly.
    private FileImportHelper.FilePropertiesResolver getFilePropertiesResolver() {
        return new FileImportHelper.FilePropertiesResolver(provideApplicationContextProvider.get(),
                new CurrentTime());
    }

    // Each helper gets two CurrentTime objects: one here and one inside its resolver from
    // getFilePropertiesResolver.
    private FileImportHelper getFileImportHelper() {
        return new FileImportHelper(new CurrentTime(), getFilePropertiesResolver());
    }

    // New helper per call over the singleton context; every list fragment injection builds one.
    private PowerManagerHelper getPowerManagerHelper() {
        return new PowerManagerHelper(provideApplicationContextProvider.get());
    }

    // New indicator per call; list, share, search, explorer and timeline fragments each get their
    // own.
    private DevicePerformanceIndicator getDevicePerformanceIndicator() {
        return new DevicePerformanceIndicator(provideApplicationContextProvider.get());
    }

    // New handler per call combining the tracker and account manager singletons.
    private FileHandler getFileHandler() {
        return new FileHandler(provideTrackerHelperProvider.get(),
                provideOnlineStorageAccountManagerProvider.get());
    }

    // New snackbar helper per call over the application context.
    private CloudSnackbar getCloudSnackbar() {
        return new CloudSnackbar(provideApplicationContextProvider.get());
    }

    // Builds its own CloudSnackbar, so a target injected with both a snackbar and an
    // ExceptionHelper (UiManager, for example) holds two distinct snackbar objects.
    private ExceptionHelper getExceptionHelper() {
        return new ExceptionHelper(getCloudSnackbar(),
                provideOnlineStorageAccountManagerProvider.get(),
                provideHostApiProvider.get());
    }

    // Uses the factory's static newInstance rather than a provider, and passes a fresh
    // CustomTabsLauncher along with the context and tracker singletons.
    private OnlineStoragePclActionExecutor getOnlineStoragePclActionExecutor() {
        return OnlineStoragePclActionExecutor_Factory
                .newInstance(provideApplicationContextProvider.get(),
                        provideTrackerHelperProvider.get(), new CustomTabsLauncher());
    }

    // Creates the object through its no-argument factory method, then fills its fields with the
    // same routine that inject(PclDisplayer) uses, so both paths end with identical PCL provider
    // and host API fields.
    private PclDisplayer getPclDisplayer() {
        return injectPclDisplayer(PclDisplayer_Factory.newInstance());
    }

    // New builder per call over the context and the shared OkHttpClient.
    private ExternalShareRestApiBuilder getExternalShareRestApiBuilder() {
        return new ExternalShareRestApiBuilder(provideApplicationContextProvider.get(),
                provideOkHttpClientProvider.get());
    }

    // Builds a new rest API builder on every call, unlike externalShareNetworkRequestProvider,
    // which only the download URL repository reads.
    private ExternalShareNetworkRequest getExternalShareNetworkRequest() {
        return new ExternalShareNetworkRequest(getExternalShareRestApiBuilder());
    }

    // New accessor per call over the application context.
    private UserInfoDbAccessor getUserInfoDbAccessor() {
        return new UserInfoDbAccessor(provideApplicationContextProvider.get());
    }

    // Pairs a fresh database accessor with the singleton account manager.
    private UserInfoRepository getUserInfoRepository() {
        return new UserInfoRepository(getUserInfoDbAccessor(),
                provideOnlineStorageAccountManagerProvider.get());
    }

    // Mixes the singleton share-altered bus and account manager with a fresh ShareExpirityDecider
    // and a fresh UserInfoRepository.
    private ConnectedSharesRepository getConnectedSharesRepository() {
        return new ConnectedSharesRepository(provideOnlineStorageAccountManagerProvider.get(),
                new ShareExpirityDecider(), externalShareAlteredEventBusProvider.get(),
                getUserInfoRepository());
    }

    // Eight inputs. The network request, sorter and connected shares repository are new per call,
    // while the transfer helper, context lookup and three buses are the component-wide instances.
    private ExternalShareViewModelFactory getExternalShareViewModelFactory() {
        return new ExternalShareViewModelFactory(getExternalShareNetworkRequest(),
                transferHelperProvider.get(), externalShareContextProvider.get(),
                new ResourceListSorter(), externalShareAlteredEventBusProvider.get(),
                resourceNameDialogEventBusProvider.get(), confirmationDialogEventBusProvider.get(),
                getConnectedSharesRepository());
    }

    // New per call with its own ShareExpirityDecider.
    private ShareLabelsProvider getShareLabelsProvider() {
        return new ShareLabelsProvider(provideApplicationContextProvider.get(),
                new ShareExpirityDecider());
    }

    // New per call; this is separate from packageInformationProvider, which feeds the
    // provider-based objects.
    private PackageInformation getPackageInformation() {
        return new PackageInformation(provideApplicationContextProvider.get());
    }

    // New config per call, used by getQuotaHelper and the UpsellingPreferences injection.
    private UpsellingConfig getUpsellingConfig() {
        return new UpsellingConfig(provideApplicationContextProvider.get());
    }

    // Uses the factory's static newInstance with eight inputs. The upselling config is fresh, the
    // quota notification builder comes from its SingleCheck cache, and the rest are singletons.
    // UploadItem gets a new QuotaHelper per injection.
    private QuotaHelper getQuotaHelper() {
        return QuotaHelper_Factory.newInstance(provideApplicationContextProvider.get(),
                provideUpsellingPreferencesProvider.get(), getUpsellingConfig(),
                quotaNotificationBuilderProvider.get(), provideHostApiProvider.get(),
                provideModuleJobSchedulerProvider.get(), provideTrackerHelperProvider.get(),
                provideOnlineStorageAccountManagerProvider.get());
    }

    // Each repository gets its own external share network request chain but shares the singleton
    // share-altered bus.
    private UploadRepository getUploadRepository() {
        return new UploadRepository(provideOnlineStorageAccountManagerProvider.get(),
                externalShareAlteredEventBusProvider.get(), getExternalShareNetworkRequest());
    }

    // Built on a brand-new AppSettingsPreferences from the public getter.
    private Installation getInstallation() {
        return new Installation(getAppSettingsPreferences());
    }

    // Each call builds a new PackageInformation and Installation, and that Installation brings a
    // new AppSettingsPreferences with it.
    private MonitoringContextProvider getMonitoringContextProvider() {
        return new MonitoringContextProvider(getPackageInformation(), getInstallation());
    }

    // New store per call. Helpers that call both this and getMonitoringConfig end up holding two
    // different store objects.
    private MonitoringLogStore getMonitoringLogStore() {
        return new MonitoringLogStore(provideApplicationContextProvider.get());
    }

    // The config receives its own fresh log store from getMonitoringLogStore.
    private MonitoringConfig getMonitoringConfig() {
        return new MonitoringConfig(provideApplicationContextProvider.get(),
                getMonitoringLogStore());
    }

    // Builds the whole monitoring chain each time: a context provider, a config with one log
    // store, and a second, distinct log store passed directly. The transfer service injections
    // call this once per service.
    private BucketMonitoring getBucketMonitoring() {
        return new BucketMonitoring(provideApplicationContextProvider.get(),
                getMonitoringContextProvider(), getMonitoringConfig(), getMonitoringLogStore());
    }

    // New opener per call over the context; NotificationIntentHandlingService and
    // NavigationDrawerFragment each get one.
    private FolderManagerOpener getFolderManagerOpener() {
        return new FolderManagerOpener(provideApplicationContextProvider.get());
    }

    // Static newInstance path, yielding an instance independent of
    // autoBackupAdvertisingPreferencesProvider; only AppSettingsModule uses it.
    private AutoBackupAdvertisingPreferences getAutoBackupAdvertisingPreferences() {
        return AutoBackupAdvertisingPreferences_Factory
                .newInstance(provideApplicationContextProvider.get());
    }

  // New per call; AppSettingsModule, GeneralPreferenceFragment and AboutPreferenceFragment each
  // receive their own.
  private DevelopmentConfig getDevelopmentConfig() {
    return new DevelopmentConfig(provideApplicationContextProvider.get());
  }

  // Calls the stored application module with the context, the singleton account manager and a
  // fresh PackageInformation; used by AppSettingsModule and DownloadPclConfigJob.
  private CocosPCLConfiguration getCocosPCLConfiguration() {
    return ApplicationModule_PclConfigurationFactory.pclConfiguration(applicationModule, provideApplicationContextProvider.get(), provideOnlineStorageAccountManagerProvider.get(), getPackageInformation());
  }

  // Written with the full android.app name because the simple name NotificationManager already
  // refers to the imported mediabackup type in this file.
  private android.app.NotificationManager getNotificationManager() {
    return ApplicationModule_ProvideAndroidNotificationManagerFactory.provideAndroidNotificationManager(applicationModule, provideApplicationContextProvider.get());
  }

  // Pairs the context and tracker singletons with a platform notification manager fetched through
  // the module on each call.
  private ShareNotificationsManager getShareNotificationsManager() {
    return new ShareNotificationsManager(provideApplicationContextProvider.get(), getNotificationManager(), provideTrackerHelperProvider.get());
  }

  // New repository per call over the account manager, context and resource helper singletons.
  private ResourceRepository getResourceRepository() {
    return new ResourceRepository(provideOnlineStorageAccountManagerProvider.get(), provideApplicationContextProvider.get(), provideResourceHelperProvider.get());
  }

  // Each handler gets its own ShareNotificationsManager and ResourceRepository.
  private WritableSharePushDataHandler getWritableSharePushDataHandler() {
    return new WritableSharePushDataHandler(getShareNotificationsManager(), provideOnlineStorageAccountManagerProvider.get(), getResourceRepository());
  }

  // Each call builds the whole push chain, down to a new platform notification manager lookup.
  private PushMessageHandler getPushMessageHandler() {
    return new PushMessageHandler(getWritableSharePushDataHandler());
  }

  // New store per call; AppSettingsModule, Onboarding and AttentionMessagesManager each get a
  // separate store object.
  private AttentionMessageStore getAttentionMessageStore() {
    return new AttentionMessageStore(provideApplicationContextProvider.get());
  }

  // New store per call over the application context.
  private OnboardingStore getOnboardingStore() {
    return new OnboardingStore(provideApplicationContextProvider.get());
  }

  // Reads the singleton SharedPreferences; the provider itself is new per call.
  private ResourceExplorerProvider getResourceExplorerProvider() {
    return new ResourceExplorerProvider(provideSharedPreferencesProvider.get());
  }

  // New retriever per call over the application context.
  private CompatibleAppsRetriever getCompatibleAppsRetriever() {
    return new CompatibleAppsRetriever(provideApplicationContextProvider.get());
  }

  // Combines context, host API, auto upload manager and account manager singletons;
  // HelpAndFeedbackFragment is its only user.
  private FeedbackMailComposer getFeedbackMailComposer() {
    return new FeedbackMailComposer(provideApplicationContextProvider.get(), provideHostApiProvider.get(), provideAutoUploadManagerProvider.get(), provideOnlineStorageAccountManagerProvider.get());
  }

  // New converter per call over the application context.
  private ContentObserverToRxJavaConverter getContentObserverToRxJavaConverter() {
    return new ContentObserverToRxJavaConverter(provideApplicationContextProvider.get());
  }

  // Each repository wraps its own ContentObserverToRxJavaConverter.
  private ExplorerRepository getExplorerRepository() {
    return new ExplorerRepository(provideOnlineStorageAccountManagerProvider.get(), provideResourceHelperProvider.get(), getContentObserverToRxJavaConverter());
  }

  // Same inputs as containerEventsProvider but built directly, so each view model factory gets its
  // own ContainerEvents around the shared buses.
  private ContainerEvents getContainerEvents() {
    return new ContainerEvents(provideApplicationContextProvider.get(), resourceNameDialogEventBusProvider.get(), new EventBusToRxJavaConverter(), timelineAlteredEventBusProvider.get());
  }

  // Seven inputs. A new FolderContentStateMachine is created per call, so each injected
  // ExplorerFragment starts with an independent machine while sharing the transfer helper and
  // permission singletons.
  private ExplorerViewModelProvider getExplorerViewModelProvider() {
    return new ExplorerViewModelProvider(getExplorerRepository(), getContainerEvents(), getDevicePerformanceIndicator(), new FolderContentStateMachine(), getResourceRepository(), transferHelperProvider.get(), provideSystemPermissionProvider.get());
  }

  // Uses the factory's static newInstance with the autoBackupAdvertising, system permission and
  // command executor singletons, and hands the result straight to the MediaBackupService injector.
  private Object getAutoBackupAdvertisingContentObserver() {
    return AutoBackupAdvertisingContentObserver_Factory.newInstance(autoBackupAdvertisingProvider.get(), provideSystemPermissionProvider.get(), provideCommandExecutorProvider.get());
  }

  // New executor per call with the shared OkHttpClient and a fresh SessionController.
  private PushNetworkExecutor getPushNetworkExecutor() {
    return PushNetworkExecutor_Factory.newInstance(provideApplicationContextProvider.get(), provideOkHttpClientProvider.get(), getSessionController());
  }

  // Each handler gets its own push network executor and CloudPushUrnProvider.
  private CloudPushRequestHandler getCloudPushRequestHandler() {
    return new CloudPushRequestHandler(provideHostApiProvider.get(), getPushNetworkExecutor(), new CloudPushUrnProvider());
  }

  // Builds a new request handler and a new AppSettingsPreferences per call; FileModule and
  // NotificationPreferencesFragment each get a separate CloudPush.
  private CloudPush getCloudPush() {
    return new CloudPush(provideOnlineStorageAccountManagerProvider.get(), getCloudPushRequestHandler(), getAppSettingsPreferences(), provideHostApiProvider.get());
  }

  // New repository per call over the application context.
  private QuotaRepository getQuotaRepository() {
    return new QuotaRepository(provideApplicationContextProvider.get());
  }

  // Same five inputs as attentionMessagesManagerProvider, constructed directly so FileModule
  // receives an instance independent of the one inside the apply-app-settings provider.
  private AttentionMessagesManager getAttentionMessagesManager() {
    return new AttentionMessagesManager(getAttentionMessageStore(), provideHostApiProvider.get(), new CurrentTime(), getQuotaRepository(), provideOnlineStorageAccountManagerProvider.get());
  }

  // New per call; read by SettingsFragment.
  private AutobackupConfig getAutobackupConfig() {
    return new AutobackupConfig(provideApplicationContextProvider.get());
  }

  // Calls the stored SmartDrive module each time; used only by getRemoteLoggerConfig.
  private HeaderProvider getHeaderProvider() {
    return SmartDriveModule_ProvideHeaderProviderFactory.provideHeaderProvider(smartDriveModule, provideApplicationContextProvider.get());
  }

  // Each MonitoringLogJob injection builds this with a fresh PackageInformation and header
  // provider.
  private RemoteLoggerConfig getRemoteLoggerConfig() {
    return new RemoteLoggerConfig(getPackageInformation(), getHeaderProvider());
  }

  // Combines a fresh ResourceExplorerProvider, NavigationStore and ExperimentalFeaturesConfig.
  private Navigation getNavigation() {
    return new Navigation(getResourceExplorerProvider(), getNavigationStore(), getExperimentalFeaturesConfig());
  }

  // New config per call; Navigation, SmartDriveFragment and AppSettingsModule each build one.
  private ExperimentalFeaturesConfig getExperimentalFeaturesConfig() {
    return new ExperimentalFeaturesConfig(provideApplicationContextProvider.get());
  }

  // Built on a fresh AppSettingsPreferences; SmartDriveFragment, OnModuleAppUpdateReceiver and
  // PushAnnouncementDialog each get their own.
  private PushAnnouncement getPushAnnouncement() {
    return new PushAnnouncement(getAppSettingsPreferences());
  }

  // Pairs a fresh OnboardingStore with a fresh AttentionMessageStore.
  private Onboarding getOnboarding() {
    return new Onboarding(getOnboardingStore(), getAttentionMessageStore());
  }

  // New manager per call over the context and account manager singletons.
  private ExifDataManager getExifDataManager() {
    return new ExifDataManager(provideApplicationContextProvider.get(), provideOnlineStorageAccountManagerProvider.get());
  }

  // Six inputs. The repository and EXIF manager are new per call; the two buses, context and host
  // API are singletons.
  private MediaDetailViewModelFactory getMediaDetailViewModelFactory() {
    return new MediaDetailViewModelFactory(getResourceRepository(), getExifDataManager(), resourceNameDialogEventBusProvider.get(), timelineAlteredEventBusProvider.get(), provideApplicationContextProvider.get(), provideHostApiProvider.get());
  }

  // New converter per call over the NetworkUtils singleton.
  private TimelineRawDataToInfoConverter getTimelineRawDataToInfoConverter() {
    return new TimelineRawDataToInfoConverter(provideNetworkUtilsProvider.get());
  }

  // Builds the full monitoring chain plus a raw-data converter per call; both timeline fragments
  // call it once per injection.
  private TimelineMonitoring getTimelineMonitoring() {
    return new TimelineMonitoring(provideApplicationContextProvider.get(), getMonitoringContextProvider(), getMonitoringConfig(), getMonitoringLogStore(), getTimelineRawDataToInfoConverter());
  }

  // Each detector wraps its own TimelineInconsistencyMonitoring.
  private NetworkResponseInconsistencyDetector getNetworkResponseInconsistencyDetector() {
    return new NetworkResponseInconsistencyDetector(getTimelineInconsistencyMonitoring());
  }

  // New per call with its own context provider, config and a second log store, as in
  // getBucketMonitoring.
  private TimelineInconsistencyMonitoring getTimelineInconsistencyMonitoring() {
    return new TimelineInconsistencyMonitoring(provideApplicationContextProvider.get(), getMonitoringContextProvider(), getMonitoringConfig(), getMonitoringLogStore());
  }

  // Each repository gets its own DailyAggregationResponseConverter.
  private SearchRepository getSearchRepository() {
    return new SearchRepository(provideOnlineStorageAccountManagerProvider.get(), new DailyAggregationResponseConverter());
  }

  // Five inputs; only the store updater is a singleton, the rest are new per call.
  private TimelinePersistedDataSource getTimelinePersistedDataSource() {
    return new TimelinePersistedDataSource(getSearchRepository(), new DailyAggregationConverter(), new TimelineStoreItemToTimelineItemConverter(), timelineStoreUpdaterProvider.get(), getNetworkResponseInconsistencyDetector());
  }

  // Receives two separate TimelineInconsistencyMonitoring objects: one inside the detector and one
  // passed directly.
  private TimelineMemoryDataSource getTimelineMemoryDataSource() {
    return new TimelineMemoryDataSource(getNetworkResponseInconsistencyDetector(), getSearchRepository(), new DailyAggregationConverter(), getTimelineInconsistencyMonitoring());
  }

  // Nine inputs. Each call builds both a persisted and an in-memory data source, and each of those
  // builds its own SearchRepository.
  private TimelineViewModelFactoryWrapper getTimelineViewModelFactoryWrapper() {
    return new TimelineViewModelFactoryWrapper(getResourceRepository(), providePCLProvider.get(), getContainerEvents(), transferHelperProvider.get(), timelineSearchEventBusProvider.get(), getTimelinePersistedDataSource(), getTimelineMemoryDataSource(), provideOnlineStorageAccountManagerProvider.get(), getUserInfoRepository());
  }

  // New repository, ResourceRepository and ContainerEvents per call, around the shared
  // TransferHelper.
  private SearchViewModelFactory getSearchViewModelFactory() {
    return new SearchViewModelFactory(getSearchRepository(), getResourceRepository(), transferHelperProvider.get(), getContainerEvents());
  }

  // Uses the DailyAggregationConverter from the stabletimeline.pagedlist package, spelled out in
  // full because the simple name is imported from timeline.pagedlist.
  private TimelineDataSource getTimelineDataSource() {
    return new TimelineDataSource(getSearchRepository(), new com.meltarix.portal.android.onlinestorage.search.stabletimeline.pagedlist.DailyAggregationConverter(), getTimelineInconsistencyMonitoring());
  }

  // Same shape as the wrapper's first inputs, but backed only by getTimelineDataSource;
  // StableTimelineFragment is its user.
  private TimelineViewModelFactory getTimelineViewModelFactory() {
    return new TimelineViewModelFactory(getResourceRepository(), providePCLProvider.get(), getContainerEvents(), transferHelperProvider.get(), getTimelineDataSource());
  }

  // New repository per call with its own RepositoryHelper.
  private SharesRepository getSharesRepository() {
    return new SharesRepository(provideResourceHelperProvider.get(), provideOnlineStorageAccountManagerProvider.get(), provideApplicationContextProvider.get(), getRepositoryHelper());
  }

  // Each factory gets its own URL constructor, SharesRepository, decider and
  // AppSettingsPreferences, while the tracker and confirmation bus are shared.
  private ShareDetailViewModelFactory getShareDetailViewModelFactory() {
    return new ShareDetailViewModelFactory(provideTrackerHelperProvider.get(), getShareUrlConstructor(), getSharesRepository(), new ShareExpirityDecider(), confirmationDialogEventBusProvider.get(), getAppSettingsPreferences());
  }

  // Five inputs; everything except the tracker is created fresh for each SharingPickerFragment.
  private SharingPickerViewModelFactory getSharingPickerViewModelFactory() {
    return new SharingPickerViewModelFactory(getCompatibleAppsRetriever(), getShareUrlConstructor(), new ShareExpirityDecider(), getSharesRepository(), provideTrackerHelperProvider.get());
  }

  // Three singletons only, so every factory built here sees the same context, account manager and
  // confirmation bus.
  private InternalSharesViewModelFactory getInternalSharesViewModelFactory() {
    return new InternalSharesViewModelFactory(provideApplicationContextProvider.get(), provideOnlineStorageAccountManagerProvider.get(), confirmationDialogEventBusProvider.get());
  }

  // Mixes a fresh decider, converter and UserInfoRepository with the shared share-altered bus and
  // confirmation bus.
  private ExternalSharesViewModelFactory getExternalSharesViewModelFactory() {
    return new ExternalSharesViewModelFactory(new ShareExpirityDecider(), provideOnlineStorageAccountManagerProvider.get(), externalShareAlteredEventBusProvider.get(), new EventBusToRxJavaConverter(), getUserInfoRepository(), confirmationDialogEventBusProvider.get());
  }

  // New per call with its own SuggestionsExtension.
  private TimelineSearchViewModelFactory getTimelineSearchViewModelFactory() {
    return new TimelineSearchViewModelFactory(provideOnlineStorageAccountManagerProvider.get(), getSuggestionsExtension());
  }

  // All three inputs are singletons, including the timeline item database.
  private TimelineSearchDialogViewModelFactory getTimelineSearchDialogViewModelFactory() {
    return new TimelineSearchDialogViewModelFactory(provideOnlineStorageAccountManagerProvider.get(), timelineSearchEventBusProvider.get(), timelineItemDatabaseProvider.get());
  }

  // New per call over the application context.
  private SuggestionsExtension getSuggestionsExtension() {
    return new SuggestionsExtension(provideApplicationContextProvider.get());
  }

  // Each constructor gets its own SessionController around the singleton account manager.
  private ShareUrlConstructor getShareUrlConstructor() {
    return new ShareUrlConstructor(getSessionController(), provideOnlineStorageAccountManagerProvider.get());
  }

  // New per call; only HelpAndFeedbackFragment uses this path.
  private FaqConfig getFaqConfig() {
    return new FaqConfig(provideApplicationContextProvider.get());
  }

  // New per call over the context and account manager singletons.
  private RepositoryHelper getRepositoryHelper() {
    return new RepositoryHelper(provideApplicationContextProvider.get(), provideOnlineStorageAccountManagerProvider.get());
  }

  // Shares the file notification manager singleton but builds a new ShareNotificationsManager each
  // time; FileModule and DeleteAccountCommand call it.
  private ModuleNotificationManager getModuleNotificationManager() {
    return new ModuleNotificationManager(provideFileNotificationManagerProvider.get(), getShareNotificationsManager());
  }

    // Assigns every provider field in dependency order. Each create call captures the Provider
    // references passed at that moment, so a provider must be assigned before any line that passes
    // it; moving a line above its inputs would hand the factory null. Nothing is instantiated
    // here: objects appear on the first get.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initialize(
            final ApplicationModule applicationModuleParam,
            final TrackerModule trackerModuleParam,
            final SmartDriveModule smartDriveModuleParam
    ) {
        // Needs only the tracker module, so it is safe as the first assignment.
        provideTrackerHelperProvider = DoubleCheck.provider(TrackerModule_ProvideTrackerHelperFactory.create(trackerModuleParam));
        // Must come before every provider below that takes the context.
        provideApplicationContextProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationContextFactory.create(applicationModuleParam));
        // Module-only input; the tracker store on the next line depends on it.
        provideSharedPreferencesProvider = DoubleCheck.provider(ApplicationModule_ProvideSharedPreferencesFactory.create(applicationModuleParam));
        // Relies on provideSharedPreferencesProvider from the line above already being assigned.
        provideTrackerStoreProvider = DoubleCheck.provider(TrackerModule_ProvideTrackerStoreFactory.create(trackerModuleParam,
                provideSharedPreferencesProvider));
        // Module-only input; placed early because many later providers take it.
        provideOnlineStorageAccountManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideOnlineStorageAccountManagerFactory.create(applicationModuleParam));
        // Needs the context provider assigned above.
        provideTransferDatabaseHelperProvider = DoubleCheck.provider(SmartDriveModule_ProvideTransferDatabaseHelperFactory.create(smartDriveModuleParam,
                provideApplicationContextProvider));
        // Wraps the transfer database helper provider, so sync and transfer code share one
        // database helper instance.
        provideSyncDatabaseAccessorProvider = DoubleCheck.provider(SmartDriveModule_ProvideSyncDatabaseAccessorFactory.create(smartDriveModuleParam,
                provideTransferDatabaseHelperProvider));
        // Unscoped factory; it must exist before the auto upload manager and autoBackupAdvertising
        // providers reference it.
        autoBackupAdvertisingPreferencesProvider = AutoBackupAdvertisingPreferences_Factory.create(provideApplicationContextProvider);
        // Singleton executor from the module, needed by the auto upload manager below.
        provideCommandExecutorProvider = DoubleCheck.provider(ApplicationModule_ProvideCommandExecutorFactory.create(applicationModuleParam));
        // Unscoped store factory passed to the queue helper, the auto upload manager and the UI
        // state below.
        autoUploadStoreProvider = AutoUploadStore_Factory.create(provideApplicationContextProvider);
        // Executor singleton that the queue helper and TransferHelper both depend on.
        provideTransferServiceExecutorProvider = DoubleCheck.provider(ApplicationModule_ProvideTransferServiceExecutorFactory.create(applicationModuleParam));
        // Four inputs, all assigned above. Because the result is a singleton, the unscoped store
        // provider is read only once for this helper.
        providerTransferQueueHelperProvider = DoubleCheck.provider(ApplicationModule_ProviderTransferQueueHelperFactory.create(applicationModuleParam,
                provideTransferDatabaseHelperProvider, provideApplicationContextProvider, autoUploadStoreProvider,
                provideTransferServiceExecutorProvider));
        // Unscoped factory needed only by the next large provider.
        mediaObservingServiceControllerProvider = MediaObservingServiceController_Factory.create(provideApplicationContextProvider);
        // Unscoped config factory, assigned before both the auto upload manager and
        // applyAppSettings reference it.
        autobackupConfigProvider = AutobackupConfig_Factory.create(provideApplicationContextProvider);
        // Twelve inputs. CurrentTime and the resuming job scheduler factories are created inline
        // because they take no inputs; every other provider passed here is assigned earlier in
        // this method.
        provideAutoUploadManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideAutoUploadManagerFactory.create(applicationModuleParam,
                provideApplicationContextProvider, provideTrackerStoreProvider,
                provideOnlineStorageAccountManagerProvider, provideSyncDatabaseAccessorProvider,
                autoBackupAdvertisingPreferencesProvider, provideCommandExecutorProvider,
                providerTransferQueueHelperProvider, autoUploadStoreProvider, CurrentTime_Factory.create(),
                mediaObservingServiceControllerProvider, autobackupConfigProvider,
                AutoUploadResumingJob_Scheduler_Factory.create()));
        // The header interceptor must exist before the OkHttp client provider that consumes it on
        // the next line.
        provideHeaderInterceptorProvider = DoubleCheck.provider(ApplicationModule_ProvideHeaderInterceptorFactory.create(applicationModuleParam,
                provideApplicationContextProvider));
        // Client built from the interceptor; as a singleton, the interceptor is read once for it.
        provideOkHttpClientProvider = DoubleCheck.provider(ApplicationModule_ProvideOkHttpClientFactory.create(applicationModuleParam,
                provideHeaderInterceptorProvider));
        // Module-only singletons follow; none depends on anything assigned above.
        provideMainThreadHandlerProvider = DoubleCheck.provider(ApplicationModule_ProvideMainThreadHandlerFactory.create(applicationModuleParam));
        provideDirectoriesProvider = DoubleCheck.provider(ApplicationModule_ProvideDirectoriesFactory.create(applicationModuleParam));
        provideHostApiProvider = DoubleCheck.provider(ApplicationModule_ProvideHostApiFactory.create(applicationModuleParam));
        providePresenterProvider = DoubleCheck.provider(ApplicationModule_ProvidePresenterProviderFactory.create(applicationModuleParam));
        provideCrashReporterProvider = DoubleCheck.provider(ApplicationModule_ProvideCrashReporterFactory.create(applicationModuleParam));
        // Needs the context; later the quota and transfer notification builders use it.
        provideFileNotificationManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideFileNotificationManagerFactory.create(applicationModuleParam,
                provideApplicationContextProvider));
        // Unscoped factory, passed to applyAppSettings, the FAQ provider and the monitoring
        // context below.
        packageInformationProvider = PackageInformation_Factory.create(provideApplicationContextProvider);
        // Unscoped config factory, read only by applyAppSettingsCommandProvider.
        crashTrackingConfigProvider = CrashTrackingConfig_Factory.create(provideApplicationContextProvider);
        // Assigned before autoBackupAdvertisingProvider, which takes it as an input.
        provideNetworkUtilsProvider = DoubleCheck.provider(ApplicationModule_ProvideNetworkUtilsFactory.create(applicationModuleParam,
                provideApplicationContextProvider));
        // Unscoped notification factory with context and tracker, consumed by
        // autoBackupAdvertising.
        autoBackupAdvertisingNotificationProvider = AutoBackupAdvertisingNotification_Factory.create(provideApplicationContextProvider,
                provideTrackerHelperProvider);
        // Unscoped media store factory, the last input autoBackupAdvertising needs.
        autoBackupAdvertisingMediaStoreProvider = AutoBackupAdvertisingMediaStore_Factory.create(provideApplicationContextProvider);
        // Depends on the auto upload manager, network utils and the three advertising factories,
        // so it can only come after all of them.
        autoBackupAdvertisingProvider = DoubleCheck.provider(AutoBackupAdvertising_Factory.create(autoBackupAdvertisingPreferencesProvider,
                provideNetworkUtilsProvider, autoBackupAdvertisingNotificationProvider,
                provideAutoUploadManagerProvider, autoBackupAdvertisingMediaStoreProvider));
        // Unscoped log store factory; the monitoring config and usage monitoring both take it.
        monitoringLogStoreProvider = MonitoringLogStore_Factory.create(provideApplicationContextProvider);
        // Each config built by this factory gets its own new log store.
        monitoringConfigProvider = MonitoringConfig_Factory.create(provideApplicationContextProvider, monitoringLogStoreProvider);
        // The following config factories take only the context and feed
        // applyAppSettingsCommandProvider.
        registrationConfigProvider = RegistrationConfig_Factory.create(provideApplicationContextProvider);
        upsellingConfigProvider = UpsellingConfig_Factory.create(provideApplicationContextProvider);
        trafficControlConfigProvider = TrafficControlConfig_Factory.create(provideApplicationContextProvider);
        experimentalFeaturesConfigProvider = ExperimentalFeaturesConfig_Factory.create(provideApplicationContextProvider);
        // Unscoped store factory used by the attention manager below.
        attentionMessageStoreProvider = AttentionMessageStore_Factory.create(provideApplicationContextProvider);
        quotaRepositoryProvider = QuotaRepository_Factory.create(provideApplicationContextProvider);
        // Unscoped manager factory; CurrentTime_Factory is created inline again, independent of
        // the one passed to the auto upload manager.
        attentionMessagesManagerProvider = AttentionMessagesManager_Factory.create(attentionMessageStoreProvider,
                provideHostApiProvider, CurrentTime_Factory.create(), quotaRepositoryProvider,
                provideOnlineStorageAccountManagerProvider);
        // Twelve inputs, most of them unscoped config factories. Because this provider is a
        // singleton, each config is instantiated once for it, and later config reads elsewhere
        // produce separate objects.
        applyAppSettingsCommandProvider = DoubleCheck.provider(ApplyAppSettingsCommandProvider_Factory.create(provideApplicationContextProvider,
                provideOnlineStorageAccountManagerProvider, packageInformationProvider, crashTrackingConfigProvider,
                autoBackupAdvertisingProvider, monitoringConfigProvider, registrationConfigProvider,
                autobackupConfigProvider, upsellingConfigProvider, trafficControlConfigProvider,
                experimentalFeaturesConfigProvider, attentionMessagesManagerProvider));
        // Needs only the context; the repositories and items rely on it.
        provideResourceHelperProvider = DoubleCheck.provider(ApplicationModule_ProvideResourceHelperFactory.create(applicationModuleParam,
                provideApplicationContextProvider));
        // No inputs; must precede the store updater on the next line.
        timelineItemDatabaseProvider = DoubleCheck.provider(TimelineItemDatabaseProvider_Factory.create());
        // Built on the database singleton above, so updater and readers share one database holder.
        timelineStoreUpdaterProvider = DoubleCheck.provider(TimelineStoreUpdaterProvider_Factory.create(provideOnlineStorageAccountManagerProvider,
                timelineItemDatabaseProvider));
        // Singleton video cache built from the context.
        videoCacheProvider = DoubleCheck.provider(VideoCacheProvider_Factory.create(provideApplicationContextProvider));
        // Singleton module notification manager over the context.
        provideNotificationManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideNotificationManagerFactory.create(applicationModuleParam,
                provideApplicationContextProvider));
        // Singleton permission helper over the context.
        provideSystemPermissionProvider = DoubleCheck.provider(ApplicationModule_ProvideSystemPermissionFactory.create(applicationModuleParam,
                provideApplicationContextProvider));
        // No inputs; singleton scoping is what makes the bus shared.
        storagePermissionRevokedEventBusProvider = DoubleCheck.provider(StoragePermissionRevokedEventBus_Factory.create());
        // SingleCheck caching: the first gets on separate threads may each construct a helper,
        // unlike the DoubleCheck singletons.
        transferHelperProvider = SingleCheck.provider(TransferHelper_Factory.create(provideApplicationContextProvider,
                provideTransferServiceExecutorProvider, provideOnlineStorageAccountManagerProvider));
        // Singleton from the SmartDrive module over the context.
        providePCLProvider = DoubleCheck.provider(SmartDriveModule_ProvidePCLProviderFactory.create(smartDriveModuleParam,
                provideApplicationContextProvider));
        // The following four singletons take no inputs; containerEvents below depends on the
        // resource name bus assigned here.
        externalShareContextProvider = DoubleCheck.provider(ExternalShareContextProvider_Factory.create());
        externalShareAlteredEventBusProvider = DoubleCheck.provider(ExternalShareAlteredEventBus_Factory.create());
        resourceNameDialogEventBusProvider = DoubleCheck.provider(ResourceNameDialogEventBus_Factory.create());
        confirmationDialogEventBusProvider = DoubleCheck.provider(ConfirmationDialogEventBus_Factory.create());
        // Module-only singleton.
        provideEventBusNotificationsProvider = DoubleCheck.provider(ApplicationModule_ProvideEventBusNotificationsFactory.create(applicationModuleParam));
        // Module-only singleton, used later by getQuotaHelper.
        provideUpsellingPreferencesProvider = DoubleCheck.provider(ApplicationModule_ProvideUpsellingPreferencesFactory.create(applicationModuleParam));
        // SingleCheck provider; it needs the file notification manager from earlier and the
        // tracker.
        quotaNotificationBuilderProvider = SingleCheck.provider(QuotaNotificationBuilder_Factory.create(provideApplicationContextProvider,
                provideFileNotificationManagerProvider, provideTrackerHelperProvider));
        // Module-only singletons for the job scheduler and backup folder cache.
        provideModuleJobSchedulerProvider = DoubleCheck.provider(ApplicationModule_ProvideModuleJobSchedulerFactory.create(applicationModuleParam));
        provideBackupFolderCacheProvider = DoubleCheck.provider(ApplicationModule_ProvideBackupFolderCacheFactory.create(applicationModuleParam));
        // Must be assigned before containerEventsProvider, which takes it as an input.
        timelineAlteredEventBusProvider = DoubleCheck.provider(TimelineAlteredEventBus_Factory.create());
        // Unscoped; requires the resource name bus and timeline altered bus assigned above, and
        // creates the RxJava converter factory inline.
        containerEventsProvider = ContainerEvents_Factory.create(provideApplicationContextProvider,
                resourceNameDialogEventBusProvider, EventBusToRxJavaConverter_Factory.create(),
                timelineAlteredEventBusProvider);
        // Placed after containerEventsProvider because it is one of its five inputs.
        autoUploadUiStateProvider = DoubleCheck.provider(AutoUploadUiState_Factory.create(autoUploadStoreProvider,
                provideAutoUploadManagerProvider, providerTransferQueueHelperProvider,
                provideOnlineStorageAccountManagerProvider, containerEventsProvider));
        // No inputs; singleton executor for bulk uploads.
        uploadServiceExecutorProvider = DoubleCheck.provider(UploadServiceExecutor_Factory.create());
        // Unscoped; the RxJava converter factory is created inline.
        appSettingsPreferencesProvider = AppSettingsPreferences_Factory.create(provideApplicationContextProvider,
                PreferencesToRxJavaConverter_Factory.create());
        // Each installation gets a new AppSettingsPreferences from the provider above.
        installationProvider = Installation_Factory.create(appSettingsPreferencesProvider);
        // Unscoped; combines package information and installation.
        monitoringContextProvider = MonitoringContextProvider_Factory.create(packageInformationProvider,
                installationProvider);
        // SingleCheck with four inputs, so the context provider, config and log store are each
        // read once when first created.
        usageMonitoringProvider = SingleCheck.provider(UsageMonitoring_Factory.create(provideApplicationContextProvider,
                monitoringContextProvider, monitoringConfigProvider, monitoringLogStoreProvider));
        // Unscoped builder factory, consumed by the transfer notification manager on the next
        // line.
        transferNotificationBuilderProvider = TransferNotificationBuilder_Factory.create(provideApplicationContextProvider,
                provideFileNotificationManagerProvider);
        // SingleCheck with five inputs, all assigned earlier.
        transferNotificationManagerProvider = SingleCheck.provider(TransferNotificationManager_Factory.create(provideApplicationContextProvider,
                providerTransferQueueHelperProvider, provideTrackerStoreProvider, provideTrackerHelperProvider,
                transferNotificationBuilderProvider));
        // No inputs; singleton executor for bulk downloads.
        downloadServiceExecutorProvider = DoubleCheck.provider(DownloadServiceExecutor_Factory.create());
        // Unscoped FAQ config factory feeding the next provider.
        faqConfigProvider = FaqConfig_Factory.create(provideApplicationContextProvider);
        // Singleton with four inputs; it receives package information and FAQ config once at
        // creation.
        faqCommandProvider = DoubleCheck.provider(FaqCommandProvider_Factory.create(provideApplicationContextProvider,
                provideOnlineStorageAccountManagerProvider, packageInformationProvider, faqConfigProvider));
        // Module-only singletons for FileModule and the upselling performer.
        provideFileModuleProvider = DoubleCheck.provider(ApplicationModule_ProvideFileModuleFactory.create(applicationModuleParam));
        provideUpsellingPerformerProvider = DoubleCheck.provider(ApplicationModule_ProvideUpsellingPerformerFactory.create(applicationModuleParam));
        // SingleCheck with no inputs.
        onlineStorageIntentResolverProvider = SingleCheck.provider(OnlineStorageIntentResolver_Factory.create());
        // Unscoped builder over the context and the OkHttp singleton.
        externalShareRestApiBuilderProvider = ExternalShareRestApiBuilder_Factory.create(provideApplicationContextProvider,
                provideOkHttpClientProvider);
        // Unscoped; wraps the builder factory above.
        externalShareNetworkRequestProvider = ExternalShareNetworkRequest_Factory.create(externalShareRestApiBuilderProvider);
        // Singleton, so the unscoped network request and builder are each created once for it.
        downloadUrlRepositoryProvider = DoubleCheck.provider(DownloadUrlRepository_Factory.create(provideOnlineStorageAccountManagerProvider,
                externalShareNetworkRequestProvider, externalShareContextProvider));
        // The last two singletons take no inputs and can sit anywhere in the order.
        mediaObserverExecutorProvider = DoubleCheck.provider(MediaObserverExecutor_Factory.create());
        timelineSearchEventBusProvider = DoubleCheck.provider(TimelineSearchEventBus_Factory.create());
    }

    // Public accessors follow; those backed by DoubleCheck providers return the same object on
    // every call.
    @Override
    public Tracker getTracker() {
        return provideTrackerHelperProvider.get();
    }

    @Override
    public AutoUploadManager getAutoUploadManager() {
        return provideAutoUploadManagerProvider.get();
    }

    @Override
    public OkHttpClient getOkHttpClient() {
        return provideOkHttpClientProvider.get();
    }

    @Override
    public TransferQueueHelper getTransferQueueHelper() {
        return providerTransferQueueHelperProvider.get();
    }

    @Override
    public Handler getMainThreadHandler() {
        return provideMainThreadHandlerProvider.get();
    }

    @Override
    public OnlineStorageAccountManager getOnlineStorageAccountManager() {
        return provideOnlineStorageAccountManagerProvider.get();
    }

    @Override
    public Directories getDirectories() {
        return provideDirectoriesProvider.get();
    }

    @Override
    public HostApi getHostApi() {
        return provideHostApiProvider.get();
    }

    @Override
    public PresenterProvider getPresenterProvider() {
        return providePresenterProvider.get();
    }

    @Override
    public CrashReporter getCrashReporter() {
        return provideCrashReporterProvider.get();
    }

    @Override
    public Context getContext() {
        return provideApplicationContextProvider.get();
    }

    // Builds a new preferences object on each call instead of reading
    // appSettingsPreferencesProvider. getInstallation, getPushAnnouncement, getCloudPush and
    // getShareDetailViewModelFactory call this too, so none of them shares an instance.
    @Override
    public AppSettingsPreferences getAppSettingsPreferences() {
        return new AppSettingsPreferences(provideApplicationContextProvider.get(), new PreferencesToRxJavaConverter());
    }


    // New config per call, separate from trafficControlConfigProvider.
    @Override
    public TrafficControlConfig getTrafficControlConfig() {
        return new TrafficControlConfig(provideApplicationContextProvider.get());
    }

    @Override
    public FileNotificationManager getFileNotificationManager() {
        return provideFileNotificationManagerProvider.get();
    }

    // New launcher per call; it carries no component state.
    @Override
    public CustomTabsLauncher getCustomTabsLauncher() {
        return new CustomTabsLauncher();
    }

    // Static newInstance path with the shared OkHttpClient and a new SessionController per call.
    @Override
    public QuotaNetworkExecutor getQuotaNetworkExecutor() {
        return QuotaNetworkExecutor_Factory.newInstance(provideApplicationContextProvider.get(), provideOkHttpClientProvider.get(), getSessionController());
    }

    // Returns the singleton, the same object AppSettingsModule and AppSettingsCocosJob receive.
    @Override
    public ApplyAppSettingsCommandProvider getApplyAppSettingsCommandProvider() {
        return applyAppSettingsCommandProvider.get();
    }

    // New config per call, independent of registrationConfigProvider.
    @Override
    public RegistrationConfig getRegistrationConfig() {
        return new RegistrationConfig(provideApplicationContextProvider.get());
    }

    @Override
    public ResourceHelper getResourceHelper() {
        return provideResourceHelperProvider.get();
    }

    // Eight inputs: seven singletons and a CloudCoreDataCleaner built through the SmartDrive
    // module. DeleteAccountCommand gets one of these per injection.
    @Override
    public ModuleDataCleaner getModuleDataCleaner() {
        return new ModuleDataCleaner(provideApplicationContextProvider.get(), timelineStoreUpdaterProvider.get(), timelineItemDatabaseProvider.get(), provideOnlineStorageAccountManagerProvider.get(), provideSyncDatabaseAccessorProvider.get(), provideTransferDatabaseHelperProvider.get(), videoCacheProvider.get(), getCloudCoreDataCleaner());
    }

    // Each public inject overload forwards to the private routine of the same target type and
    // ignores the returned instance.
    @Override
    public void inject(BackupFolderListActivity target) {
        injectBackupFolderListActivity(target);
    }

    @Override
    public void inject(LoadBackupFolderListCommand target) {
        injectLoadBackupFolderListCommand(target);
    }

    @Override
    public void inject(BackupFolderListPresenter target) {
        injectBackupFolderListPresenter(target);
    }

    @Override
    public void inject(BackupFolderHelperTools target) {
        injectBackupFolderHelperTools(target);
    }

    @Override
    public void inject(MediaUploader target) {
        injectMediaUploader(target);
    }

    // BaseFileListActivity and TargetOperationActivity go through routines that set the same two
    // fields.
    @Override
    public void inject(BaseFileListActivity target) {
        injectBaseFileListActivity(target);
    }

    @Override
    public void inject(TargetOperationActivity target) {
        injectTargetOperationActivity(target);
    }

    @Override
    public void inject(PrepareFilesToUploadFragment target) {
        injectPrepareFilesToUploadFragment(target);
    }

    @Override
    public void inject(ResourceListFragment target) {
        injectResourceListFragment(target);
    }

    @Override
    public void inject(ExternalShareFragment target) {
        injectExternalShareFragment(target);
    }

    @Override
    public void inject(ResourceGridViewHolder target) {
        injectResourceGridViewHolder(target);
    }

    // The routine for the base list type sets only the ten inherited fields; subclasses call the
    // same ten steps before their own.
    @Override
    public void inject(BaseResourceListFragment target) {
        injectBaseResourceListFragment(target);
    }

    @Override
    public void inject(TrashListFragment target) {
        injectTrashListFragment(target);
    }

    @Override
    public void inject(TargetResourceListFragment target) {
        injectTargetResourceListFragment(target);
    }

    @Override
    public void inject(ImagePreviewFragment target) {
        injectImagePreviewFragment(target);
    }

    @Override
    public void inject(ForceUpdateFragment target) {
        injectForceUpdateFragment(target);
    }

    // Only the auto upload manager singleton is injected into the receiver.
    @Override
    public void inject(BootReceiver target) {
        injectBootReceiver(target);
    }

    @Override
    public void inject(UploadItem target) {
        injectUploadItem(target);
    }

    @Override
    public void inject(AutouploadPreferenceFragment target) {
        injectAutouploadPreferenceFragment(target);
    }

    @Override
    public void inject(AutouploadPreferencesPresenter target) {
        injectAutouploadPreferencesPresenter(target);
    }

    @Override
    public void inject(QueueWorkerService target) {
        injectQueueWorkerService(target);
    }

    @Override
    public void inject(TransferService target) {
        injectTransferService(target);
    }

    @Override
    public void inject(BulkUploadService target) {
        injectBulkUploadService(target);
    }

    @Override
    public void inject(BulkDownloadService target) {
        injectBulkDownloadService(target);
    }

    @Override
    public void inject(NotificationIntentHandlingService target) {
        injectNotificationIntentHandlingService(target);
    }

    @Override
    public void inject(DownloadItem target) {
        injectDownloadItem(target);
    }

    // For builders created outside the component; transferNotificationBuilderProvider supplies the
    // same two inputs through construction.
    @Override
    public void inject(TransferNotificationBuilder target) {
        injectTransferNotificationBuilder(target);
    }

    @Override
    public void inject(CGateUploadTransfer target) {
        injectCGateUploadTransfer(target);
    }

    @Override
    public void inject(CGateDownloadTransfer target) {
        injectCGateDownloadTransfer(target);
    }

    @Override
    public void inject(BackupFolderManager target) {
        injectBackupFolderManager(target);
    }

    @Override
    public void inject(AppSettingsModule target) {
        injectAppSettingsModule(target);
    }

    @Override
    public void inject(DownloadService target) {
        injectDownloadService(target);
    }

    @Override
    public void inject(GeneralPreferenceFragment target) {
        injectGeneralPreferenceFragment(target);
    }

    @Override
    public void inject(UiManager target) {
        injectUiManager(target);
    }

    @Override
    public void inject(FileActionsManager target) {
        injectFileActionsManager(target);
    }

    @Override
    public void inject(NavigationDrawerFragment target) {
        injectNavigationDrawerFragment(target);
    }

    @Override
    public void inject(ContentManager target) {
        injectContentManager(target);
    }

    @Override
    public void inject(MediaDetailFragment target) {
        injectMediaDetailFragment(target);
    }

    @Override
    public void inject(AccountInfoActivity target) {
        injectAccountInfoActivity(target);
    }

    @Override
    public void inject(DownloadQueueFragment target) {
        injectDownloadQueueFragment(target);
    }

    @Override
    public void inject(UploadQueueFragment target) {
        injectUploadQueueFragment(target);
    }

    @Override
    public void inject(GeneralPreferencesActivity target) {
        injectGeneralPreferencesActivity(target);
    }

    @Override
    public void inject(AccountStateAwareActivity target) {
        injectAccountStateAwareActivity(target);
    }

    @Override
    public void inject(ShareDetailActivity target) {
        injectShareDetailActivity(target);
    }

    // Fills fields on a FileModule instance supplied by the caller, which need not be the one held
    // by provideFileModuleProvider.
    @Override
    public void inject(FileModule target) {
        injectFileModule(target);
    }

    @Override
    public void inject(FullRestFSClientImpl target) {
        injectFullRestFSClientImpl(target);
    }

    @Override
    public void inject(SettingsFragment target) {
        injectSettingsFragment(target);
    }

    @Override
    public void inject(CleanAutouploadCommand target) {
        injectCleanAutouploadCommand(target);
    }

    @Override
    public void inject(SmartDriveFragment target) {
        injectSmartDriveFragment(target);
    }

    @Override
    public void inject(DeleteAccountCommand target) {
        injectDeleteAccountCommand(target);
    }

    @Override
    public void inject(ResourceViewHolder target) {
        injectResourceViewHolder(target);
    }

    @Override
    public void inject(UpsellingPerformer target) {
        injectUpsellingPerformer(target);
    }

    @Override
    public void inject(UpsellingPreferences target) {
        injectUpsellingPreferences(target);
    }

    @Override
    public void inject(MediaDetailActivity target) {
        injectMediaDetailActivity(target);
    }

    @Override
    public void inject(MediaStoreHelper target) {
        injectMediaStoreHelper(target);
    }

    @Override
    public void inject(VideoPreviewFragment target) {
        injectVideoPreviewFragment(target);
    }

    @Override
    public void inject(AboutPreferenceFragment target) {
        injectAboutPreferenceFragment(target);
    }

    @Override
    public void inject(MediaContentObserverJobService target) {
        injectMediaContentObserverJobService(target);
    }

    @Override
    public void inject(TargetOperationConflictResolutionDialogFragment target) {
        injectTargetOperationConflictResolutionDialogFragment(target);
    }

    @Override
    public void inject(MediaBackupService target) {
        injectMediaBackupService(target);
    }

    @Override
    public void inject(DownloadPclConfigJob target) {
        injectDownloadPclConfigJob(target);
    }

    @Override
    public void inject(DownloadServiceStartingJob target) {
        injectDownloadServiceStartingJob(target);
    }

    @Override
    public void inject(UploadServiceStartingJob target) {
        injectUploadServiceStartingJob(target);
    }

    @Override
    public void inject(DeleteAccountConfirmationFragment target) {
        injectDeleteAccountConfirmationFragment(target);
    }

    @Override
    public void inject(AppSettingsCocosJob target) {
        injectAppSettingsCocosJob(target);
    }

    @Override
    public void inject(InternalSharesFragment target) {
        injectInternalSharesFragment(target);
    }

    @Override
    public void inject(SharesFragment target) {
        injectSharesFragment(target);
    }

    @Override
    public void inject(MediaBrowserActivity target) {
        injectMediaBrowserActivity(target);
    }

    @Override
    public void inject(TimelineFragment target) {
        injectTimelineFragment(target);
    }

    @Override
    public void inject(SearchFragment target) {
        injectSearchFragment(target);
    }

    @Override
    public void inject(SearchActivity target) {
        injectSearchActivity(target);
    }

    @Override
    public void inject(ResourceNameDialogFragment target) {
        injectResourceNameDialogFragment(target);
    }

    @Override
    public void inject(SharingPickerActivity target) {
        injectSharingPickerActivity(target);
    }

    @Override
    public void inject(MonitoringLogJob target) {
        injectMonitoringLogJob(target);
    }

    // Shares its routine with getPclDisplayer, so both entry points set the same fields.
    @Override
    public void inject(PclDisplayer target) {
        injectPclDisplayer(target);
    }

    @Override
    public void inject(OnModuleAppUpdateReceiver target) {
        injectOnModuleAppUpdateReceiver(target);
    }

    @Override
    public void inject(ResourceBrowserActivity target) {
        injectResourceBrowserActivity(target);
    }

	// The remaining overloads also forward to the matching private routine and return nothing.
	@Override
	public void inject(final SharingPickerFragment sharingPickerFragment) {
		injectSharingPickerFragment(sharingPickerFragment);
	}

	@Override
	public void inject(final HelpAndFeedbackFragment helpAndFeedbackFragment) {
		injectHelpAndFeedbackFragment(helpAndFeedbackFragment);
	}

	@Override
	public void inject(final FaqCocosJob faqCocosJob) {
		injectFaqCocosJob(faqCocosJob);
	}

	@Override
	public void inject(final UploadQueueRetryingJob uploadQueueRetryingJob) {
		injectUploadQueueRetryingJob(uploadQueueRetryingJob);
	}

	@Override
	public void inject(final AutoUploadResumingJob autoUploadResumingJob) {
		injectAutoUploadResumingJob(autoUploadResumingJob);
	}

	@Override
	public void inject(final OnboardingActivity onboardingActivity) {
		injectOnboardingActivity(onboardingActivity);
	}

	@Override
	public void inject(final BackupDialog backupDialog) {
		injectBackupDialog(backupDialog);
	}

	@Override
	public void inject(final TimelineSectionWithStatusViewHolder timelineSectionWithStatusViewHolder) {
		injectTimelineSectionWithStatusViewHolder(timelineSectionWithStatusViewHolder);
	}

	@Override
	public void inject(final StableTimelineFragment stableTimelineFragment) {
		injectStableTimelineFragment(stableTimelineFragment);
	}

	@Override
	public void inject(final VideoPlayerFragment videoPlayerFragment) {
		injectVideoPlayerFragment(videoPlayerFragment);
	}

	@Override
	public void inject(final SortOrderDialog sortOrderDialog) {
		injectSortOrderDialog(sortOrderDialog);
	}

	@Override
	public void inject(final ExplorerFragment explorerFragment) {
		injectExplorerFragment(explorerFragment);
	}

	@Override
	public void inject(final ExternalShareActivity externalShareActivity) {
		injectExternalShareActivity(externalShareActivity);
	}

	@Override
	public void inject(final ExternalShareListViewHolder externalShareListViewHolder) {
		injectExternalShareListViewHolder(externalShareListViewHolder);
	}

	@Override
	public void inject(final ExternalSharesFragment externalSharesFragment) {
		injectExternalSharesFragment(externalSharesFragment);
	}

	@Override
	public void inject(final InternalShareListViewHolder internalShareListViewHolder) {
		injectInternalShareListViewHolder(internalShareListViewHolder);
	}

	@Override
	public void inject(final OpenShareInBrowserFragment openShareInBrowserFragment) {
		injectOpenShareInBrowserFragment(openShareInBrowserFragment);
	}

	@Override
	public void inject(final ConfirmationDialogFragment confirmationDialogFragment) {
		injectConfirmationDialogFragment(confirmationDialogFragment);
	}

	@Override
	public void inject(final TimelineSearchDialogFragment timelineSearchDialogFragment) {
		injectTimelineSearchDialogFragment(timelineSearchDialogFragment);
	}

	@Override
	public void inject(final ResourceBrowserFragment resourceBrowserFragment) {
		injectResourceBrowserFragment(resourceBrowserFragment);
	}

	@Override
	public void inject(final TimelineSearchFragment timelineSearchFragment) {
		injectTimelineSearchFragment(timelineSearchFragment);
	}

	@Override
	public void inject(final NotificationPreferencesFragment notificationPreferencesFragment) {
		injectNotificationPreferencesFragment(notificationPreferencesFragment);
	}

	@Override
	public void inject(final PushAnnouncementDialog pushAnnouncementDialog) {
		injectPushAnnouncementDialog(pushAnnouncementDialog);
	}

	@Override
	public void inject(final AttentionMessageOnboardingFragment attentionMessageOnboardingFragment) {
		injectAttentionMessageOnboardingFragment(attentionMessageOnboardingFragment);
	}

	@Override
	public void inject(final BadCredentialsDialog badCredentialsDialog) {
		injectBadCredentialsDialog(badCredentialsDialog);
	}

	// The superclass field is set first through the AccountStateAwareActivity injector, then the
	// activity's own presenter provider and tracker.
	private BackupFolderListActivity injectBackupFolderListActivity(final BackupFolderListActivity instance) {
		AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, this.provideOnlineStorageAccountManagerProvider.get());
		BackupFolderListActivity_MembersInjector.injectPresenterProvider(instance, this.providePresenterProvider.get());
		BackupFolderListActivity_MembersInjector.injectTracker(instance, this.provideTrackerHelperProvider.get());
		return instance;
	}

	// One field: the sync database singleton.
	private LoadBackupFolderListCommand injectLoadBackupFolderListCommand(final LoadBackupFolderListCommand instance) {
		LoadBackupFolderListCommand_MembersInjector.injectSyncDatabaseHelper(instance, this.provideSyncDatabaseAccessorProvider.get());
		return instance;
	}

	// Three singletons, so every presenter shares the database, auto upload manager and executor.
	private BackupFolderListPresenter injectBackupFolderListPresenter(final BackupFolderListPresenter instance) {
		BackupFolderListPresenter_MembersInjector.injectSyncDatabaseHelper(instance, this.provideSyncDatabaseAccessorProvider.get());
		BackupFolderListPresenter_MembersInjector.injectAutoUploadManager(instance, this.provideAutoUploadManagerProvider.get());
		BackupFolderListPresenter_MembersInjector.injectRxCommandExecutor(instance, this.provideCommandExecutorProvider.get());
		return instance;
	}

	// The camera folder detector is new per injection; the other four fields are singletons.
	private BackupFolderHelperTools injectBackupFolderHelperTools(final BackupFolderHelperTools instance) {
		BackupFolderHelperTools_MembersInjector.injectContext(instance, this.provideApplicationContextProvider.get());
		BackupFolderHelperTools_MembersInjector.injectSyncDatabaseHelper(instance, this.provideSyncDatabaseAccessorProvider.get());
		BackupFolderHelperTools_MembersInjector.injectNotificationManager(instance, this.provideNotificationManagerProvider.get());
		BackupFolderHelperTools_MembersInjector.injectSystemPermission(instance, this.provideSystemPermissionProvider.get());
		BackupFolderHelperTools_MembersInjector.injectCameraFolderDetector(instance, new CameraFolderDetector());
		return instance;
	}

	// Seven fields. Only BackupTrackingHelper is new per injection, and the storage permission bus
	// is the same one SmartDriveFragment receives.
	private MediaUploader injectMediaUploader(final MediaUploader instance) {
		MediaUploader_MembersInjector.injectSyncDatabaseHelper(instance, this.provideSyncDatabaseAccessorProvider.get());
		MediaUploader_MembersInjector.injectTransferServiceExecutor(instance, this.provideTransferServiceExecutorProvider.get());
		MediaUploader_MembersInjector.injectAutoUploadManager(instance, this.provideAutoUploadManagerProvider.get());
		MediaUploader_MembersInjector.injectSystemPermission(instance, this.provideSystemPermissionProvider.get());
		MediaUploader_MembersInjector.injectAccountManager(instance, this.provideOnlineStorageAccountManagerProvider.get());
		MediaUploader_MembersInjector.injectBackupTrackingHelper(instance, getBackupTrackingHelper());
		MediaUploader_MembersInjector.injectStoragePermissionRevokedEventBus(instance, this.storagePermissionRevokedEventBusProvider.get());
		return instance;
	}

	// The inherited account manager is set before the LoginHelper, which is built fresh on each
	// injection.
	private BaseFileListActivity injectBaseFileListActivity(final BaseFileListActivity instance) {
		AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, this.provideOnlineStorageAccountManagerProvider.get());
		BaseFileListActivity_MembersInjector.injectLoginHelper(instance, getLoginHelper());
		return instance;
	}

	// Has no injector of its own; the two steps match injectBaseFileListActivity.
	private TargetOperationActivity injectTargetOperationActivity(final TargetOperationActivity instance) {
		AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, this.provideOnlineStorageAccountManagerProvider.get());
		BaseFileListActivity_MembersInjector.injectLoginHelper(instance, getLoginHelper());
		return instance;
	}

	// TransferHelper comes from its SingleCheck cache; FileImportHelper is new per fragment.
	private PrepareFilesToUploadFragment injectPrepareFilesToUploadFragment(final PrepareFilesToUploadFragment instance) {
		PrepareFilesToUploadFragment_MembersInjector.injectTransferHelper(instance, this.transferHelperProvider.get());
		PrepareFilesToUploadFragment_MembersInjector.injectFileImportHelper(instance, getFileImportHelper());
		return instance;
	}

	// Two singletons; used for both externally created and getPclDisplayer-created instances.
	private PclDisplayer injectPclDisplayer(final PclDisplayer instance) {
		PclDisplayer_MembersInjector.injectPclProvider(instance, this.providePCLProvider.get());
		PclDisplayer_MembersInjector.injectHostApi(instance, this.provideHostApiProvider.get());
		return instance;
	}

	// The first ten steps repeat injectBaseResourceListFragment; then five subclass fields follow.
	// The account manager is set once through each injector, and both receive the same singleton.
	private ResourceListFragment injectResourceListFragment(final ResourceListFragment instance) {
		BaseResourceListFragment_MembersInjector.injectTracker(instance, this.provideTrackerHelperProvider.get());
		BaseResourceListFragment_MembersInjector.injectContext(instance, this.provideApplicationContextProvider.get());
		BaseResourceListFragment_MembersInjector.injectTransferQueueHelper(instance, this.providerTransferQueueHelperProvider.get());
		BaseResourceListFragment_MembersInjector.injectOnlineStorageAccountManager(instance, this.provideOnlineStorageAccountManagerProvider.get());
		BaseResourceListFragment_MembersInjector.injectHostApi(instance, this.provideHostApiProvider.get());
		BaseResourceListFragment_MembersInjector.injectRxCommandExecutor(instance, this.provideCommandExecutorProvider.get());
		BaseResourceListFragment_MembersInjector.injectPowerManagerHelper(instance, getPowerManagerHelper());
		BaseResourceListFragment_MembersInjector.injectDevicePerformanceIndicator(instance, getDevicePerformanceIndicator());
		BaseResourceListFragment_MembersInjector.injectFileHandler(instance, getFileHandler());
		BaseResourceListFragment_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
		// Subclass fields: the PCL action executor and PclDisplayer are new per fragment, the PCL
		// provider and resource helper are shared.
		ResourceListFragment_MembersInjector.injectPclProvider(instance, this.providePCLProvider.get());
		ResourceListFragment_MembersInjector.injectOnlineStoragePclActionExecutor(instance, getOnlineStoragePclActionExecutor());
		ResourceListFragment_MembersInjector.injectPclDisplayer(instance, getPclDisplayer());
		ResourceListFragment_MembersInjector.injectResourceHelper(instance, this.provideResourceHelperProvider.get());
		ResourceListFragment_MembersInjector.injectOnlineStorageAccountManager(instance, this.provideOnlineStorageAccountManagerProvider.get());
		return instance;
	}

	// Ten fields. The view model factory, device indicator, file handler, exception helper,
	// snackbar and labels provider are all new per fragment, so its snackbar differs from the one
	// inside its ExceptionHelper.
	private ExternalShareFragment injectExternalShareFragment(final ExternalShareFragment instance) {
		ExternalShareFragment_MembersInjector.injectViewModelFactory(instance, getExternalShareViewModelFactory());
		ExternalShareFragment_MembersInjector.injectDevicePerformanceIndicator(instance, getDevicePerformanceIndicator());
		ExternalShareFragment_MembersInjector.injectFileHandler(instance, getFileHandler());
		ExternalShareFragment_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
		ExternalShareFragment_MembersInjector.injectTracker(instance, this.provideTrackerHelperProvider.get());
		ExternalShareFragment_MembersInjector.injectTransferHelper(instance, this.transferHelperProvider.get());
		ExternalShareFragment_MembersInjector.injectSystemPermission(instance, this.provideSystemPermissionProvider.get());
		ExternalShareFragment_MembersInjector.injectCloudSnackbar(instance, getCloudSnackbar());
		ExternalShareFragment_MembersInjector.injectAccountManager(instance, this.provideOnlineStorageAccountManagerProvider.get());
		ExternalShareFragment_MembersInjector.injectShareLabelsProvider(instance, getShareLabelsProvider());
		return instance;
	}

	// The tracker is shared; the decider is new per view holder.
	private ResourceGridViewHolder injectResourceGridViewHolder(final ResourceGridViewHolder instance) {
		ResourceGridViewHolder_MembersInjector.injectTracker(instance, this.provideTrackerHelperProvider.get());
		ResourceGridViewHolder_MembersInjector.injectShareExpirityDecider(instance, new ShareExpirityDecider());
		return instance;
	}

	// Ten inherited fields; four of them (power manager helper, device indicator, file handler,
	// exception helper) are new per injection.
	private BaseResourceListFragment injectBaseResourceListFragment(final BaseResourceListFragment instance) {
		BaseResourceListFragment_MembersInjector.injectTracker(instance, this.provideTrackerHelperProvider.get());
		BaseResourceListFragment_MembersInjector.injectContext(instance, this.provideApplicationContextProvider.get());
		BaseResourceListFragment_MembersInjector.injectTransferQueueHelper(instance, this.providerTransferQueueHelperProvider.get());
		BaseResourceListFragment_MembersInjector.injectOnlineStorageAccountManager(instance, this.provideOnlineStorageAccountManagerProvider.get());
		BaseResourceListFragment_MembersInjector.injectHostApi(instance, this.provideHostApiProvider.get());
		BaseResourceListFragment_MembersInjector.injectRxCommandExecutor(instance, this.provideCommandExecutorProvider.get());
		BaseResourceListFragment_MembersInjector.injectPowerManagerHelper(instance, getPowerManagerHelper());
		BaseResourceListFragment_MembersInjector.injectDevicePerformanceIndicator(instance, getDevicePerformanceIndicator());
		BaseResourceListFragment_MembersInjector.injectFileHandler(instance, getFileHandler());
		BaseResourceListFragment_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
		return instance;
	}

	// Same ten base steps, then the confirmation bus, which is the same instance
	// ConfirmationDialogFragment receives.
	private TrashListFragment injectTrashListFragment(final TrashListFragment instance) {
		BaseResourceListFragment_MembersInjector.injectTracker(instance, this.provideTrackerHelperProvider.get());
		BaseResourceListFragment_MembersInjector.injectContext(instance, this.provideApplicationContextProvider.get());
		BaseResourceListFragment_MembersInjector.injectTransferQueueHelper(instance, this.providerTransferQueueHelperProvider.get());
		BaseResourceListFragment_MembersInjector.injectOnlineStorageAccountManager(instance, this.provideOnlineStorageAccountManagerProvider.get());
		BaseResourceListFragment_MembersInjector.injectHostApi(instance, this.provideHostApiProvider.get());
		BaseResourceListFragment_MembersInjector.injectRxCommandExecutor(instance, this.provideCommandExecutorProvider.get());
		BaseResourceListFragment_MembersInjector.injectPowerManagerHelper(instance, getPowerManagerHelper());
		BaseResourceListFragment_MembersInjector.injectDevicePerformanceIndicator(instance, getDevicePerformanceIndicator());
		BaseResourceListFragment_MembersInjector.injectFileHandler(instance, getFileHandler());
		BaseResourceListFragment_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
		TrashListFragment_MembersInjector.injectConfirmationDialogEventBus(instance, this.confirmationDialogEventBusProvider.get());
		return instance;
	}

  // Only the ten base fields; the subtype adds none.
  private TargetResourceListFragment injectTargetResourceListFragment(
      TargetResourceListFragment instance) {
    BaseResourceListFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    BaseResourceListFragment_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    BaseResourceListFragment_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
    BaseResourceListFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    BaseResourceListFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    BaseResourceListFragment_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseResourceListFragment_MembersInjector.injectPowerManagerHelper(instance, getPowerManagerHelper());
    BaseResourceListFragment_MembersInjector.injectDevicePerformanceIndicator(instance, getDevicePerformanceIndicator());
    BaseResourceListFragment_MembersInjector.injectFileHandler(instance, getFileHandler());
    BaseResourceListFragment_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
    return instance;
  }

  // Only the tracker, set through the MediaPreviewBaseFragment injector.
  private ImagePreviewFragment injectImagePreviewFragment(ImagePreviewFragment instance) {
    MediaPreviewBaseFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }

  // Context singleton plus a fresh PackageInformation.
  private ForceUpdateFragment injectForceUpdateFragment(ForceUpdateFragment instance) {
    ForceUpdateFragment_MembersInjector.injectAppContext(instance, provideApplicationContextProvider.get());
    ForceUpdateFragment_MembersInjector.injectPackageInformation(instance, getPackageInformation());
    return instance;
  }

  // Receives the auto upload manager singleton as its only field.
  private BootReceiver injectBootReceiver(BootReceiver instance) {
    BootReceiver_MembersInjector.injectManager(instance, provideAutoUploadManagerProvider.get());
    return instance;
  }

  // Ten fields. QuotaHelper, FileImportHelper, UploadRepository and BackupTrackingHelper are built
  // anew per item, so injecting many items repeats those object graphs each time.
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

  // Presenter provider and account manager are shared; the snackbar is new.
  private AutouploadPreferenceFragment injectAutouploadPreferenceFragment(
      AutouploadPreferenceFragment instance) {
    AutouploadPreferenceFragment_MembersInjector.injectPresenterProvider(instance, providePresenterProvider.get());
    AutouploadPreferenceFragment_MembersInjector.injectCloudSnackbar(instance, getCloudSnackbar());
    AutouploadPreferenceFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }

  // Nine fields, all singletons, so every presenter sees the same manager, cache, executor and
  // queue helper.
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

  // Three singletons: network utils, account manager and file notification manager.
  private QueueWorkerService injectQueueWorkerService(QueueWorkerService instance) {
    QueueWorkerService_MembersInjector.injectNetworkUtils(instance, provideNetworkUtilsProvider.get());
    QueueWorkerService_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    QueueWorkerService_MembersInjector.injectFileNotificationManager(instance, provideFileNotificationManagerProvider.get());
    return instance;
  }

  // Seven base fields. The bulk upload and download routines repeat these seven steps before
  // adding their own fields.
  private TransferService injectTransferService(TransferService instance) {
    TransferService_MembersInjector.injectNetworkUtils(instance, provideNetworkUtilsProvider.get());
    TransferService_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    TransferService_MembersInjector.injectChannelManager(instance, provideFileNotificationManagerProvider.get());
    TransferService_MembersInjector.injectJobScheduler(instance, provideModuleJobSchedulerProvider.get());
    // A full monitoring chain is built per service, including two distinct log stores.
    TransferService_MembersInjector.injectBucketMonitoring(instance, getBucketMonitoring());
    TransferService_MembersInjector.injectAutoUploadManager(instance, provideAutoUploadManagerProvider.get());
    TransferService_MembersInjector.injectAutoUploadUiState(instance, autoUploadUiStateProvider.get());
    return instance;
  }

  // The seven TransferService steps, then four bulk-upload fields including the upload executor
  // and usage monitoring.
  private BulkUploadService injectBulkUploadService(BulkUploadService instance) {
    TransferService_MembersInjector.injectNetworkUtils(instance, provideNetworkUtilsProvider.get());
    TransferService_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    TransferService_MembersInjector.injectChannelManager(instance, provideFileNotificationManagerProvider.get());
    TransferService_MembersInjector.injectJobScheduler(instance, provideModuleJobSchedulerProvider.get());
    TransferService_MembersInjector.injectBucketMonitoring(instance, getBucketMonitoring());
    TransferService_MembersInjector.injectAutoUploadManager(instance, provideAutoUploadManagerProvider.get());
    TransferService_MembersInjector.injectAutoUploadUiState(instance, autoUploadUiStateProvider.get());
    // Upload-specific fields: the upload executor singleton, queue helper, SingleCheck usage
    // monitoring and SingleCheck notification manager.
    BulkUploadService_MembersInjector.injectExecutor(instance, uploadServiceExecutorProvider.get());
    BulkUploadService_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
    BulkUploadService_MembersInjector.injectUsageMonitoring(instance, usageMonitoringProvider.get());
    BulkUploadService_MembersInjector.injectNotificationManager(instance, transferNotificationManagerProvider.get());
    return instance;
  }

  // The same seven base steps, then three download fields; unlike uploads, no usage monitoring is
  // injected.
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

  // Seven fields; only FolderManagerOpener is new per service.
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

  // A fresh external share network request per item; the other three fields are singletons.
  private DownloadItem injectDownloadItem(DownloadItem instance) {
    DownloadItem_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
    DownloadItem_MembersInjector.injectExternalShareNetworkRequest(instance, getExternalShareNetworkRequest());
    DownloadItem_MembersInjector.injectEventBusNotifications(instance, provideEventBusNotificationsProvider.get());
    DownloadItem_MembersInjector.injectResourceHelper(instance, provideResourceHelperProvider.get());
    return instance;
  }

  // Context and file notification manager singletons, the same inputs
  // transferNotificationBuilderProvider passes to its constructor.
  private TransferNotificationBuilder injectTransferNotificationBuilder(
      TransferNotificationBuilder instance) {
    TransferNotificationBuilder_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    TransferNotificationBuilder_MembersInjector.injectFileNotificationManager(instance, provideFileNotificationManagerProvider.get());
    return instance;
  }

  // Shares the OkHttpClient singleton and thus its interceptor and connection pool.
  private CGateUploadTransfer injectCGateUploadTransfer(CGateUploadTransfer instance) {
    CGateUploadTransfer_MembersInjector.injectOkHttpClient(instance, provideOkHttpClientProvider.get());
    CGateUploadTransfer_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  // Same two singletons as the upload transfer.
  private CGateDownloadTransfer injectCGateDownloadTransfer(CGateDownloadTransfer instance) {
    CGateDownloadTransfer_MembersInjector.injectOkHttpClient(instance, provideOkHttpClientProvider.get());
    CGateDownloadTransfer_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  // Account manager, backup folder cache and context, all singletons.
  private BackupFolderManager injectBackupFolderManager(BackupFolderManager instance) {
    BackupFolderManager_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    BackupFolderManager_MembersInjector.injectBackupFolderCache(instance, provideBackupFolderCacheProvider.get());
    BackupFolderManager_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  // Thirteen fields, the widest graph in this file. It builds a PCL configuration, a push message
  // handler chain, new stores and configs, and shares the advertising, settings command, FAQ and
  // account singletons.
  private AppSettingsModule injectAppSettingsModule(AppSettingsModule instance) {
    AppSettingsModule_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    AppSettingsModule_MembersInjector.injectAutoBackupAdvertisingPreferences(instance, getAutoBackupAdvertisingPreferences());
    AppSettingsModule_MembersInjector.injectAutoBackupAdvertising(instance, autoBackupAdvertisingProvider.get());
    AppSettingsModule_MembersInjector.injectNotificationManager(instance, provideNotificationManagerProvider.get());
    AppSettingsModule_MembersInjector.injectDevelopmentConfig(instance, getDevelopmentConfig());
    AppSettingsModule_MembersInjector.injectExperimentalFeaturesConfig(instance, getExperimentalFeaturesConfig());
    AppSettingsModule_MembersInjector.injectCocosCommandProvider(instance, applyAppSettingsCommandProvider.get());
    AppSettingsModule_MembersInjector.injectPclConfiguration(instance, getCocosPCLConfiguration());
    AppSettingsModule_MembersInjector.injectFaqCommandProvider(instance, faqCommandProvider.get());
    AppSettingsModule_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    AppSettingsModule_MembersInjector.injectPushMessageHandler(instance, getPushMessageHandler());
    AppSettingsModule_MembersInjector.injectAttentionMessageStore(instance, getAttentionMessageStore());
    AppSettingsModule_MembersInjector.injectOnboardingStore(instance, getOnboardingStore());
    return instance;
  }

  // Six fields; only the external share network request is new per service.
  private DownloadService injectDownloadService(DownloadService instance) {
    DownloadService_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
    DownloadService_MembersInjector.injectEventBusNotifications(instance, provideEventBusNotificationsProvider.get());
    DownloadService_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    DownloadService_MembersInjector.injectFileNotificationManager(instance, provideFileNotificationManagerProvider.get());
    DownloadService_MembersInjector.injectExternalShareNetworkRequest(instance, getExternalShareNetworkRequest());
    DownloadService_MembersInjector.injectExternalShareContextLookup(instance, externalShareContextProvider.get());
    return instance;
  }

  // Seven fields; DevelopmentConfig is new, the rest are singletons including the confirmation
  // bus.
  private GeneralPreferenceFragment injectGeneralPreferenceFragment(GeneralPreferenceFragment instance) {
    GeneralPreferenceFragment_MembersInjector.injectPreferences(instance, provideSharedPreferencesProvider.get());
    GeneralPreferenceFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    GeneralPreferenceFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    GeneralPreferenceFragment_MembersInjector.injectDevelopmentConfig(instance, getDevelopmentConfig());
    GeneralPreferenceFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    GeneralPreferenceFragment_MembersInjector.injectResourceHelper(instance, provideResourceHelperProvider.get());
    GeneralPreferenceFragment_MembersInjector.injectConfirmationDialogEventBus(instance, confirmationDialogEventBusProvider.get());
    return instance;
  }

  // Four fields. The snackbar and the one inside ExceptionHelper are separate objects.
  private UiManager injectUiManager(UiManager instance) {
    UiManager_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    UiManager_MembersInjector.injectNetworkUtils(instance, provideNetworkUtilsProvider.get());
    UiManager_MembersInjector.injectCloudSnackbar(instance, getCloudSnackbar());
    UiManager_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
    return instance;
  }

  // Seven fields; TransferHelper comes from its SingleCheck cache, the rest are DoubleCheck
  // singletons.
  private FileActionsManager injectFileActionsManager(FileActionsManager instance) {
    FileActionsManager_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    FileActionsManager_MembersInjector.injectNetworkUtils(instance, provideNetworkUtilsProvider.get());
    FileActionsManager_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    FileActionsManager_MembersInjector.injectSystemPermission(instance, provideSystemPermissionProvider.get());
    FileActionsManager_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    FileActionsManager_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    FileActionsManager_MembersInjector.injectTransferHelper(instance, transferHelperProvider.get());
    return instance;
  }

  // Eight fields. CustomTabsLauncher, ResourceExplorerProvider and FolderManagerOpener are new per
  // fragment.
  private NavigationDrawerFragment injectNavigationDrawerFragment(NavigationDrawerFragment instance) {
    NavigationDrawerFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    NavigationDrawerFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    NavigationDrawerFragment_MembersInjector.injectFileModule(instance, provideFileModuleProvider.get());
    NavigationDrawerFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    NavigationDrawerFragment_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    NavigationDrawerFragment_MembersInjector.injectCustomTabsLauncher(instance, new CustomTabsLauncher());
    NavigationDrawerFragment_MembersInjector.injectResourceExplorerProvider(instance, getResourceExplorerProvider());
    NavigationDrawerFragment_MembersInjector.injectFolderManagerOpener(instance, getFolderManagerOpener());
    return instance;
  }

  // Only the account manager singleton.
  private ContentManager injectContentManager(ContentManager instance) {
    ContentManager_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }

  // Eight fields, including a new view model factory with its own repository and EXIF manager.
  private MediaDetailFragment injectMediaDetailFragment(MediaDetailFragment instance) {
    MediaDetailFragment_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    MediaDetailFragment_MembersInjector.injectMediaDetailViewModelFactory(instance, getMediaDetailViewModelFactory());
    MediaDetailFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    MediaDetailFragment_MembersInjector.injectNetworkUtils(instance, provideNetworkUtilsProvider.get());
    MediaDetailFragment_MembersInjector.injectCloudSnackbar(instance, getCloudSnackbar());
    MediaDetailFragment_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
    MediaDetailFragment_MembersInjector.injectShareExpirityDecider(instance, new ShareExpirityDecider());
    MediaDetailFragment_MembersInjector.injectShareLabelsProvider(instance, getShareLabelsProvider());
    return instance;
  }

  // The account manager is set through both the superclass and the activity's own injector, each
  // time to the same singleton.
  private AccountInfoActivity injectAccountInfoActivity(AccountInfoActivity instance) {
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    AccountInfoActivity_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    AccountInfoActivity_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    AccountInfoActivity_MembersInjector.injectUpsellingPerformer(instance, provideUpsellingPerformerProvider.get());
    AccountInfoActivity_MembersInjector.injectQuotaNotificationBuilder(instance, quotaNotificationBuilderProvider.get());
    AccountInfoActivity_MembersInjector.injectCustomTabsLauncher(instance, new CustomTabsLauncher());
    return instance;
  }

  // Queue helper and tracker singletons.
  private DownloadQueueFragment injectDownloadQueueFragment(DownloadQueueFragment instance) {
    DownloadQueueFragment_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
    DownloadQueueFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }

  // Five singletons, so every upload queue fragment shares them.
  private UploadQueueFragment injectUploadQueueFragment(UploadQueueFragment instance) {
    UploadQueueFragment_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
    UploadQueueFragment_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    UploadQueueFragment_MembersInjector.injectAutoUploadManager(instance, provideAutoUploadManagerProvider.get());
    UploadQueueFragment_MembersInjector.injectUpsellingPerformer(instance, provideUpsellingPerformerProvider.get());
    UploadQueueFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }

  // Only the inherited account manager field.
  private GeneralPreferencesActivity injectGeneralPreferencesActivity(GeneralPreferencesActivity instance) {
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }

  // One field, the account manager singleton.
  private AccountStateAwareActivity injectAccountStateAwareActivity(AccountStateAwareActivity instance) {
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }

  // Superclass account manager first, then a fresh view model factory, decider and labels provider
  // with the shared tracker.
  private ShareDetailActivity injectShareDetailActivity(ShareDetailActivity instance) {
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    ShareDetailActivity_MembersInjector.injectViewModelFactory(instance, getShareDetailViewModelFactory());
    ShareDetailActivity_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    ShareDetailActivity_MembersInjector.injectShareExpirityDecider(instance, new ShareExpirityDecider());
    ShareDetailActivity_MembersInjector.injectShareLabelsProvider(instance, getShareLabelsProvider());
    return instance;
  }

  // Eight fields. ModuleNotificationManager, PushMessageHandler, CloudPush and
  // AttentionMessagesManager are new per injection.
  private FileModule injectFileModule(FileModule instance) {
    FileModule_MembersInjector.injectAutoUploadManager(instance, provideAutoUploadManagerProvider.get());
    FileModule_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    FileModule_MembersInjector.injectJobScheduler(instance, provideModuleJobSchedulerProvider.get());
    // Each call builds a new ShareNotificationsManager inside the returned manager.
    FileModule_MembersInjector.injectModuleNotificationManager(instance, getModuleNotificationManager());
    FileModule_MembersInjector.injectPushMessageHandler(instance, getPushMessageHandler());
    FileModule_MembersInjector.injectCloudPush(instance, getCloudPush());
    FileModule_MembersInjector.injectAttentionMessagesManager(instance, getAttentionMessagesManager());
    FileModule_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }

  // Context, directories and resource helper, all singletons.
  private FullRestFSClientImpl injectFullRestFSClientImpl(FullRestFSClientImpl instance) {
    FullRestFSClientImpl_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    FullRestFSClientImpl_MembersInjector.injectDirectories(instance, provideDirectoriesProvider.get());
    FullRestFSClientImpl_MembersInjector.injectResourceHelper(instance, provideResourceHelperProvider.get());
    return instance;
  }

  // AutobackupConfig is new per fragment; the other four fields are singletons.
  private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
    SettingsFragment_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    SettingsFragment_MembersInjector.injectAutobackupConfig(instance, getAutobackupConfig());
    SettingsFragment_MembersInjector.injectAutoUploadManager(instance, provideAutoUploadManagerProvider.get());
    SettingsFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    SettingsFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    return instance;
  }

  // Sync database and auto upload manager singletons.
  private CleanAutouploadCommand injectCleanAutouploadCommand(CleanAutouploadCommand instance) {
    CleanAutouploadCommand_MembersInjector.injectSyncDatabaseHelper(instance, provideSyncDatabaseAccessorProvider.get());
    CleanAutouploadCommand_MembersInjector.injectAutoUploadManager(instance, provideAutoUploadManagerProvider.get());
    return instance;
  }

  // Eleven fields. Navigation, explorer provider, experimental config, push announcement and
  // onboarding are new per fragment; the storage permission bus is shared with MediaUploader.
  private SmartDriveFragment injectSmartDriveFragment(SmartDriveFragment instance) {
    SmartDriveFragment_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    SmartDriveFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    SmartDriveFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    SmartDriveFragment_MembersInjector.injectNavigation(instance, getNavigation());
    SmartDriveFragment_MembersInjector.injectUsageMonitoring(instance, usageMonitoringProvider.get());
    SmartDriveFragment_MembersInjector.injectResourceExplorerProvider(instance, getResourceExplorerProvider());
    SmartDriveFragment_MembersInjector.injectExperimentalFeaturesConfig(instance, getExperimentalFeaturesConfig());
    SmartDriveFragment_MembersInjector.injectPushAnnouncement(instance, getPushAnnouncement());
    SmartDriveFragment_MembersInjector.injectIntentResolver(instance, onlineStorageIntentResolverProvider.get());
    SmartDriveFragment_MembersInjector.injectOnboarding(instance, getOnboarding());
    SmartDriveFragment_MembersInjector.injectStoragePermissionRevokedEventBus(instance, storagePermissionRevokedEventBusProvider.get());
    return instance;
  }

  // Gets a whole new ModuleDataCleaner from the public getter and a new ModuleNotificationManager;
  // the other three fields are singletons.
  private DeleteAccountCommand injectDeleteAccountCommand(DeleteAccountCommand instance) {
    DeleteAccountCommand_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    DeleteAccountCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    DeleteAccountCommand_MembersInjector.injectHelper(instance, providerTransferQueueHelperProvider.get());
    DeleteAccountCommand_MembersInjector.injectModuleDataCleaner(instance, getModuleDataCleaner());
    DeleteAccountCommand_MembersInjector.injectModuleNotificationManager(instance, getModuleNotificationManager());
    return instance;
  }

  // Only a fresh ShareExpirityDecider per view holder.
  private ResourceViewHolder injectResourceViewHolder(ResourceViewHolder instance) {
    ResourceViewHolder_MembersInjector.injectShareExpirityDecider(instance, new ShareExpirityDecider());
    return instance;
  }

  // A new launcher and the host API singleton.
  private UpsellingPerformer injectUpsellingPerformer(UpsellingPerformer instance) {
    UpsellingPerformer_MembersInjector.injectCustomTabsLauncher(instance, new CustomTabsLauncher());
    UpsellingPerformer_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    return instance;
  }

  // Shared preferences singleton plus a fresh UpsellingConfig.
  private UpsellingPreferences injectUpsellingPreferences(UpsellingPreferences instance) {
    UpsellingPreferences_MembersInjector.injectPreferences(instance, provideSharedPreferencesProvider.get());
    UpsellingPreferences_MembersInjector.injectUpsellingConfig(instance, getUpsellingConfig());
    return instance;
  }

  // Only the inherited account manager.
  private MediaDetailActivity injectMediaDetailActivity(MediaDetailActivity instance) {
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }

  // Only the context singleton.
  private MediaStoreHelper injectMediaStoreHelper(MediaStoreHelper instance) {
    MediaStoreHelper_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  // Queue helper and auto upload manager singletons.
  private UploadQueueRetryingJob injectUploadQueueRetryingJob(UploadQueueRetryingJob instance) {
    UploadQueueRetryingJob_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
    UploadQueueRetryingJob_MembersInjector.injectAutoUploadManager(instance, provideAutoUploadManagerProvider.get());
    return instance;
  }

  // Only the context singleton.
  private UploadServiceStartingJob injectUploadServiceStartingJob(UploadServiceStartingJob instance) {
    UploadServiceStartingJob_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  // Only the context singleton.
  private DownloadServiceStartingJob injectDownloadServiceStartingJob(DownloadServiceStartingJob instance) {
    DownloadServiceStartingJob_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  // A new PCL configuration per job, built through the application module, plus the context.
  private DownloadPclConfigJob injectDownloadPclConfigJob(DownloadPclConfigJob instance) {
    DownloadPclConfigJob_MembersInjector.injectPclConfiguration(instance, getCocosPCLConfiguration());
    DownloadPclConfigJob_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  // Only the auto upload manager singleton.
  private AutoUploadResumingJob injectAutoUploadResumingJob(AutoUploadResumingJob instance) {
    AutoUploadResumingJob_MembersInjector.injectAutoUploadManager(instance, provideAutoUploadManagerProvider.get());
    return instance;
  }

  // A new log store and remote logger config per job, plus the account manager.
  private MonitoringLogJob injectMonitoringLogJob(MonitoringLogJob instance) {
    MonitoringLogJob_MembersInjector.injectMonitoringLogStore(instance, getMonitoringLogStore());
    MonitoringLogJob_MembersInjector.injectRemoteLoggerConfig(instance, getRemoteLoggerConfig());
    MonitoringLogJob_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }

  // The FAQ command provider singleton, shared with AppSettingsModule.
  private FaqCocosJob injectFaqCocosJob(FaqCocosJob instance) {
    FaqCocosJob_MembersInjector.injectCommandProvider(instance, faqCommandProvider.get());
    return instance;
  }

  // The same apply-app-settings singleton that getApplyAppSettingsCommandProvider returns.
  private AppSettingsCocosJob injectAppSettingsCocosJob(AppSettingsCocosJob instance) {
    AppSettingsCocosJob_MembersInjector.injectCocosCommandProvider(instance, applyAppSettingsCommandProvider.get());
    return instance;
  }

  // Tracker through the base preview injector first, then the download URL repository, account
  // manager and a new ExceptionHelper.
  private VideoPreviewFragment injectVideoPreviewFragment(VideoPreviewFragment instance) {
    MediaPreviewBaseFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    VideoPreviewFragment_MembersInjector.injectDownloadUrlRepository(instance, downloadUrlRepositoryProvider.get());
    VideoPreviewFragment_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    VideoPreviewFragment_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
    return instance;
  }

  // Only the tracker singleton.
  private ResourceBrowserActivity injectResourceBrowserActivity(ResourceBrowserActivity instance) {
    ResourceBrowserActivity_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }

  // Thirteen fields. The view model factory wrapper alone builds two data sources with separate
  // search repositories, and TimelineMonitoring builds its own monitoring chain.
  private TimelineFragment injectTimelineFragment(TimelineFragment instance) {
    TimelineFragment_MembersInjector.injectCloudSnackbar(instance, getCloudSnackbar());
    TimelineFragment_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
    TimelineFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    TimelineFragment_MembersInjector.injectSystemPermission(instance, provideSystemPermissionProvider.get());
    TimelineFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    TimelineFragment_MembersInjector.injectDevicePerformanceIndicator(instance, getDevicePerformanceIndicator());
    TimelineFragment_MembersInjector.injectOnlineStoragePclActionExecutor(instance, getOnlineStoragePclActionExecutor());
    TimelineFragment_MembersInjector.injectPclDisplayer(instance, getPclDisplayer());
    TimelineFragment_MembersInjector.injectFileHandler(instance, getFileHandler());
    TimelineFragment_MembersInjector.injectAutoUploadUiState(instance, autoUploadUiStateProvider.get());
    TimelineFragment_MembersInjector.injectTimelineViewModelFactoryWrapper(instance, getTimelineViewModelFactoryWrapper());
    TimelineFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    TimelineFragment_MembersInjector.injectTimelineMonitoring(instance, getTimelineMonitoring());
    return instance;
  }

  // Two separate SharingPickerAdapter objects are created so the two lists do not share adapter
  // state.
  private SharingPickerFragment injectSharingPickerFragment(SharingPickerFragment instance) {
    SharingPickerFragment_MembersInjector.injectAppsListAdapter(instance, new SharingPickerAdapter());
    SharingPickerFragment_MembersInjector.injectAppsListForBinaryAdapter(instance, new SharingPickerAdapter());
    SharingPickerFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    SharingPickerFragment_MembersInjector.injectFileHandler(instance, getFileHandler());
    SharingPickerFragment_MembersInjector.injectViewModelFactory(instance, getSharingPickerViewModelFactory());
    SharingPickerFragment_MembersInjector.injectLabelsProvider(instance, getShareLabelsProvider());
    return instance;
  }

  // Only the account manager singleton.
  private DeleteAccountConfirmationFragment injectDeleteAccountConfirmationFragment(DeleteAccountConfirmationFragment instance) {
    DeleteAccountConfirmationFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }

  // Seven fields; the view model factory, file handler, exception helper and device indicator are
  // new per fragment.
  private InternalSharesFragment injectInternalSharesFragment(InternalSharesFragment instance) {
    InternalSharesFragment_MembersInjector.injectFileHandler(instance, getFileHandler());
    InternalSharesFragment_MembersInjector.injectInternalSharesViewModelFactory(instance, getInternalSharesViewModelFactory());
    InternalSharesFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    InternalSharesFragment_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
    InternalSharesFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    InternalSharesFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    InternalSharesFragment_MembersInjector.injectDevicePerformanceIndicator(instance, getDevicePerformanceIndicator());
    return instance;
  }

  // The same resource name bus singleton that ContainerEvents and the view model factories
  // observe.
  private ResourceNameDialogFragment injectResourceNameDialogFragment(ResourceNameDialogFragment instance) {
    ResourceNameDialogFragment_MembersInjector.injectResourceNameDialogEventBus(instance, resourceNameDialogEventBusProvider.get());
    return instance;
  }

  // Only the account manager singleton.
  private TargetOperationConflictResolutionDialogFragment injectTargetOperationConflictResolutionDialogFragment(TargetOperationConflictResolutionDialogFragment instance) {
    TargetOperationConflictResolutionDialogFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }

  // The content observer is built fresh from three singletons; the media observer executor is
  // shared.
  private MediaBackupService injectMediaBackupService(MediaBackupService instance) {
    MediaBackupService_MembersInjector.injectAutoBackupAdvertisingContentObserver(instance, getAutoBackupAdvertisingContentObserver());
    MediaBackupService_MembersInjector.injectMediaObserverExecutor(instance, mediaObserverExecutorProvider.get());
    return instance;
  }

  // Shared preferences and sync database singletons, a new CameraFolderDetector and a new
  // PushAnnouncement.
  private OnModuleAppUpdateReceiver injectOnModuleAppUpdateReceiver(OnModuleAppUpdateReceiver instance) {
    OnModuleAppUpdateReceiver_MembersInjector.injectSharedPreferences(instance, provideSharedPreferencesProvider.get());
    OnModuleAppUpdateReceiver_MembersInjector.injectSyncDatabaseHelper(instance, provideSyncDatabaseAccessorProvider.get());
    OnModuleAppUpdateReceiver_MembersInjector.injectCameraFolderDetector(instance, new CameraFolderDetector());
    OnModuleAppUpdateReceiver_MembersInjector.injectPushAnnouncement(instance, getPushAnnouncement());
    return instance;
  }

  // Command executor, advertising and permission singletons.
  private MediaContentObserverJobService injectMediaContentObserverJobService(MediaContentObserverJobService instance) {
    MediaContentObserverJobService_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    MediaContentObserverJobService_MembersInjector.injectAutoBackupAdvertising(instance, autoBackupAdvertisingProvider.get());
    MediaContentObserverJobService_MembersInjector.injectSystemPermission(instance, provideSystemPermissionProvider.get());
    return instance;
  }

  // Superclass account manager first, then five fields; the exception helper and resource
  // repository are new, and the timeline bus is shared with ContainerEvents.
  private MediaBrowserActivity injectMediaBrowserActivity(MediaBrowserActivity instance) {
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    MediaBrowserActivity_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    MediaBrowserActivity_MembersInjector.injectDownloadUrlRepository(instance, downloadUrlRepositoryProvider.get());
    MediaBrowserActivity_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
    MediaBrowserActivity_MembersInjector.injectResourceRepository(instance, getResourceRepository());
    MediaBrowserActivity_MembersInjector.injectTimelineAlteredEventBus(instance, timelineAlteredEventBusProvider.get());
    return instance;
  }

  // Only the tracker singleton.
  private SharesFragment injectSharesFragment(SharesFragment instance) {
    SharesFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }

  // Only the tracker singleton.
  private OnboardingActivity injectOnboardingActivity(OnboardingActivity instance) {
    OnboardingActivity_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }

  // Account manager and tracker singletons.
  private SearchActivity injectSearchActivity(SearchActivity instance) {
    SearchActivity_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    SearchActivity_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }

  // Nine fields; the search view model factory brings its own SearchRepository, ResourceRepository
  // and ContainerEvents.
  private SearchFragment injectSearchFragment(SearchFragment instance) {
    SearchFragment_MembersInjector.injectFileHandler(instance, getFileHandler());
    SearchFragment_MembersInjector.injectCloudSnackbar(instance, getCloudSnackbar());
    SearchFragment_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
    SearchFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    SearchFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    SearchFragment_MembersInjector.injectSearchViewModelFactory(instance, getSearchViewModelFactory());
    SearchFragment_MembersInjector.injectSystemPermission(instance, provideSystemPermissionProvider.get());
    SearchFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    SearchFragment_MembersInjector.injectDevicePerformanceIndicator(instance, getDevicePerformanceIndicator());
    return instance;
  }

  // FAQ config, mail composer and launcher are new per fragment; host API and tracker are shared.
  private HelpAndFeedbackFragment injectHelpAndFeedbackFragment(HelpAndFeedbackFragment instance) {
    HelpAndFeedbackFragment_MembersInjector.injectFaqConfig(instance, getFaqConfig());
    HelpAndFeedbackFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    HelpAndFeedbackFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    HelpAndFeedbackFragment_MembersInjector.injectFeedbackMailComposer(instance, getFeedbackMailComposer());
    HelpAndFeedbackFragment_MembersInjector.injectCustomTabsLauncher(instance, new CustomTabsLauncher());
    return instance;
  }

  // New launcher and DevelopmentConfig, shared host API and tracker.
  private AboutPreferenceFragment injectAboutPreferenceFragment(AboutPreferenceFragment instance) {
    AboutPreferenceFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    AboutPreferenceFragment_MembersInjector.injectCustomTabsLauncher(instance, new CustomTabsLauncher());
    AboutPreferenceFragment_MembersInjector.injectDevelopmentConfig(instance, getDevelopmentConfig());
    AboutPreferenceFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }

  // Only the inherited account manager.
  private SharingPickerActivity injectSharingPickerActivity(SharingPickerActivity instance) {
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }

  @Override
  public void inject(TargetViewHolder targetViewHolder) {
  }

  @Override
  public void inject(AppSettingsPreferences appSettingsPreferences) {
  }

  @Override
  public void inject(ApplyAppSettingsCommandProvider applyAppSettingsCommandProvider) {
  }

  @Override
  public void inject(NavigationManager navigationManager) {
  }

  @Override
  public void inject(ModuleJobScheduler moduleJobScheduler) {
  }

  @Override
  public void inject(AutoUploadManager autoUploadManager) {
  }

  @Override
  public void inject(ExifDataManager exifDataManager) {
  }

  @Override
  public void inject(ExoPlayerWrapper exoPlayerWrapper) {
  }

  @Override
  public void inject(TransferNotificationManager transferNotificationManager) {
  }

  // Five fields. The UI state, queue helper, auto upload manager and account manager are
  // singletons, so the dialog reflects the same state as the timeline fragments; the icon setter
  // is new.
  @SuppressWarnings("unchecked")
  private BackupDialog injectBackupDialog(BackupDialog instance) {
    BackupDialog_MembersInjector.injectAutoUploadUiState(instance,
        autoUploadUiStateProvider.get());
    BackupDialog_MembersInjector.injectTransferQueueHelper(instance,
        providerTransferQueueHelperProvider.get());
    BackupDialog_MembersInjector.injectIconSetter(instance, new AutoUploadUiStateIconSetter());
    BackupDialog_MembersInjector.injectAutoUploadManager(instance,
        provideAutoUploadManagerProvider.get());
    BackupDialog_MembersInjector.injectAccountManager(instance,
        provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }

  // A new icon setter and the shared UI state singleton.
  @SuppressWarnings("unchecked")
  private TimelineSectionWithStatusViewHolder injectTimelineSectionWithStatusViewHolder(
      TimelineSectionWithStatusViewHolder instance) {
    TimelineSectionWithStatusViewHolder_MembersInjector.injectBackupIconSetter(instance,
        new AutoUploadUiStateIconSetter());
    TimelineSectionWithStatusViewHolder_MembersInjector.injectAutoUploadUiState(instance,
        autoUploadUiStateProvider.get());
    return instance;
  }

  // Same layout as TimelineFragment's routine, but with TimelineViewModelFactory and its single
  // TimelineDataSource instead of the wrapper's two data sources.
  @SuppressWarnings("unchecked")
  private StableTimelineFragment injectStableTimelineFragment(StableTimelineFragment instance) {
    StableTimelineFragment_MembersInjector.injectCloudSnackbar(instance, getCloudSnackbar());
    StableTimelineFragment_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
    StableTimelineFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    StableTimelineFragment_MembersInjector.injectSystemPermission(instance, provideSystemPermissionProvider.get());
    StableTimelineFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    StableTimelineFragment_MembersInjector.injectTimelineViewModelFactory(instance, getTimelineViewModelFactory());
    StableTimelineFragment_MembersInjector.injectDevicePerformanceIndicator(instance, getDevicePerformanceIndicator());
    StableTimelineFragment_MembersInjector.injectOnlineStoragePclActionExecutor(instance, getOnlineStoragePclActionExecutor());
    StableTimelineFragment_MembersInjector.injectPclDisplayer(instance, getPclDisplayer());
    StableTimelineFragment_MembersInjector.injectFileHandler(instance, getFileHandler());
    StableTimelineFragment_MembersInjector.injectAutoUploadUiState(instance, autoUploadUiStateProvider.get());
    StableTimelineFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    StableTimelineFragment_MembersInjector.injectTimelineMonitoring(instance, getTimelineMonitoring());
    return instance;
  }

  // Video cache singleton and the shared OkHttpClient.
  @SuppressWarnings("unchecked")
  private VideoPlayerFragment injectVideoPlayerFragment(VideoPlayerFragment instance) {
    VideoPlayerFragment_MembersInjector.injectVideoCacheProvider(instance, videoCacheProvider.get());
    VideoPlayerFragment_MembersInjector.injectOkHttpClient(instance, provideOkHttpClientProvider.get());
    return instance;
  }

  // Tracker and account manager singletons.
  @SuppressWarnings("unchecked")
  private SortOrderDialog injectSortOrderDialog(SortOrderDialog instance) {
    SortOrderDialog_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    SortOrderDialog_MembersInjector.injectAccountManager(instance,
        provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }

  // Six fields; the explorer view model provider, with its own FolderContentStateMachine, is new
  // per fragment.
  @SuppressWarnings("unchecked")
  private ExplorerFragment injectExplorerFragment(ExplorerFragment instance) {
    ExplorerFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    ExplorerFragment_MembersInjector.injectExplorerViewModelProvider(instance, getExplorerViewModelProvider());
    ExplorerFragment_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
    ExplorerFragment_MembersInjector.injectCloudSnackbar(instance, getCloudSnackbar());
    ExplorerFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    ExplorerFragment_MembersInjector.injectFileHandler(instance, getFileHandler());
    return instance;
  }

  // Host API and account manager are shared; the URL constructor and user info repository are new.
  @SuppressWarnings("unchecked")
  private ExternalShareActivity injectExternalShareActivity(ExternalShareActivity instance) {
    ExternalShareActivity_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    ExternalShareActivity_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    ExternalShareActivity_MembersInjector.injectShareUrlConstructor(instance, getShareUrlConstructor());
    ExternalShareActivity_MembersInjector.injectUserInfoRepository(instance, getUserInfoRepository());
    return instance;
  }

  // A new decider and labels provider per view holder.
  @SuppressWarnings("unchecked")
  private ExternalShareListViewHolder injectExternalShareListViewHolder(
      ExternalShareListViewHolder instance) {
    ExternalShareListViewHolder_MembersInjector.injectShareExpirityDecider(instance, new ShareExpirityDecider());
    ExternalShareListViewHolder_MembersInjector.injectShareLabelsProvider(instance, getShareLabelsProvider());
    return instance;
  }

  // New view model factory and exception helper; account manager and host API are shared.
  @SuppressWarnings("unchecked")
  private ExternalSharesFragment injectExternalSharesFragment(ExternalSharesFragment instance) {
    ExternalSharesFragment_MembersInjector.injectExternalSharesViewModelFactory(instance, getExternalSharesViewModelFactory());
    ExternalSharesFragment_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
    ExternalSharesFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    ExternalSharesFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    return instance;
  }

  // The decider is set through ResourceViewHolder's injector, then the holder's own labels
  // provider; both are new per holder.
  @SuppressWarnings("unchecked")
  private InternalShareListViewHolder injectInternalShareListViewHolder(
      InternalShareListViewHolder instance) {
    ResourceViewHolder_MembersInjector.injectShareExpirityDecider(instance, new ShareExpirityDecider());
    InternalShareListViewHolder_MembersInjector.injectShareLabelsProvider(instance, getShareLabelsProvider());
    return instance;
  }

  // Only a new ShareUrlConstructor with its own SessionController.
  @SuppressWarnings("unchecked")
  private OpenShareInBrowserFragment injectOpenShareInBrowserFragment(
      OpenShareInBrowserFragment instance) {
    OpenShareInBrowserFragment_MembersInjector.injectShareUrlConstructor(instance, getShareUrlConstructor());
    return instance;
  }

  // The confirmation bus singleton also given to trash lists, share view model factories and
  // general preferences.
  @SuppressWarnings("unchecked")
  private ConfirmationDialogFragment injectConfirmationDialogFragment(
      ConfirmationDialogFragment instance) {
    ConfirmationDialogFragment_MembersInjector.injectConfirmationDialogEventBus(instance, confirmationDialogEventBusProvider.get());
    return instance;
  }

  // A new factory, built from three singletons.
  @SuppressWarnings("unchecked")
  private TimelineSearchDialogFragment injectTimelineSearchDialogFragment(
      TimelineSearchDialogFragment instance) {
    TimelineSearchDialogFragment_MembersInjector.injectTimelineSearchResultsViewModelFactory(instance, getTimelineSearchDialogViewModelFactory());
    return instance;
  }

  // The ten base steps, then a new ShareNotificationsManager.
  @SuppressWarnings("unchecked")
  private ResourceBrowserFragment injectResourceBrowserFragment(ResourceBrowserFragment instance) {
    BaseResourceListFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    BaseResourceListFragment_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    BaseResourceListFragment_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
    BaseResourceListFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    BaseResourceListFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    BaseResourceListFragment_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseResourceListFragment_MembersInjector.injectPowerManagerHelper(instance, getPowerManagerHelper());
    BaseResourceListFragment_MembersInjector.injectDevicePerformanceIndicator(instance, getDevicePerformanceIndicator());
    BaseResourceListFragment_MembersInjector.injectFileHandler(instance, getFileHandler());
    BaseResourceListFragment_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
    ResourceBrowserFragment_MembersInjector.injectShareNotificationsManager(instance, getShareNotificationsManager());
    return instance;
  }

  // A new view model factory and exception helper.
  @SuppressWarnings("unchecked")
  private TimelineSearchFragment injectTimelineSearchFragment(TimelineSearchFragment instance) {
    TimelineSearchFragment_MembersInjector.injectViewModelFactory(instance, getTimelineSearchViewModelFactory());
    TimelineSearchFragment_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
    return instance;
  }

  // A new CloudPush with its own request handler chain.
  @SuppressWarnings("unchecked")
  private NotificationPreferencesFragment injectNotificationPreferencesFragment(
      NotificationPreferencesFragment instance) {
    NotificationPreferencesFragment_MembersInjector.injectCloudPush(instance, getCloudPush());
    return instance;
  }

  // A new PushAnnouncement built on a fresh AppSettingsPreferences.
  @SuppressWarnings("unchecked")
  private PushAnnouncementDialog injectPushAnnouncementDialog(PushAnnouncementDialog instance) {
    PushAnnouncementDialog_MembersInjector.injectPushAnnouncement(instance, getPushAnnouncement());
    return instance;
  }

  // A new Onboarding with its own stores, and the shared tracker.
  @SuppressWarnings("unchecked")
  private AttentionMessageOnboardingFragment injectAttentionMessageOnboardingFragment(
      AttentionMessageOnboardingFragment instance) {
    AttentionMessageOnboardingFragment_MembersInjector.injectOnboarding(instance, getOnboarding());
    AttentionMessageOnboardingFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }

  // Host API and account manager singletons.
  @SuppressWarnings("unchecked")
  private BadCredentialsDialog injectBadCredentialsDialog(BadCredentialsDialog instance) {
    BadCredentialsDialog_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    BadCredentialsDialog_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }

  /**
   * A builder for {@linkplain LiveApplicationComponent DaggerLiveApplicationComponent}.
   */
  public static final class Builder {
    /**
     * Optional: build() creates a default module when this is still null.
     */
    private SmartDriveModule smartDriveModule;

    /**
     * Required: build() rejects a builder on which this was never set.
     */
    private ApplicationModule applicationModule;

    /**
     * Optional: build() supplies a default TrackerModule when unset.
     */
    private TrackerModule trackerModule;

    /**
     * Private, so a builder is obtained only through DaggerLiveApplicationComponent.builder().
     */
    private Builder() {
    }

    /**
     * Rejects null at once with a NullPointerException rather than deferring the failure to
     * build(); calling it again replaces the earlier module.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * Same null check; an explicit module here overrides the default made in build().
     */
    public Builder trackerModule(TrackerModule trackerModule) {
      this.trackerModule = Preconditions.checkNotNull(trackerModule);
      return this;
    }

    /**
     * Same null check; leaving it unset lets build() create a default SmartDriveModule.
     */
    public Builder smartDriveModule(SmartDriveModule smartDriveModule) {
      this.smartDriveModule = Preconditions.checkNotNull(smartDriveModule);
      return this;
    }

    /**
     * For example, builder().applicationModule(m).build() passes this check, creates default
     * tracker and SmartDrive modules, and returns a component wired over m.
     */
    public LiveApplicationComponent build() {
      // Throws IllegalStateException naming ApplicationModule when the application module was
      // never set.
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      // A builder reused after build() keeps this default, so a second build shares the same
      // TrackerModule object.
      if (trackerModule == null) {
        this.trackerModule = new TrackerModule();
      }
      // Same defaulting rule for the SmartDrive module.
      if (smartDriveModule == null) {
        this.smartDriveModule = new SmartDriveModule();
      }
      // The constructor runs initialize before returning, so the component is fully wired when
      // callers receive it.
      return new DaggerLiveApplicationComponent(applicationModule, trackerModule, smartDriveModule);
    }
  }
}

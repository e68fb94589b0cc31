package com.meltarix.portal.android.onlinestorage.injection;

import android.content.Context;
import android.os.Handler;
import com.meltarix.portal.android.lib.moduleintegrator.host.CrashReporter;
import com.meltarix.portal.android.lib.moduleintegrator.host.Directories;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.DeleteAccountCommand;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.activity.AccountInfoActivity;
import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity;
import com.meltarix.portal.android.onlinestorage.activity.BaseFileListActivity;
import com.meltarix.portal.android.onlinestorage.activity.ResourceBrowserActivity;
import com.meltarix.portal.android.onlinestorage.activity.TargetOperationActivity;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceGridViewHolder;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceViewHolder;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PclDisplayer;
import com.meltarix.portal.android.onlinestorage.config.AppSettingsPreferences;
import com.meltarix.portal.android.onlinestorage.config.PreferencesToRxJavaConverter;
import com.meltarix.portal.android.onlinestorage.config.RegistrationConfig;
import com.meltarix.portal.android.onlinestorage.config.TrafficControlConfig;
import com.meltarix.portal.android.onlinestorage.config.cocos.ApplyAppSettingsCommandProvider;
import com.meltarix.portal.android.onlinestorage.fragment.DeleteAccountConfirmationFragment;
import com.meltarix.portal.android.onlinestorage.fragment.ForceUpdateFragment;
import com.meltarix.portal.android.onlinestorage.fragment.PrepareFilesToUploadFragment;
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogFragment;
import com.meltarix.portal.android.onlinestorage.fragment.TargetOperationConflictResolutionDialogFragment;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.NavigationDrawerFragment;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.SmartDriveFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.BaseResourceListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ContentManager;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileActionsManager;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ResourceListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.TargetResourceListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.TrashListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.UiManager;
import com.meltarix.portal.android.onlinestorage.jobs.DownloadPclConfigJob;
import com.meltarix.portal.android.onlinestorage.jobs.DownloadServiceStartingJob;
import com.meltarix.portal.android.onlinestorage.jobs.UploadServiceStartingJob;
import com.meltarix.portal.android.onlinestorage.jobs.config.AppSettingsCocosJob;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderHelperTools;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.BootReceiver;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaBackupService;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaContentObserverJobService;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaStoreHelper;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaUploader;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationIntentHandlingService;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListActivity;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListPresenter;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.LoadBackupFolderListCommand;
import com.meltarix.portal.android.onlinestorage.mediabrowser.MediaBrowserActivity;
import com.meltarix.portal.android.onlinestorage.mediabrowser.image.ImagePreviewFragment;
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.MediaDetailActivity;
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.MediaDetailFragment;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoCacheProvider;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoPreviewFragment;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.modules.FileModule;
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogJob;
import com.meltarix.portal.android.onlinestorage.network.QuotaNetworkExecutor;
import com.meltarix.portal.android.onlinestorage.network.QuotaNetworkExecutor_Factory;
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.preferences.SettingsFragment;
import com.meltarix.portal.android.onlinestorage.preferences.about.AboutPreferenceFragment;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferenceFragment;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesPresenter;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.CleanAutouploadCommand;
import com.meltarix.portal.android.onlinestorage.preferences.debugmenu.AppSettingsModule;
import com.meltarix.portal.android.onlinestorage.preferences.general.GeneralPreferenceFragment;
import com.meltarix.portal.android.onlinestorage.preferences.general.GeneralPreferencesActivity;
import com.meltarix.portal.android.onlinestorage.receiver.OnModuleAppUpdateReceiver;
import com.meltarix.portal.android.onlinestorage.restfsrepository.FullRestFSClientImpl;
import com.meltarix.portal.android.onlinestorage.search.search.SearchActivity;
import com.meltarix.portal.android.onlinestorage.search.search.SearchFragment;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineFragment;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineItemDatabaseProvider;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineStoreUpdaterProvider;
import com.meltarix.portal.android.onlinestorage.service.DownloadService;
import com.meltarix.portal.android.onlinestorage.service.QueueWorkerService;
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.SharesFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.InternalSharesFragment;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerActivity;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.database.TransferDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateDownloadTransfer;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateUploadTransfer;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationBuilder;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkDownloadService;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkUploadService;
import com.meltarix.portal.android.onlinestorage.transfer.service.DownloadItem;
import com.meltarix.portal.android.onlinestorage.transfer.service.TransferService;
import com.meltarix.portal.android.onlinestorage.transfer.service.UploadItem;
import com.meltarix.portal.android.onlinestorage.transfer.ui.DownloadQueueFragment;
import com.meltarix.portal.android.onlinestorage.transfer.ui.UploadQueueFragment;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPerformer;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPreferences;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;
import com.meltarix.portal.android.onlinestorage.utils.ModuleDataCleaner;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Implements LiveApplicationComponent by handing each request to a stored Provider or by building
 * a new object on the spot. Each getter that calls get() returns whatever that provider yields, so
 * whether callers share one instance depends on how the provider is bound, not on this class.
 * Getters that use "new" return a fresh object on every call.
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
    /**
     * One provider field per shared dependency. Getters and the constructor-style methods below
     * read these fields, so each one must be set before any getter or inject call that uses it
     * runs.
     */
    private Provider<HostApi> provideHostApiProvider;

    private Provider<Handler> provideMainThreadHandlerProvider;

    private Provider<Context> provideApplicationContextProvider;

    private Provider<OnlineStorageAccountManager> provideOnlineStorageAccountManagerProvider;

    private Provider<TransferDatabaseHelper> provideTransferDatabaseHelperProvider;

    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<FileNotificationManager> provideFileNotificationManagerProvider;

    private Provider<Directories> provideDirectoriesProvider;

    /**
     * The field name starts with "provider" rather than "provide"; getTransferQueueHelper reads it
     * under that exact name.
     */
    private Provider<TransferQueueHelper> providerTransferQueueHelperProvider;

    private Provider<PresenterProvider> providePresenterProvider;

    private Provider<AutoUploadManager> provideAutoUploadManagerProvider;

    private Provider<ResourceHelper> provideResourceHelperProvider;

    /**
     * Exposed through getTracker, although the field name says TrackerHelper.
     */
    private Provider<Tracker> provideTrackerHelperProvider;

    private Provider<CrashReporter> provideCrashReporterProvider;

    /**
     * Backs SyncDatabaseHelper; ModuleDataCleaner receives it as one of its stores to clear.
     */
    private Provider<SyncDatabaseHelper> provideSyncDatabaseAccessorProvider;

    private Provider<ApplyAppSettingsCommandProvider> applyAppSettingsCommandProvider;

    private Provider<TimelineStoreUpdaterProvider> timelineStoreUpdaterProvider;

    private Provider<TimelineItemDatabaseProvider> timelineItemDatabaseProvider;

    private Provider<VideoCacheProvider> videoCacheProvider;

    /**
     * Returns the value from the tracker provider on every call without keeping a copy here, so
     * its lifetime follows that provider.
     */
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

    /**
     * Builds a new AppSettingsPreferences on each call from the application context and a new
     * PreferencesToRxJavaConverter. Callers that need one shared view of the settings must keep
     * the returned object themselves.
     */
    @Override
    public AppSettingsPreferences getAppSettingsPreferences() {
        return new AppSettingsPreferences(provideApplicationContextProvider.get(), new PreferencesToRxJavaConverter());
    }


    /**
     * Builds a new TrafficControlConfig on each call, bound to the application context rather than
     * to any activity context.
     */
    @Override
    public TrafficControlConfig getTrafficControlConfig() {
        return new TrafficControlConfig(provideApplicationContextProvider.get());
    }

    @Override
    public FileNotificationManager getFileNotificationManager() {
        return provideFileNotificationManagerProvider.get();
    }

    /**
     * Builds a new CustomTabsLauncher on each call with no dependencies, so instances carry no
     * state shared with other callers.
     */
    @Override
    public CustomTabsLauncher getCustomTabsLauncher() {
        return new CustomTabsLauncher();
    }

    /**
     * Builds a new executor on each call. It takes the application context, the OkHttpClient from
     * its provider, and the result of getSessionController. Reusing the client provider means
     * requests go through the same OkHttpClient setup as the rest of the component, if that
     * provider shares one instance.
     */
    @Override
    public QuotaNetworkExecutor getQuotaNetworkExecutor() {
        // The arguments are evaluated left to right, so the context and client providers are
        // queried before getSessionController runs.
        return QuotaNetworkExecutor_Factory.newInstance(provideApplicationContextProvider.get(), provideOkHttpClientProvider.get(), getSessionController());
    }

    @Override
    public ApplyAppSettingsCommandProvider getApplyAppSettingsCommandProvider() {
        return applyAppSettingsCommandProvider.get();
    }

    /**
     * Builds a new RegistrationConfig on each call from the application context.
     */
    @Override
    public RegistrationConfig getRegistrationConfig() {
        return new RegistrationConfig(provideApplicationContextProvider.get());
    }

    @Override
    public ResourceHelper getResourceHelper() {
        return provideResourceHelperProvider.get();
    }

    /**
     * Builds a new cleaner on each call. The argument order must match the ModuleDataCleaner
     * constructor: context, timeline store updater, timeline item database, account manager, sync
     * database, transfer database, video cache, then the cloud-core cleaner. Each provider is
     * queried once per call, in that order, and getCloudCoreDataCleaner runs last.
     */
    @Override
    public ModuleDataCleaner getModuleDataCleaner() {
        return new ModuleDataCleaner(provideApplicationContextProvider.get(), timelineStoreUpdaterProvider.get(), timelineItemDatabaseProvider.get(), provideOnlineStorageAccountManagerProvider.get(), provideSyncDatabaseAccessorProvider.get(), provideTransferDatabaseHelperProvider.get(), videoCacheProvider.get(), getCloudCoreDataCleaner());
    }

    /**
     * Every inject overload below passes its target to a matching private inject method, which
     * fills the target's members. The overload is chosen by the static type of the argument. A
     * subclass instance passed as its base type, for example a ResourceListFragment passed as
     * BaseResourceListFragment, gets only the base-type injection.
     */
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

    /**
     * The base activity has its own overload. Subclasses such as TargetOperationActivity have
     * separate entries, so each must be injected through its own type to receive its extra
     * members.
     */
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

    /**
     * Separate from the ResourceListFragment, TrashListFragment and TargetResourceListFragment
     * overloads. Which members are filled depends on the declared type at the call site.
     */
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

    @Override
    public void inject(BootReceiver target) {
        injectBootReceiver(target);
    }

    /**
     * UploadItem and DownloadItem are plain item objects, not Android components, yet they are
     * filled through this component the same way.
     */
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

    @Override
    public void inject(TransferNotificationBuilder target) {
        injectTransferNotificationBuilder(target);
    }

    /**
     * Upload and download transfer objects each have their own inject entry, so adding another
     * transfer type needs its own overload here and in LiveApplicationComponent.
     */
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

    /**
     * AppSettingsModule is a member-injection target here, not a provider of bindings.
     */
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

    /**
     * Covers activities declared as AccountStateAwareActivity. A subclass passed with its concrete
     * type uses that type's overload if one exists.
     */
    @Override
    public void inject(AccountStateAwareActivity target) {
        injectAccountStateAwareActivity(target);
    }

    @Override
    public void inject(ShareDetailActivity target) {
        injectShareDetailActivity(target);
    }

    /**
     * FileModule is injected like any other target. Its members become usable only after this
     * call.
     */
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
}

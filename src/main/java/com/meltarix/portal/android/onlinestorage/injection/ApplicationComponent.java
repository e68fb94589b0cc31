/*
 * Declares the single contract through which this module's classes reach their collaborators,
 * using two kinds of members side by side. The zero-argument accessors each return an object of
 * one type: platform handles, an HTTP client, configuration, helpers and managers. The void inject
 * overloads each take one instance of a specific activity, fragment, view holder, job, service or
 * helper class. As an interface it fixes only these signatures. How the objects are built, and
 * whether repeated calls return one shared instance, is decided by whichever class implements it.
 */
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
import com.meltarix.portal.android.onlinestorage.adapter.TargetViewHolder;
import com.meltarix.portal.android.onlinestorage.advertising.onboarding.OnboardingActivity;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PclDisplayer;
import com.meltarix.portal.android.onlinestorage.announcments.PushAnnouncementDialog;
import com.meltarix.portal.android.onlinestorage.config.AppSettingsPreferences;
import com.meltarix.portal.android.onlinestorage.config.RegistrationConfig;
import com.meltarix.portal.android.onlinestorage.config.TrafficControlConfig;
import com.meltarix.portal.android.onlinestorage.config.cocos.ApplyAppSettingsCommandProvider;
import com.meltarix.portal.android.onlinestorage.explorer.ExplorerFragment;
import com.meltarix.portal.android.onlinestorage.fragment.AttentionMessageOnboardingFragment;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogFragment;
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
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.NavigationManager;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ResourceBrowserFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ResourceListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.TargetResourceListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.TrashListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.UiManager;
import com.meltarix.portal.android.onlinestorage.fragment.sortorder.SortOrderDialog;
import com.meltarix.portal.android.onlinestorage.jobs.DownloadPclConfigJob;
import com.meltarix.portal.android.onlinestorage.jobs.DownloadServiceStartingJob;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobScheduler;
import com.meltarix.portal.android.onlinestorage.jobs.UploadQueueRetryingJob;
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
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationIntentHandlingService;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.AutoUploadResumingJob;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListActivity;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListPresenter;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.LoadBackupFolderListCommand;
import com.meltarix.portal.android.onlinestorage.mediabrowser.MediaBrowserActivity;
import com.meltarix.portal.android.onlinestorage.mediabrowser.image.ImagePreviewFragment;
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.ExifDataManager;
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.MediaDetailActivity;
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.MediaDetailFragment;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.ExoPlayerWrapper;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoPlayerFragment;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoPreviewFragment;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.modules.FileModule;
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogJob;
import com.meltarix.portal.android.onlinestorage.network.QuotaNetworkExecutor;
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.preferences.SettingsFragment;
import com.meltarix.portal.android.onlinestorage.preferences.about.AboutPreferenceFragment;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferenceFragment;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesPresenter;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.CleanAutouploadCommand;
import com.meltarix.portal.android.onlinestorage.preferences.debugmenu.AppSettingsModule;
import com.meltarix.portal.android.onlinestorage.preferences.general.GeneralPreferenceFragment;
import com.meltarix.portal.android.onlinestorage.preferences.general.GeneralPreferencesActivity;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqCocosJob;
import com.meltarix.portal.android.onlinestorage.preferences.help.HelpAndFeedbackFragment;
import com.meltarix.portal.android.onlinestorage.preferences.notifications.NotificationPreferencesFragment;
import com.meltarix.portal.android.onlinestorage.receiver.OnModuleAppUpdateReceiver;
import com.meltarix.portal.android.onlinestorage.restfsrepository.FullRestFSClientImpl;
import com.meltarix.portal.android.onlinestorage.search.search.SearchActivity;
import com.meltarix.portal.android.onlinestorage.search.search.SearchFragment;
import com.meltarix.portal.android.onlinestorage.search.stabletimeline.StableTimelineFragment;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineFragment;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchDialogFragment;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchFragment;
import com.meltarix.portal.android.onlinestorage.search.timeline.backupdialog.BackupDialog;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineSectionWithStatusViewHolder;
import com.meltarix.portal.android.onlinestorage.service.DownloadService;
import com.meltarix.portal.android.onlinestorage.service.QueueWorkerService;
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareActivity;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.SharesFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.external.ExternalSharesFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.external.OpenShareInBrowserFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.external.adapter.ExternalShareListViewHolder;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.InternalSharesFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.adapter.InternalShareListViewHolder;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerActivity;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerFragment;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateDownloadTransfer;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateUploadTransfer;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationBuilder;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationManager;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkDownloadService;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkUploadService;
import com.meltarix.portal.android.onlinestorage.transfer.service.DownloadItem;
import com.meltarix.portal.android.onlinestorage.transfer.service.TransferService;
import com.meltarix.portal.android.onlinestorage.transfer.service.UploadItem;
import com.meltarix.portal.android.onlinestorage.transfer.ui.DownloadQueueFragment;
import com.meltarix.portal.android.onlinestorage.transfer.ui.UploadQueueFragment;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPerformer;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPreferences;
import com.meltarix.portal.android.onlinestorage.utils.BadCredentialsDialog;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;
import com.meltarix.portal.android.onlinestorage.utils.ModuleDataCleaner;

import okhttp3.OkHttpClient;

/**
 * Its methods are implicitly public and abstract, so an implementing class must declare each one
 * public and define every one of them. Adding a method here stops every implementation from
 * compiling until that method is supplied as well.
 */
public interface ApplicationComponent {

    /**
     * Which kind of Context comes back, application or activity, is not fixed by this signature.
     * An object that outlives a screen should therefore not hold on to it if it might be an
     * Activity, because Android would then keep that Activity and its views in memory.
     */
    Context getContext();

    /**
     * A Handler runs posted Runnables and messages one at a time, in queue order, on the thread of
     * the Looper it is bound to. Anything posted through it should stay short, since it delays
     * everything else queued on that thread.
     */
    Handler getMainThreadHandler();

    /**
     * Directories, CrashReporter and the later HostApi come from the separate moduleintegrator
     * host package. The other return types belong to this module, to the Android platform or to
     * OkHttp, so a change to those three host types reaches beyond this module's own code.
     */
    Directories getDirectories();

    CrashReporter getCrashReporter();

    Tracker getTracker();

    CustomTabsLauncher getCustomTabsLauncher();

    ModuleDataCleaner getModuleDataCleaner();

    /**
     * An OkHttpClient carries its own connection pool and dispatcher. Deriving a variant with
     * newBuilder() on the returned client, for example to change timeouts, shares those pools,
     * while constructing a fresh OkHttpClient allocates new ones.
     */
    OkHttpClient getOkHttpClient();

    RegistrationConfig getRegistrationConfig();

    TrafficControlConfig getTrafficControlConfig();

    /**
     * This type, AppSettingsPreferences just below and AutoUploadManager further on are each both
     * returned by an accessor and accepted by an inject overload. An implementation must therefore
     * cover both roles for these three types: handing out an instance, and taking one that was
     * created elsewhere.
     */
    ApplyAppSettingsCommandProvider getApplyAppSettingsCommandProvider();

    AppSettingsPreferences getAppSettingsPreferences();

    /**
     * PresenterProvider has no import, so it resolves to a type in this same injection package.
     */
    PresenterProvider getPresenterProvider();

    ResourceHelper getResourceHelper();

    AutoUploadManager getAutoUploadManager();

    QuotaNetworkExecutor getQuotaNetworkExecutor();

    TransferQueueHelper getTransferQueueHelper();

    FileNotificationManager getFileNotificationManager();

    HostApi getHostApi();

    OnlineStorageAccountManager getOnlineStorageAccountManager();

    /**
     * Every inject method shares one name, so Java picks the overload from the argument's
     * compile-time type, not its runtime class. A call of inject(this) written inside a base class
     * selects the base class's overload, even when the running object is a subclass with an
     * overload of its own.
     */
    void inject(DeleteAccountCommand deleteAccountCommand);

    /**
     * Each overload returns void, so a call reports nothing back to its caller. Whatever it does
     * can only show up as changes to the object passed in or to state held elsewhere.
     */
    void inject(AccountInfoActivity accountInfoActivity);

    void inject(AccountStateAwareActivity accountStateAwareActivity);

    void inject(BaseFileListActivity baseFileListActivity);

    void inject(ResourceBrowserActivity resourceBrowserActivity);

    void inject(TargetOperationActivity targetOperationActivity);

    /**
     * A bare null literal passed to inject does not compile unless one overload's parameter type
     * is a subtype of all the others. Otherwise no overload is most specific, and the call is
     * rejected as ambiguous.
     */
    void inject(ResourceGridViewHolder resourceGridViewHolder);

    void inject(ResourceViewHolder resourceViewHolder);

    void inject(TargetViewHolder targetViewHolder);

    void inject(OnboardingActivity onboardingActivity);

    void inject(PclDisplayer pclDisplayer);

    void inject(PushAnnouncementDialog pushAnnouncementDialog);

    void inject(AppSettingsPreferences appSettingsPreferences);

    void inject(ApplyAppSettingsCommandProvider applyAppSettingsCommandProvider);

    void inject(ExplorerFragment explorerFragment);

    void inject(AttentionMessageOnboardingFragment attentionMessageOnboardingFragment);

    void inject(ConfirmationDialogFragment confirmationDialogFragment);

    void inject(DeleteAccountConfirmationFragment deleteAccountConfirmationFragment);

    void inject(ForceUpdateFragment forceUpdateFragment);

    void inject(PrepareFilesToUploadFragment prepareFilesToUploadFragment);

    void inject(ResourceNameDialogFragment resourceNameDialogFragment);

    void inject(TargetOperationConflictResolutionDialogFragment targetOperationConflictResolutionDialogFragment);

    void inject(NavigationDrawerFragment navigationDrawerFragment);

    void inject(SmartDriveFragment smartDriveFragment);

    /**
     * Where a class and one of its own subclasses both have overloads here, the overload used
     * depends on how the call site types its argument. The same object can therefore be handled by
     * different overloads from different call sites.
     */
    void inject(BaseResourceListFragment baseResourceListFragment);

    void inject(ContentManager contentManager);

    void inject(FileActionsManager fileActionsManager);

    void inject(NavigationManager navigationManager);

    void inject(ResourceBrowserFragment resourceBrowserFragment);

    void inject(ResourceListFragment resourceListFragment);

    void inject(TargetResourceListFragment targetResourceListFragment);

    void inject(TrashListFragment trashListFragment);

    void inject(UiManager uiManager);

    void inject(SortOrderDialog sortOrderDialog);

    void inject(DownloadPclConfigJob downloadPclConfigJob);

    void inject(DownloadServiceStartingJob downloadServiceStartingJob);

    void inject(ModuleJobScheduler moduleJobScheduler);

    void inject(UploadQueueRetryingJob uploadQueueRetryingJob);

    void inject(UploadServiceStartingJob uploadServiceStartingJob);

    void inject(AppSettingsCocosJob appSettingsCocosJob);

    void inject(AutoUploadManager autoUploadManager);

    void inject(BackupFolderHelperTools backupFolderHelperTools);

    void inject(BackupFolderManager backupFolderManager);

    void inject(BootReceiver bootReceiver);

    void inject(MediaBackupService mediaBackupService);

    void inject(MediaContentObserverJobService mediaContentObserverJobService);

    void inject(MediaStoreHelper mediaStoreHelper);

    void inject(MediaUploader mediaUploader);

    void inject(NotificationIntentHandlingService notificationIntentHandlingService);

    void inject(AutoUploadResumingJob autoUploadResumingJob);

    void inject(BackupFolderListActivity backupFolderListActivity);

    void inject(BackupFolderListPresenter backupFolderListPresenter);

    void inject(LoadBackupFolderListCommand loadBackupFolderListCommand);

    void inject(MediaBrowserActivity mediaBrowserActivity);

    void inject(ImagePreviewFragment imagePreviewFragment);

    void inject(ExifDataManager exifDataManager);

    void inject(MediaDetailActivity mediaDetailActivity);

    void inject(MediaDetailFragment mediaDetailFragment);

    void inject(ExoPlayerWrapper exoPlayerWrapper);

    void inject(VideoPlayerFragment videoPlayerFragment);

    void inject(VideoPreviewFragment videoPreviewFragment);

    void inject(FileModule fileModule);

    void inject(MonitoringLogJob monitoringLogJob);

    void inject(SettingsFragment settingsFragment);

    void inject(AboutPreferenceFragment aboutPreferenceFragment);

    void inject(AutouploadPreferenceFragment autouploadPreferenceFragment);

    void inject(AutouploadPreferencesPresenter autouploadPreferencesPresenter);

    void inject(CleanAutouploadCommand cleanAutouploadCommand);

    void inject(AppSettingsModule appSettingsModule);

    void inject(GeneralPreferenceFragment generalPreferenceFragment);

    void inject(GeneralPreferencesActivity generalPreferencesActivity);

    void inject(FaqCocosJob faqCocosJob);

    void inject(HelpAndFeedbackFragment helpAndFeedbackFragment);

    void inject(NotificationPreferencesFragment notificationPreferencesFragment);

    void inject(OnModuleAppUpdateReceiver onModuleAppUpdateReceiver);

    /**
     * When a reference is typed more broadly than the class an overload names, an explicit cast to
     * that class selects the overload. If the object is not actually of that class at runtime, the
     * cast throws ClassCastException before inject is ever reached.
     */
    void inject(FullRestFSClientImpl fullRestFSClientImpl);

    void inject(SearchActivity searchActivity);

    void inject(SearchFragment searchFragment);

    void inject(StableTimelineFragment stableTimelineFragment);

    void inject(TimelineFragment timelineFragment);

    void inject(TimelineSearchDialogFragment timelineSearchDialogFragment);

    void inject(TimelineSearchFragment timelineSearchFragment);

    void inject(BackupDialog backupDialog);

    void inject(TimelineSectionWithStatusViewHolder timelineSectionWithStatusViewHolder);

    void inject(DownloadService downloadService);

    void inject(QueueWorkerService queueWorkerService);

    void inject(ShareDetailActivity shareDetailActivity);

    void inject(ExternalShareActivity externalShareActivity);

    void inject(ExternalShareFragment externalShareFragment);

    void inject(SharesFragment sharesFragment);

    void inject(ExternalSharesFragment externalSharesFragment);

    void inject(OpenShareInBrowserFragment openShareInBrowserFragment);

    void inject(ExternalShareListViewHolder externalShareListViewHolder);

    void inject(InternalSharesFragment internalSharesFragment);

    void inject(InternalShareListViewHolder internalShareListViewHolder);

    void inject(SharingPickerActivity sharingPickerActivity);

    void inject(SharingPickerFragment sharingPickerFragment);

    void inject(CGateDownloadTransfer gateDownloadTransfer);

    void inject(CGateUploadTransfer cGateUploadTransfer);

    void inject(TransferNotificationBuilder transferNotificationBuilder);

    void inject(TransferNotificationManager transferNotificationManager);

    void inject(BulkDownloadService bulkDownloadService);

    void inject(BulkUploadService bulkUploadService);

    void inject(DownloadItem downloadItem);

    void inject(TransferService transferService);

    void inject(UploadItem uploadItem);

    void inject(DownloadQueueFragment downloadQueueFragment);

    void inject(UploadQueueFragment uploadQueueFragment);

    void inject(UpsellingPerformer upsellingPerformer);

    void inject(UpsellingPreferences upsellingPreferences);

    /**
     * The order of declarations in this interface has no effect on overload choice, which depends
     * only on argument types. A new overload can go anywhere, but it must not make an existing
     * call ambiguous, for example by adding a type that an argument's static type also matches
     * with equal specificity.
     */
    void inject(BadCredentialsDialog badCredentialsDialog);
}

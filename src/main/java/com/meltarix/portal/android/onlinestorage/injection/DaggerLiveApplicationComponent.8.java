package com.meltarix.portal.android.onlinestorage.injection;

import android.content.Context;
import android.content.SharedPreferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.activity.ResourceBrowserActivity;
import com.meltarix.portal.android.onlinestorage.activity.ResourceBrowserActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.advertising.onboarding.OnboardingActivity;
import com.meltarix.portal.android.onlinestorage.advertising.onboarding.OnboardingActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.config.cocos.ApplyAppSettingsCommandProvider;
import com.meltarix.portal.android.onlinestorage.fragment.DeleteAccountConfirmationFragment;
import com.meltarix.portal.android.onlinestorage.fragment.DeleteAccountConfirmationFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogEventBus;
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogFragment;
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.TargetOperationConflictResolutionDialogFragment;
import com.meltarix.portal.android.onlinestorage.fragment.TargetOperationConflictResolutionDialogFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.jobs.DownloadPclConfigJob;
import com.meltarix.portal.android.onlinestorage.jobs.DownloadPclConfigJob_MembersInjector;
import com.meltarix.portal.android.onlinestorage.jobs.DownloadServiceStartingJob;
import com.meltarix.portal.android.onlinestorage.jobs.DownloadServiceStartingJob_MembersInjector;
import com.meltarix.portal.android.onlinestorage.jobs.UploadQueueRetryingJob;
import com.meltarix.portal.android.onlinestorage.jobs.UploadQueueRetryingJob_MembersInjector;
import com.meltarix.portal.android.onlinestorage.jobs.UploadServiceStartingJob;
import com.meltarix.portal.android.onlinestorage.jobs.UploadServiceStartingJob_MembersInjector;
import com.meltarix.portal.android.onlinestorage.jobs.config.AppSettingsCocosJob;
import com.meltarix.portal.android.onlinestorage.jobs.config.AppSettingsCocosJob_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadUiState;
import com.meltarix.portal.android.onlinestorage.mediabackup.CameraFolderDetector;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaBackupService;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaBackupService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaContentObserverJobService;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaContentObserverJobService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaObserverExecutor;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.AutoUploadResumingJob;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.AutoUploadResumingJob_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabrowser.DownloadUrlRepository;
import com.meltarix.portal.android.onlinestorage.mediabrowser.MediaBrowserActivity;
import com.meltarix.portal.android.onlinestorage.mediabrowser.MediaBrowserActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabrowser.MediaPreviewBaseFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoPreviewFragment;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoPreviewFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogJob;
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogJob_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.about.AboutPreferenceFragment;
import com.meltarix.portal.android.onlinestorage.preferences.about.AboutPreferenceFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqCocosJob;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqCocosJob_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqCommandProvider;
import com.meltarix.portal.android.onlinestorage.preferences.help.HelpAndFeedbackFragment;
import com.meltarix.portal.android.onlinestorage.preferences.help.HelpAndFeedbackFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.receiver.OnModuleAppUpdateReceiver;
import com.meltarix.portal.android.onlinestorage.receiver.OnModuleAppUpdateReceiver_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.TimelineAlteredEventBus;
import com.meltarix.portal.android.onlinestorage.search.search.SearchActivity;
import com.meltarix.portal.android.onlinestorage.search.search.SearchActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.search.SearchFragment;
import com.meltarix.portal.android.onlinestorage.search.search.SearchFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineFragment;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.list.SharesFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.SharesFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.InternalSharesFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.InternalSharesFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerActivity;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerAdapter;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerFragment;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import javax.inject.Provider;

/**
 * Generated component implementation. Wires dependencies into fragments, activities, jobs,
 * services and receivers of the live application.
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
  private Provider<TimelineAlteredEventBus> timelineAlteredEventBusProvider;

  private Provider<TransferQueueHelper> providerTransferQueueHelperProvider;

  private Provider<ResourceNameDialogEventBus> resourceNameDialogEventBusProvider;

  private Provider<SyncDatabaseHelper> provideSyncDatabaseAccessorProvider;

  private Provider<AutoUploadManager> provideAutoUploadManagerProvider;

  private Provider<DownloadUrlRepository> downloadUrlRepositoryProvider;

  private Provider<Context> provideApplicationContextProvider;

  private Provider<MediaObserverExecutor> mediaObserverExecutorProvider;

  private Provider<AutoUploadUiState> autoUploadUiStateProvider;

  private Provider<OnlineStorageAccountManager> provideOnlineStorageAccountManagerProvider;

  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  private Provider<HostApi> provideHostApiProvider;

  private Provider<Tracker> provideTrackerHelperProvider;

  private Provider<RxCommandExecutor> provideCommandExecutorProvider;

  private Provider<SystemPermission> provideSystemPermissionProvider;

  private Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider;

  private Provider<ApplyAppSettingsCommandProvider> applyAppSettingsCommandProvider;

  private Provider<FaqCommandProvider> faqCommandProvider;

  /**
   * Injects the transfer queue helper and the auto upload manager into a retrying job; the same
   * instance is returned so callers can chain or ignore the result.
   */
  private UploadQueueRetryingJob injectUploadQueueRetryingJob(UploadQueueRetryingJob instance) {
    UploadQueueRetryingJob_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
    UploadQueueRetryingJob_MembersInjector.injectAutoUploadManager(instance, provideAutoUploadManagerProvider.get());
    return instance;
  }

  /**
   * The job receives the application context from the provider, not the context it was created
   * with, so it does not keep a shorter-lived context alive.
   */
  private UploadServiceStartingJob injectUploadServiceStartingJob(UploadServiceStartingJob instance) {
    UploadServiceStartingJob_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  private DownloadServiceStartingJob injectDownloadServiceStartingJob(DownloadServiceStartingJob instance) {
    DownloadServiceStartingJob_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  /**
   * The PCL configuration comes from getCocosPCLConfiguration() on each call, while the context
   * comes from the shared application context provider.
   */
  private DownloadPclConfigJob injectDownloadPclConfigJob(DownloadPclConfigJob instance) {
    DownloadPclConfigJob_MembersInjector.injectPclConfiguration(instance, getCocosPCLConfiguration());
    DownloadPclConfigJob_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  private AutoUploadResumingJob injectAutoUploadResumingJob(AutoUploadResumingJob instance) {
    AutoUploadResumingJob_MembersInjector.injectAutoUploadManager(instance, provideAutoUploadManagerProvider.get());
    return instance;
  }

  /**
   * Store and remote logger config are built through getter methods on each injection; only the
   * account manager is pulled from a provider field.
   */
  private MonitoringLogJob injectMonitoringLogJob(MonitoringLogJob instance) {
    MonitoringLogJob_MembersInjector.injectMonitoringLogStore(instance, getMonitoringLogStore());
    MonitoringLogJob_MembersInjector.injectRemoteLoggerConfig(instance, getRemoteLoggerConfig());
    MonitoringLogJob_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }

  private FaqCocosJob injectFaqCocosJob(FaqCocosJob instance) {
    FaqCocosJob_MembersInjector.injectCommandProvider(instance, faqCommandProvider.get());
    return instance;
  }

  private AppSettingsCocosJob injectAppSettingsCocosJob(AppSettingsCocosJob instance) {
    AppSettingsCocosJob_MembersInjector.injectCocosCommandProvider(instance, applyAppSettingsCommandProvider.get());
    return instance;
  }

  private VideoPreviewFragment injectVideoPreviewFragment(VideoPreviewFragment instance) {
    // The tracker belongs to MediaPreviewBaseFragment and is injected through that base class's
    // injector before the VideoPreviewFragment-specific members.
    MediaPreviewBaseFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    VideoPreviewFragment_MembersInjector.injectDownloadUrlRepository(instance, downloadUrlRepositoryProvider.get());
    VideoPreviewFragment_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    VideoPreviewFragment_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
    return instance;
  }

  private ResourceBrowserActivity injectResourceBrowserActivity(ResourceBrowserActivity instance) {
    ResourceBrowserActivity_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }

  /**
   * TimelineFragment takes the largest set of members; every get* helper here is called once per
   * injection, so each fragment instance receives the objects those helpers return for that call.
   */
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

  private SharingPickerFragment injectSharingPickerFragment(SharingPickerFragment instance) {
    // Two separate SharingPickerAdapter instances are created here, so the regular app list and
    // the binary app list never share one adapter or its item state.
    SharingPickerFragment_MembersInjector.injectAppsListAdapter(instance, new SharingPickerAdapter());
    // This must stay a distinct new SharingPickerAdapter; passing the same object as the line
    // above would make both lists show one data set.
    SharingPickerFragment_MembersInjector.injectAppsListForBinaryAdapter(instance, new SharingPickerAdapter());
    SharingPickerFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    SharingPickerFragment_MembersInjector.injectFileHandler(instance, getFileHandler());
    SharingPickerFragment_MembersInjector.injectViewModelFactory(instance, getSharingPickerViewModelFactory());
    SharingPickerFragment_MembersInjector.injectLabelsProvider(instance, getShareLabelsProvider());
    return instance;
  }

  private DeleteAccountConfirmationFragment injectDeleteAccountConfirmationFragment(DeleteAccountConfirmationFragment instance) {
    DeleteAccountConfirmationFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }

  /**
   * Internal shares view gets file handling, its view model factory and account access; the order
   * of these calls does not matter because each sets a separate field.
   */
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

  private ResourceNameDialogFragment injectResourceNameDialogFragment(ResourceNameDialogFragment instance) {
    ResourceNameDialogFragment_MembersInjector.injectResourceNameDialogEventBus(instance, resourceNameDialogEventBusProvider.get());
    return instance;
  }

  private TargetOperationConflictResolutionDialogFragment injectTargetOperationConflictResolutionDialogFragment(TargetOperationConflictResolutionDialogFragment instance) {
    TargetOperationConflictResolutionDialogFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }

  /**
   * The advertising content observer is obtained through a getter per injection, while the media
   * observer executor comes from its provider field.
   */
  private MediaBackupService injectMediaBackupService(MediaBackupService instance) {
    MediaBackupService_MembersInjector.injectAutoBackupAdvertisingContentObserver(instance, getAutoBackupAdvertisingContentObserver());
    MediaBackupService_MembersInjector.injectMediaObserverExecutor(instance, mediaObserverExecutorProvider.get());
    return instance;
  }

  /**
   * The receiver needs shared preferences and the sync database before handling an app update
   * broadcast; all four members are assigned before the instance is returned.
   */
  private OnModuleAppUpdateReceiver injectOnModuleAppUpdateReceiver(OnModuleAppUpdateReceiver instance) {
    OnModuleAppUpdateReceiver_MembersInjector.injectSharedPreferences(instance, provideSharedPreferencesProvider.get());
    OnModuleAppUpdateReceiver_MembersInjector.injectSyncDatabaseHelper(instance, provideSyncDatabaseAccessorProvider.get());
    // A new CameraFolderDetector is built for every receiver injection, so no detector state
    // carries over between broadcasts.
    OnModuleAppUpdateReceiver_MembersInjector.injectCameraFolderDetector(instance, new CameraFolderDetector());
    OnModuleAppUpdateReceiver_MembersInjector.injectPushAnnouncement(instance, getPushAnnouncement());
    return instance;
  }

  /**
   * The job service receives the command executor, the advertising helper and the permission
   * checker, all from provider fields.
   */
  private MediaContentObserverJobService injectMediaContentObserverJobService(MediaContentObserverJobService instance) {
    MediaContentObserverJobService_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    MediaContentObserverJobService_MembersInjector.injectAutoBackupAdvertising(instance, autoBackupAdvertisingProvider.get());
    MediaContentObserverJobService_MembersInjector.injectSystemPermission(instance, provideSystemPermissionProvider.get());
    return instance;
  }

  private MediaBrowserActivity injectMediaBrowserActivity(MediaBrowserActivity instance) {
    // MediaBrowserActivity gets its base-class AccountStateAwareActivity field first, then its own
    // members, so the account manager is set before any subclass field is assigned.
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    MediaBrowserActivity_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    MediaBrowserActivity_MembersInjector.injectDownloadUrlRepository(instance, downloadUrlRepositoryProvider.get());
    MediaBrowserActivity_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
    MediaBrowserActivity_MembersInjector.injectResourceRepository(instance, getResourceRepository());
    MediaBrowserActivity_MembersInjector.injectTimelineAlteredEventBus(instance, timelineAlteredEventBusProvider.get());
    return instance;
  }

  private SharesFragment injectSharesFragment(SharesFragment instance) {
    SharesFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }

  private OnboardingActivity injectOnboardingActivity(OnboardingActivity instance) {
    OnboardingActivity_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }

  private SearchActivity injectSearchActivity(SearchActivity instance) {
    SearchActivity_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    SearchActivity_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }

  /**
   * SearchFragment mirrors much of TimelineFragment's wiring but uses its own search view model
   * factory.
   */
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

  /**
   * The FAQ config and feedback mail composer are obtained by getter calls, so each fragment
   * instance receives what those getters return at that moment.
   */
  private HelpAndFeedbackFragment injectHelpAndFeedbackFragment(HelpAndFeedbackFragment instance) {
    HelpAndFeedbackFragment_MembersInjector.injectFaqConfig(instance, getFaqConfig());
    HelpAndFeedbackFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    HelpAndFeedbackFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    HelpAndFeedbackFragment_MembersInjector.injectFeedbackMailComposer(instance, getFeedbackMailComposer());
    // Each fragment gets its own CustomTabsLauncher rather than a shared one, since it is
    // constructed directly with new here and in the about fragment.
    HelpAndFeedbackFragment_MembersInjector.injectCustomTabsLauncher(instance, new CustomTabsLauncher());
    return instance;
  }

  /**
   * The development config is injected alongside host access and tracking for the about screen.
   */
  private AboutPreferenceFragment injectAboutPreferenceFragment(AboutPreferenceFragment instance) {
    AboutPreferenceFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    AboutPreferenceFragment_MembersInjector.injectCustomTabsLauncher(instance, new CustomTabsLauncher());
    AboutPreferenceFragment_MembersInjector.injectDevelopmentConfig(instance, getDevelopmentConfig());
    AboutPreferenceFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }

  private SharingPickerActivity injectSharingPickerActivity(SharingPickerActivity instance) {
    // SharingPickerActivity only receives the inherited account manager from
    // AccountStateAwareActivity; no member of its own class is injected here.
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }
}

package com.meltarix.portal.android.onlinestorage.injection;

import android.content.Context;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceViewHolder_MembersInjector;
import com.meltarix.portal.android.onlinestorage.adapter.TargetViewHolder;
import com.meltarix.portal.android.onlinestorage.announcments.PushAnnouncementDialog;
import com.meltarix.portal.android.onlinestorage.announcments.PushAnnouncementDialog_MembersInjector;
import com.meltarix.portal.android.onlinestorage.config.AppSettingsPreferences;
import com.meltarix.portal.android.onlinestorage.config.cocos.ApplyAppSettingsCommandProvider;
import com.meltarix.portal.android.onlinestorage.explorer.ExplorerFragment;
import com.meltarix.portal.android.onlinestorage.explorer.ExplorerFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.AttentionMessageOnboardingFragment;
import com.meltarix.portal.android.onlinestorage.fragment.AttentionMessageOnboardingFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogFragment;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.BaseResourceListFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.NavigationManager;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ResourceBrowserFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ResourceBrowserFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.sortorder.SortOrderDialog;
import com.meltarix.portal.android.onlinestorage.fragment.sortorder.SortOrderDialog_MembersInjector;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule;
import com.meltarix.portal.android.onlinestorage.injection.module.SmartDriveModule;
import com.meltarix.portal.android.onlinestorage.injection.module.TrackerModule;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobScheduler;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadUiState;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.AutoUploadUiStateIconSetter;
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.ExifDataManager;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.ExoPlayerWrapper;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoCacheProvider;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoPlayerFragment;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoPlayerFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.notifications.NotificationPreferencesFragment;
import com.meltarix.portal.android.onlinestorage.preferences.notifications.NotificationPreferencesFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.stabletimeline.StableTimelineFragment;
import com.meltarix.portal.android.onlinestorage.search.stabletimeline.StableTimelineFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchDialogFragment;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchDialogFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchFragment;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.timeline.backupdialog.BackupDialog;
import com.meltarix.portal.android.onlinestorage.search.timeline.backupdialog.BackupDialog_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineSectionWithStatusViewHolder;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineSectionWithStatusViewHolder_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareActivity;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.list.external.ExternalSharesFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.external.ExternalSharesFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.list.external.OpenShareInBrowserFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.external.OpenShareInBrowserFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.list.external.adapter.ExternalShareListViewHolder;
import com.meltarix.portal.android.onlinestorage.shares.list.external.adapter.ExternalShareListViewHolder_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.adapter.InternalShareListViewHolder;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.adapter.InternalShareListViewHolder_MembersInjector;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationManager;
import com.meltarix.portal.android.onlinestorage.utils.BadCredentialsDialog;
import com.meltarix.portal.android.onlinestorage.utils.BadCredentialsDialog_MembersInjector;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Dagger component implementing LiveApplicationComponent. Instances are obtained through the
 * nested Builder, which requires an ApplicationModule and supplies defaults for the tracker and
 * SmartDrive modules.
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
  private final ApplicationModule applicationModule;

  private final SmartDriveModule smartDriveModule;

  /**
   * Providers are held as fields and read with get() inside the inject helpers. They must be
   * assigned before any inject method runs.
   */
  private Provider<Context> provideApplicationContextProvider;

  private Provider<SystemPermission> provideSystemPermissionProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<VideoCacheProvider> videoCacheProvider;

  private Provider<HostApi> provideHostApiProvider;

  private Provider<OnlineStorageAccountManager> provideOnlineStorageAccountManagerProvider;

  private Provider<Tracker> provideTrackerHelperProvider;

  private Provider<RxCommandExecutor> provideCommandExecutorProvider;

  private Provider<TransferQueueHelper> providerTransferQueueHelperProvider;

  private Provider<AutoUploadManager> provideAutoUploadManagerProvider;

  private Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider;

  private Provider<AutoUploadUiState> autoUploadUiStateProvider;

  /**
   * Intentionally empty: calling inject with these types sets no fields on the argument. Anything
   * such a class needs must come from elsewhere, or must be added here together with a matching
   * injector call.
   */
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

  /**
   * Each private inject helper writes every listed member into the given instance and returns that
   * same instance. Every dependency is fetched with Provider.get() at injection time, so the fetch
   * happens once per injected object.
   */
  @SuppressWarnings("unchecked")
  private BackupDialog injectBackupDialog(BackupDialog instance) {
    BackupDialog_MembersInjector.injectAutoUploadUiState(instance,
        autoUploadUiStateProvider.get());
    BackupDialog_MembersInjector.injectTransferQueueHelper(instance,
        providerTransferQueueHelperProvider.get());
    // A new AutoUploadUiStateIconSetter is built for every injected dialog instead of coming from
    // a provider. No two targets ever share one.
    BackupDialog_MembersInjector.injectIconSetter(instance, new AutoUploadUiStateIconSetter());
    BackupDialog_MembersInjector.injectAutoUploadManager(instance,
        provideAutoUploadManagerProvider.get());
    BackupDialog_MembersInjector.injectAccountManager(instance,
        provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }

  @SuppressWarnings("unchecked")
  private TimelineSectionWithStatusViewHolder injectTimelineSectionWithStatusViewHolder(
      TimelineSectionWithStatusViewHolder instance) {
    // As in injectBackupDialog, each view holder gets its own new icon setter, while the
    // AutoUploadUiState still comes from the shared provider.
    TimelineSectionWithStatusViewHolder_MembersInjector.injectBackupIconSetter(instance,
        new AutoUploadUiStateIconSetter());
    TimelineSectionWithStatusViewHolder_MembersInjector.injectAutoUploadUiState(instance,
        autoUploadUiStateProvider.get());
    return instance;
  }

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

  @SuppressWarnings("unchecked")
  private VideoPlayerFragment injectVideoPlayerFragment(VideoPlayerFragment instance) {
    // The video cache and the OkHttpClient are read from their providers each time a player
    // fragment is injected.
    VideoPlayerFragment_MembersInjector.injectVideoCacheProvider(instance, videoCacheProvider.get());
    VideoPlayerFragment_MembersInjector.injectOkHttpClient(instance, provideOkHttpClientProvider.get());
    return instance;
  }

  @SuppressWarnings("unchecked")
  private SortOrderDialog injectSortOrderDialog(SortOrderDialog instance) {
    SortOrderDialog_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    SortOrderDialog_MembersInjector.injectAccountManager(instance,
        provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }

  @SuppressWarnings("unchecked")
  private ExplorerFragment injectExplorerFragment(ExplorerFragment instance) {
    ExplorerFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    // The explorer view model comes from a provider object built by
    // getExplorerViewModelProvider(), not from a field on this component.
    ExplorerFragment_MembersInjector.injectExplorerViewModelProvider(instance, getExplorerViewModelProvider());
    ExplorerFragment_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
    ExplorerFragment_MembersInjector.injectCloudSnackbar(instance, getCloudSnackbar());
    ExplorerFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    return instance;
  }

  @SuppressWarnings("unchecked")
  private ExternalShareActivity injectExternalShareActivity(ExternalShareActivity instance) {
    ExternalShareActivity_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    ExternalShareActivity_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    ExternalShareActivity_MembersInjector.injectShareUrlConstructor(instance, getShareUrlConstructor());
    ExternalShareActivity_MembersInjector.injectUserInfoRepository(instance, getUserInfoRepository());
    return instance;
  }

  @SuppressWarnings("unchecked")
  private ExternalShareListViewHolder injectExternalShareListViewHolder(
      ExternalShareListViewHolder instance) {
    // A fresh ShareExpirityDecider is created per view holder on every injection.
    ExternalShareListViewHolder_MembersInjector.injectShareExpirityDecider(instance, new ShareExpirityDecider());
    ExternalShareListViewHolder_MembersInjector.injectShareLabelsProvider(instance, getShareLabelsProvider());
    return instance;
  }

  @SuppressWarnings("unchecked")
  private ExternalSharesFragment injectExternalSharesFragment(ExternalSharesFragment instance) {
    ExternalSharesFragment_MembersInjector.injectExternalSharesViewModelFactory(instance, getExternalSharesViewModelFactory());
    ExternalSharesFragment_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
    ExternalSharesFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    ExternalSharesFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    return instance;
  }

  @SuppressWarnings("unchecked")
  private InternalShareListViewHolder injectInternalShareListViewHolder(
      InternalShareListViewHolder instance) {
    // InternalShareListViewHolder gets its ShareExpirityDecider through
    // ResourceViewHolder_MembersInjector, the injector for its superclass, before its own field is
    // set. Keep this call if the class hierarchy stays the same, or the inherited field stays
    // unset.
    ResourceViewHolder_MembersInjector.injectShareExpirityDecider(instance, new ShareExpirityDecider());
    InternalShareListViewHolder_MembersInjector.injectShareLabelsProvider(instance, getShareLabelsProvider());
    return instance;
  }

  @SuppressWarnings("unchecked")
  private OpenShareInBrowserFragment injectOpenShareInBrowserFragment(
      OpenShareInBrowserFragment instance) {
    OpenShareInBrowserFragment_MembersInjector.injectShareUrlConstructor(instance, getShareUrlConstructor());
    return instance;
  }

  @SuppressWarnings("unchecked")
  private ConfirmationDialogFragment injectConfirmationDialogFragment(
      ConfirmationDialogFragment instance) {
    // Every confirmation dialog receives the event bus from confirmationDialogEventBusProvider.
    // Dialogs and the code that listens to them must therefore obtain the bus from the same
    // provider.
    ConfirmationDialogFragment_MembersInjector.injectConfirmationDialogEventBus(instance, confirmationDialogEventBusProvider.get());
    return instance;
  }

  @SuppressWarnings("unchecked")
  private TimelineSearchDialogFragment injectTimelineSearchDialogFragment(
      TimelineSearchDialogFragment instance) {
    TimelineSearchDialogFragment_MembersInjector.injectTimelineSearchResultsViewModelFactory(instance, getTimelineSearchDialogViewModelFactory());
    return instance;
  }

  @SuppressWarnings("unchecked")
  private ResourceBrowserFragment injectResourceBrowserFragment(ResourceBrowserFragment instance) {
    // Fields declared on the base list fragment are set first through
    // BaseResourceListFragment_MembersInjector. Only after that is the one field declared on
    // ResourceBrowserFragment set.
    BaseResourceListFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    // Injects the application Context from provideApplicationContextProvider, not the hosting
    // activity.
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

  @SuppressWarnings("unchecked")
  private TimelineSearchFragment injectTimelineSearchFragment(TimelineSearchFragment instance) {
    TimelineSearchFragment_MembersInjector.injectViewModelFactory(instance, getTimelineSearchViewModelFactory());
    TimelineSearchFragment_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
    return instance;
  }

  @SuppressWarnings("unchecked")
  private NotificationPreferencesFragment injectNotificationPreferencesFragment(
      NotificationPreferencesFragment instance) {
    NotificationPreferencesFragment_MembersInjector.injectCloudPush(instance, getCloudPush());
    return instance;
  }

  @SuppressWarnings("unchecked")
  private PushAnnouncementDialog injectPushAnnouncementDialog(PushAnnouncementDialog instance) {
    PushAnnouncementDialog_MembersInjector.injectPushAnnouncement(instance, getPushAnnouncement());
    return instance;
  }

  @SuppressWarnings("unchecked")
  private AttentionMessageOnboardingFragment injectAttentionMessageOnboardingFragment(
      AttentionMessageOnboardingFragment instance) {
    AttentionMessageOnboardingFragment_MembersInjector.injectOnboarding(instance, getOnboarding());
    AttentionMessageOnboardingFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }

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
    private SmartDriveModule smartDriveModule;

    private ApplicationModule applicationModule;

    private TrackerModule trackerModule;

    /**
     * Private, so a Builder can only be created from inside this class.
     */
    private Builder() {
    }

    /**
     * Rejects null at once through checkNotNull, so a missing module fails at the setter call
     * rather than later inside build().
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder trackerModule(TrackerModule trackerModule) {
      this.trackerModule = Preconditions.checkNotNull(trackerModule);
      return this;
    }

    public Builder smartDriveModule(SmartDriveModule smartDriveModule) {
      this.smartDriveModule = Preconditions.checkNotNull(smartDriveModule);
      return this;
    }

    /**
     * Only applicationModule is mandatory: checkBuilderRequirement throws if it was never set. The
     * tracker and SmartDrive modules fall back to fresh default instances, so callers only pass
     * them to override the defaults.
     */
    public LiveApplicationComponent build() {
      // The module class is passed so that the failure message names the missing module.
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      // The default is filled in here rather than at field declaration, so an explicit
      // trackerModule(...) call always wins over the default, whatever order the setters were
      // called in.
      if (trackerModule == null) {
        this.trackerModule = new TrackerModule();
      }
      if (smartDriveModule == null) {
        this.smartDriveModule = new SmartDriveModule();
      }
      return new DaggerLiveApplicationComponent(applicationModule, trackerModule, smartDriveModule);
    }
  }
}

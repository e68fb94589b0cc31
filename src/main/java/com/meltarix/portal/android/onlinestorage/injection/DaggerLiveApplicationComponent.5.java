package com.meltarix.portal.android.onlinestorage.injection;

import android.content.Context;
import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.activity.BaseFileListActivity;
import com.meltarix.portal.android.onlinestorage.activity.BaseFileListActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.activity.TargetOperationActivity;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceGridViewHolder;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceGridViewHolder_MembersInjector;
import com.meltarix.portal.android.onlinestorage.advertising.onboarding.OnboardingActivity;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PclDisplayer;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PclDisplayer_MembersInjector;
import com.meltarix.portal.android.onlinestorage.announcments.PushAnnouncementDialog;
import com.meltarix.portal.android.onlinestorage.explorer.ExplorerFragment;
import com.meltarix.portal.android.onlinestorage.fragment.AttentionMessageOnboardingFragment;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogFragment;
import com.meltarix.portal.android.onlinestorage.fragment.PrepareFilesToUploadFragment;
import com.meltarix.portal.android.onlinestorage.fragment.PrepareFilesToUploadFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.BaseResourceListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.BaseResourceListFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ResourceBrowserFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ResourceListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ResourceListFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.TrashListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.TrashListFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.sortorder.SortOrderDialog;
import com.meltarix.portal.android.onlinestorage.jobs.UploadQueueRetryingJob;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderHelperTools;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderHelperTools_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.CameraFolderDetector;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaUploader;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaUploader_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.StoragePermissionRevokedEventBus;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.AutoUploadResumingJob;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListActivity;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListPresenter;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListPresenter_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.LoadBackupFolderListCommand;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.LoadBackupFolderListCommand_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoPlayerFragment;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqCocosJob;
import com.meltarix.portal.android.onlinestorage.preferences.help.HelpAndFeedbackFragment;
import com.meltarix.portal.android.onlinestorage.preferences.notifications.NotificationPreferencesFragment;
import com.meltarix.portal.android.onlinestorage.search.stabletimeline.StableTimelineFragment;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchDialogFragment;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineSearchFragment;
import com.meltarix.portal.android.onlinestorage.search.timeline.backupdialog.BackupDialog;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineSectionWithStatusViewHolder;
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareActivity;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareFragment;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.list.external.ExternalSharesFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.external.OpenShareInBrowserFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.external.adapter.ExternalShareListViewHolder;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.adapter.InternalShareListViewHolder;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerFragment;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.CancellableExecutor;
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.utils.BadCredentialsDialog;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import javax.inject.Provider;

/**
 * This Dagger component holds one Provider per shared dependency. Each private inject method reads
 * those providers with get() when an object is injected, so whether two injected objects share an
 * instance depends on how the provider was bound, not on this class.
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
	private Provider<SystemPermission> provideSystemPermissionProvider;

	private Provider<Context> provideApplicationContextProvider;

	private Provider<NotificationManager> provideNotificationManagerProvider;

	private Provider<SyncDatabaseHelper> provideSyncDatabaseAccessorProvider;

	private Provider<PresenterProvider> providePresenterProvider;

	private Provider<Tracker> provideTrackerHelperProvider;

	private Provider<AutoUploadManager> provideAutoUploadManagerProvider;

	private Provider<RxCommandExecutor> provideCommandExecutorProvider;

	private Provider<CancellableExecutor> provideTransferServiceExecutorProvider;

	private Provider<OnlineStorageAccountManager> provideOnlineStorageAccountManagerProvider;

	private Provider<TransferHelper> transferHelperProvider;

	private Provider<ResourceHelper> provideResourceHelperProvider;

	private Provider<TransferQueueHelper> providerTransferQueueHelperProvider;

	private Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider;

	private Provider<HostApi> provideHostApiProvider;

	private Provider<PCLProvider> providePCLProvider;

	private Provider<StoragePermissionRevokedEventBus> storagePermissionRevokedEventBusProvider;

	/**
	 * The public inject overrides implement LiveApplicationComponent and only forward to a private
	 * helper. The helper's returned instance is ignored, because the argument object itself is
	 * filled in place.
	 */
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

	/**
	 * The superclass member, the account manager from AccountStateAwareActivity, is injected
	 * before the activity's own presenter provider and tracker.
	 */
	private BackupFolderListActivity injectBackupFolderListActivity(final BackupFolderListActivity instance) {
		AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, this.provideOnlineStorageAccountManagerProvider.get());
		BackupFolderListActivity_MembersInjector.injectPresenterProvider(instance, this.providePresenterProvider.get());
		BackupFolderListActivity_MembersInjector.injectTracker(instance, this.provideTrackerHelperProvider.get());
		return instance;
	}

	/**
	 * The command only receives the sync database helper, the same provider that feeds
	 * BackupFolderListPresenter, MediaUploader and BackupFolderHelperTools.
	 */
	private LoadBackupFolderListCommand injectLoadBackupFolderListCommand(final LoadBackupFolderListCommand instance) {
		LoadBackupFolderListCommand_MembersInjector.injectSyncDatabaseHelper(instance, this.provideSyncDatabaseAccessorProvider.get());
		return instance;
	}

	/**
	 * The presenter gets the database helper, the auto-upload manager and the command executor.
	 * Each value is read with get() at injection time, not stored by this component.
	 */
	private BackupFolderListPresenter injectBackupFolderListPresenter(final BackupFolderListPresenter instance) {
		BackupFolderListPresenter_MembersInjector.injectSyncDatabaseHelper(instance, this.provideSyncDatabaseAccessorProvider.get());
		BackupFolderListPresenter_MembersInjector.injectAutoUploadManager(instance, this.provideAutoUploadManagerProvider.get());
		BackupFolderListPresenter_MembersInjector.injectRxCommandExecutor(instance, this.provideCommandExecutorProvider.get());
		return instance;
	}

	/**
	 * The context injected here is the application context from provideApplicationContextProvider,
	 * not an activity context. The helper can therefore keep it beyond any single screen.
	 */
	private BackupFolderHelperTools injectBackupFolderHelperTools(final BackupFolderHelperTools instance) {
		BackupFolderHelperTools_MembersInjector.injectContext(instance, this.provideApplicationContextProvider.get());
		BackupFolderHelperTools_MembersInjector.injectSyncDatabaseHelper(instance, this.provideSyncDatabaseAccessorProvider.get());
		BackupFolderHelperTools_MembersInjector.injectNotificationManager(instance, this.provideNotificationManagerProvider.get());
		BackupFolderHelperTools_MembersInjector.injectSystemPermission(instance, this.provideSystemPermissionProvider.get());
		// A fresh CameraFolderDetector is built with new for every injection instead of coming
		// from a provider. Each BackupFolderHelperTools therefore gets its own detector, which is
		// never shared.
		BackupFolderHelperTools_MembersInjector.injectCameraFolderDetector(instance, new CameraFolderDetector());
		return instance;
	}

	/**
	 * MediaUploader receives seven members. Leaving one out would leave that field null, because
	 * member injection only fills what is listed here.
	 */
	private MediaUploader injectMediaUploader(final MediaUploader instance) {
		MediaUploader_MembersInjector.injectSyncDatabaseHelper(instance, this.provideSyncDatabaseAccessorProvider.get());
		MediaUploader_MembersInjector.injectTransferServiceExecutor(instance, this.provideTransferServiceExecutorProvider.get());
		MediaUploader_MembersInjector.injectAutoUploadManager(instance, this.provideAutoUploadManagerProvider.get());
		MediaUploader_MembersInjector.injectSystemPermission(instance, this.provideSystemPermissionProvider.get());
		MediaUploader_MembersInjector.injectAccountManager(instance, this.provideOnlineStorageAccountManagerProvider.get());
		// The backup tracking helper comes from a getter method, not a Provider field. It is
		// assembled at the moment this line runs, once per MediaUploader injection.
		MediaUploader_MembersInjector.injectBackupTrackingHelper(instance, getBackupTrackingHelper());
		MediaUploader_MembersInjector.injectStoragePermissionRevokedEventBus(instance, this.storagePermissionRevokedEventBusProvider.get());
		return instance;
	}

	private BaseFileListActivity injectBaseFileListActivity(final BaseFileListActivity instance) {
		AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, this.provideOnlineStorageAccountManagerProvider.get());
		// The login helper is obtained through getLoginHelper() on every injection instead of a
		// cached provider.
		BaseFileListActivity_MembersInjector.injectLoginHelper(instance, getLoginHelper());
		return instance;
	}

	/**
	 * TargetOperationActivity is filled through AccountStateAwareActivity_MembersInjector and
	 * BaseFileListActivity_MembersInjector. Those calls only compile while it stays assignable to
	 * both of those parameter types.
	 */
	private TargetOperationActivity injectTargetOperationActivity(final TargetOperationActivity instance) {
		AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, this.provideOnlineStorageAccountManagerProvider.get());
		BaseFileListActivity_MembersInjector.injectLoginHelper(instance, getLoginHelper());
		return instance;
	}

	/**
	 * The transfer helper comes from a provider field, while the file import helper is built
	 * through getFileImportHelper() on every call.
	 */
	private PrepareFilesToUploadFragment injectPrepareFilesToUploadFragment(final PrepareFilesToUploadFragment instance) {
		PrepareFilesToUploadFragment_MembersInjector.injectTransferHelper(instance, this.transferHelperProvider.get());
		PrepareFilesToUploadFragment_MembersInjector.injectFileImportHelper(instance, getFileImportHelper());
		return instance;
	}

	/**
	 * PclDisplayer needs both the PCL provider and the host API, each taken from its provider with
	 * one get() call per injection.
	 */
	private PclDisplayer injectPclDisplayer(final PclDisplayer instance) {
		PclDisplayer_MembersInjector.injectPclProvider(instance, this.providePCLProvider.get());
		PclDisplayer_MembersInjector.injectHostApi(instance, this.provideHostApiProvider.get());
		return instance;
	}

	/**
	 * The ten base-class members are injected first through
	 * BaseResourceListFragment_MembersInjector, then the ResourceListFragment-specific ones. If a
	 * member is added to BaseResourceListFragment, it must be added here, in
	 * injectTrashListFragment and in injectBaseResourceListFragment, or that subclass is left with
	 * a null field.
	 */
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
		ResourceListFragment_MembersInjector.injectPclProvider(instance, this.providePCLProvider.get());
		// The PCL action executor and the PCL displayer are built through getter methods, while
		// the PCL provider itself comes from the providePCLProvider field. All three must refer to
		// the same kind of PCL content for the list to show it.
		ResourceListFragment_MembersInjector.injectOnlineStoragePclActionExecutor(instance, getOnlineStoragePclActionExecutor());
		ResourceListFragment_MembersInjector.injectPclDisplayer(instance, getPclDisplayer());
		ResourceListFragment_MembersInjector.injectResourceHelper(instance, this.provideResourceHelperProvider.get());
		// The account manager is set a second time, through the subclass's own injector, after the
		// base-class field has already been filled from the same provider. Both fields end up with
		// whatever the provider returns on each get() call.
		ResourceListFragment_MembersInjector.injectOnlineStorageAccountManager(instance, this.provideOnlineStorageAccountManagerProvider.get());
		return instance;
	}

	private ExternalShareFragment injectExternalShareFragment(final ExternalShareFragment instance) {
		// The view model factory is built through getExternalShareViewModelFactory() for each
		// fragment injection, so two fragments injected one after the other each get the result of
		// a separate call.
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

	/**
	 * The tracker comes from the shared provider, while the expiry decider is created new on each
	 * call.
	 */
	private ResourceGridViewHolder injectResourceGridViewHolder(final ResourceGridViewHolder instance) {
		ResourceGridViewHolder_MembersInjector.injectTracker(instance, this.provideTrackerHelperProvider.get());
		// Each view holder receives its own new ShareExpirityDecider. With many holders bound in a
		// grid, one decider is allocated per injection.
		ResourceGridViewHolder_MembersInjector.injectShareExpirityDecider(instance, new ShareExpirityDecider());
		return instance;
	}

	/**
	 * This helper fills the same ten members that the ResourceListFragment and TrashListFragment
	 * helpers set first. All three lists have to change together.
	 */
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

	/**
	 * TrashListFragment repeats every base-class injection of injectBaseResourceListFragment. It
	 * then adds only the confirmation dialog event bus, so the trash list and the confirmation
	 * dialogs can exchange events through the instance that provider returns.
	 */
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
		// The subclass member is set last, after every base-class member is already in place.
		TrashListFragment_MembersInjector.injectConfirmationDialogEventBus(instance, this.confirmationDialogEventBusProvider.get());
		return instance;
	}

}

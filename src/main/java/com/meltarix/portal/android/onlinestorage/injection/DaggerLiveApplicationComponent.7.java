package com.meltarix.portal.android.onlinestorage.injection;

import android.content.Context;
import android.content.SharedPreferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.Directories;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.DeleteAccountCommand;
import com.meltarix.portal.android.onlinestorage.account.DeleteAccountCommand_MembersInjector;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.activity.AccountInfoActivity;
import com.meltarix.portal.android.onlinestorage.activity.AccountInfoActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity;
import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceViewHolder;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceViewHolder_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.NavigationDrawerFragment;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.NavigationDrawerFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.SmartDriveFragment;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.SmartDriveFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ContentManager;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ContentManager_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileActionsManager;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileActionsManager_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.UiManager;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.UiManager_MembersInjector;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobScheduler;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaStoreHelper;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaStoreHelper_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.StoragePermissionRevokedEventBus;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.MediaDetailActivity;
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.MediaDetailFragment;
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.MediaDetailFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.modules.FileModule;
import com.meltarix.portal.android.onlinestorage.modules.FileModule_MembersInjector;
import com.meltarix.portal.android.onlinestorage.modules.OnlineStorageIntentResolver;
import com.meltarix.portal.android.onlinestorage.monitoring.categories.usage.UsageMonitoring;
import com.meltarix.portal.android.onlinestorage.preferences.SettingsFragment;
import com.meltarix.portal.android.onlinestorage.preferences.SettingsFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.CleanAutouploadCommand;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.CleanAutouploadCommand_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.general.GeneralPreferenceFragment;
import com.meltarix.portal.android.onlinestorage.preferences.general.GeneralPreferenceFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.general.GeneralPreferencesActivity;
import com.meltarix.portal.android.onlinestorage.restfsrepository.FullRestFSClientImpl;
import com.meltarix.portal.android.onlinestorage.restfsrepository.FullRestFSClientImpl_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity;
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.notification.QuotaNotificationBuilder;
import com.meltarix.portal.android.onlinestorage.transfer.ui.DownloadQueueFragment;
import com.meltarix.portal.android.onlinestorage.transfer.ui.DownloadQueueFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.ui.UploadQueueFragment;
import com.meltarix.portal.android.onlinestorage.transfer.ui.UploadQueueFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPerformer;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPerformer_MembersInjector;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPreferences;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPreferences_MembersInjector;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import javax.inject.Provider;

/**
 * Holds private helpers that inject dependencies into individual app classes, using the providers
 * declared on the component.
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
  private Provider<Context> provideApplicationContextProvider;

  private Provider<SystemPermission> provideSystemPermissionProvider;

  private Provider<OnlineStorageAccountManager> provideOnlineStorageAccountManagerProvider;

  private Provider<RxCommandExecutor> provideCommandExecutorProvider;

  private Provider<Tracker> provideTrackerHelperProvider;

  private Provider<TransferHelper> transferHelperProvider;

  private Provider<NetworkUtils> provideNetworkUtilsProvider;

  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  private Provider<HostApi> provideHostApiProvider;

  private Provider<ResourceHelper> provideResourceHelperProvider;

  private Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider;

  private Provider<UpsellingPerformer> provideUpsellingPerformerProvider;

  private Provider<TransferQueueHelper> providerTransferQueueHelperProvider;

  private Provider<AutoUploadManager> provideAutoUploadManagerProvider;

  private Provider<FileModule> provideFileModuleProvider;

  private Provider<ModuleJobScheduler> provideModuleJobSchedulerProvider;

  private Provider<Directories> provideDirectoriesProvider;

  private Provider<SyncDatabaseHelper> provideSyncDatabaseAccessorProvider;

  private Provider<UsageMonitoring> usageMonitoringProvider;

  private Provider<OnlineStorageIntentResolver> onlineStorageIntentResolverProvider;

  private Provider<StoragePermissionRevokedEventBus> storagePermissionRevokedEventBusProvider;

  private Provider<QuotaNotificationBuilder> quotaNotificationBuilderProvider;

  /**
   * Sets every injectable field of the fragment from the component's providers and returns the
   * same instance it was given, so callers can chain it. Each value comes from a provider's get()
   * call at injection time. Whether two injected objects share one instance depends on how that
   * provider is scoped, not on this method.
   */
  private GeneralPreferenceFragment injectGeneralPreferenceFragment(GeneralPreferenceFragment instance) {
    GeneralPreferenceFragment_MembersInjector.injectPreferences(instance, provideSharedPreferencesProvider.get());
    GeneralPreferenceFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    GeneralPreferenceFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    // The development config comes from a component method instead of a stored provider field, so
    // it is resolved anew on every injection.
    GeneralPreferenceFragment_MembersInjector.injectDevelopmentConfig(instance, getDevelopmentConfig());
    GeneralPreferenceFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    GeneralPreferenceFragment_MembersInjector.injectResourceHelper(instance, provideResourceHelperProvider.get());
    GeneralPreferenceFragment_MembersInjector.injectConfirmationDialogEventBus(instance, confirmationDialogEventBusProvider.get());
    return instance;
  }

  /**
   * The context here is the application context from the component, not an activity context. It
   * can outlive any single screen, but it should not be used for UI work that needs a themed or
   * activity context.
   */
  private UiManager injectUiManager(UiManager instance) {
    UiManager_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    UiManager_MembersInjector.injectNetworkUtils(instance, provideNetworkUtilsProvider.get());
    // The snackbar and exception helper come from component methods, not stored providers, so each
    // UiManager gets the values those methods return at the moment of injection.
    UiManager_MembersInjector.injectCloudSnackbar(instance, getCloudSnackbar());
    UiManager_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
    return instance;
  }

  /**
   * Fills the manager's dependencies in a fixed sequence. Every dependency is independent of the
   * others, so the order matters only if an injector method reads fields set earlier.
   */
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

  /**
   * The drawer fragment gets the file module from its provider. Together with the host API and
   * command executor, that gives the drawer access to module-level actions.
   */
  private NavigationDrawerFragment injectNavigationDrawerFragment(NavigationDrawerFragment instance) {
    NavigationDrawerFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    NavigationDrawerFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    NavigationDrawerFragment_MembersInjector.injectFileModule(instance, provideFileModuleProvider.get());
    NavigationDrawerFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    NavigationDrawerFragment_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    // A new CustomTabsLauncher is built for every injection. Each drawer instance therefore owns
    // its own launcher and never shares one with other classes.
    NavigationDrawerFragment_MembersInjector.injectCustomTabsLauncher(instance, new CustomTabsLauncher());
    NavigationDrawerFragment_MembersInjector.injectResourceExplorerProvider(instance, getResourceExplorerProvider());
    NavigationDrawerFragment_MembersInjector.injectFolderManagerOpener(instance, getFolderManagerOpener());
    return instance;
  }

  /**
   * Only the account manager is injected here. Any other collaborators the content manager needs
   * must reach it some other way than this method.
   */
  private ContentManager injectContentManager(ContentManager instance) {
    ContentManager_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }

  /**
   * Media detail and share detail both take a freshly built ShareExpirityDecider and labels from
   * getShareLabelsProvider(). Their expiry logic therefore comes from independent instances.
   */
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

  /**
   * The account manager is injected twice from the same provider: once through the
   * AccountStateAwareActivity injector for the base class fields, then again for the activity's
   * own field. The base class step runs first, so superclass fields are set before subclass
   * fields.
   */
  private AccountInfoActivity injectAccountInfoActivity(AccountInfoActivity instance) {
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    AccountInfoActivity_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    AccountInfoActivity_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    AccountInfoActivity_MembersInjector.injectUpsellingPerformer(instance, provideUpsellingPerformerProvider.get());
    // The quota notification builder comes from its own stored provider field, as is done for the
    // other provider-backed dependencies.
    AccountInfoActivity_MembersInjector.injectQuotaNotificationBuilder(instance, quotaNotificationBuilderProvider.get());
    AccountInfoActivity_MembersInjector.injectCustomTabsLauncher(instance, new CustomTabsLauncher());
    return instance;
  }

  /**
   * Download and upload queue fragments both draw on the transfer queue helper provider. The
   * upload side additionally needs the account, auto-upload and upselling collaborators.
   */
  private DownloadQueueFragment injectDownloadQueueFragment(DownloadQueueFragment instance) {
    DownloadQueueFragment_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
    DownloadQueueFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }

  private UploadQueueFragment injectUploadQueueFragment(UploadQueueFragment instance) {
    UploadQueueFragment_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
    UploadQueueFragment_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    UploadQueueFragment_MembersInjector.injectAutoUploadManager(instance, provideAutoUploadManagerProvider.get());
    UploadQueueFragment_MembersInjector.injectUpsellingPerformer(instance, provideUpsellingPerformerProvider.get());
    UploadQueueFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }

  /**
   * This activity has no fields of its own to inject. Only the base class account manager is set,
   * the same as for the plain AccountStateAwareActivity.
   */
  private GeneralPreferencesActivity injectGeneralPreferencesActivity(GeneralPreferencesActivity instance) {
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }

  /**
   * Used for activities that extend AccountStateAwareActivity without adding injected fields of
   * their own. The account manager is the only dependency they receive here.
   */
  private AccountStateAwareActivity injectAccountStateAwareActivity(AccountStateAwareActivity instance) {
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }

  /**
   * The base class injection runs before the share detail fields, keeping the superclass-first
   * order used by the other activity injectors.
   */
  private ShareDetailActivity injectShareDetailActivity(ShareDetailActivity instance) {
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    ShareDetailActivity_MembersInjector.injectViewModelFactory(instance, getShareDetailViewModelFactory());
    ShareDetailActivity_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    // A fresh decider per activity, as in the media detail and view holder injections.
    ShareDetailActivity_MembersInjector.injectShareExpirityDecider(instance, new ShareExpirityDecider());
    ShareDetailActivity_MembersInjector.injectShareLabelsProvider(instance, getShareLabelsProvider());
    return instance;
  }

  /**
   * The module receives the job scheduler, push handling and notification collaborators in one
   * pass. Code that runs before this method returns will still see those fields as unset.
   */
  private FileModule injectFileModule(FileModule instance) {
    FileModule_MembersInjector.injectAutoUploadManager(instance, provideAutoUploadManagerProvider.get());
    FileModule_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    FileModule_MembersInjector.injectJobScheduler(instance, provideModuleJobSchedulerProvider.get());
    // getModuleNotificationManager() is also used for DeleteAccountCommand. Both therefore receive
    // whatever that method returns at their own injection time, not a value fixed at component
    // creation.
    FileModule_MembersInjector.injectModuleNotificationManager(instance, getModuleNotificationManager());
    FileModule_MembersInjector.injectPushMessageHandler(instance, getPushMessageHandler());
    FileModule_MembersInjector.injectCloudPush(instance, getCloudPush());
    FileModule_MembersInjector.injectAttentionMessagesManager(instance, getAttentionMessagesManager());
    FileModule_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    return instance;
  }

  /**
   * The REST client is filled with context, directories and resource helper only. It must be
   * injected before any call that uses storage directories.
   */
  private FullRestFSClientImpl injectFullRestFSClientImpl(FullRestFSClientImpl instance) {
    FullRestFSClientImpl_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    FullRestFSClientImpl_MembersInjector.injectDirectories(instance, provideDirectoriesProvider.get());
    FullRestFSClientImpl_MembersInjector.injectResourceHelper(instance, provideResourceHelperProvider.get());
    return instance;
  }

  private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
    SettingsFragment_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    SettingsFragment_MembersInjector.injectAutobackupConfig(instance, getAutobackupConfig());
    SettingsFragment_MembersInjector.injectAutoUploadManager(instance, provideAutoUploadManagerProvider.get());
    SettingsFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
    SettingsFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    return instance;
  }

  /**
   * The command gets both the sync database helper and the auto-upload manager from their
   * providers before it can clean up auto-upload state.
   */
  private CleanAutouploadCommand injectCleanAutouploadCommand(CleanAutouploadCommand instance) {
    CleanAutouploadCommand_MembersInjector.injectSyncDatabaseHelper(instance, provideSyncDatabaseAccessorProvider.get());
    CleanAutouploadCommand_MembersInjector.injectAutoUploadManager(instance, provideAutoUploadManagerProvider.get());
    return instance;
  }

  /**
   * This fragment is the widest injection target here. Eleven fields are set in one pass, mixing
   * stored providers with component methods such as getNavigation() and getOnboarding().
   */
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

  /**
   * The transfer queue helper is injected under the name "helper". The module data cleaner and
   * notification manager come from component methods, so they are resolved each time a command is
   * injected.
   */
  private DeleteAccountCommand injectDeleteAccountCommand(DeleteAccountCommand instance) {
    DeleteAccountCommand_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    DeleteAccountCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    DeleteAccountCommand_MembersInjector.injectHelper(instance, providerTransferQueueHelperProvider.get());
    DeleteAccountCommand_MembersInjector.injectModuleDataCleaner(instance, getModuleDataCleaner());
    DeleteAccountCommand_MembersInjector.injectModuleNotificationManager(instance, getModuleNotificationManager());
    return instance;
  }

  /**
   * The view holder gets a new ShareExpirityDecider per holder. With many list rows, one decider
   * is created per row that is injected.
   */
  private ResourceViewHolder injectResourceViewHolder(ResourceViewHolder instance) {
    ResourceViewHolder_MembersInjector.injectShareExpirityDecider(instance, new ShareExpirityDecider());
    return instance;
  }

  /**
   * The upselling performer gets its own new CustomTabsLauncher, separate from the ones given to
   * the drawer and account info screen.
   */
  private UpsellingPerformer injectUpsellingPerformer(UpsellingPerformer instance) {
    UpsellingPerformer_MembersInjector.injectCustomTabsLauncher(instance, new CustomTabsLauncher());
    UpsellingPerformer_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
    return instance;
  }

  /**
   * The preferences wrapper reads the shared preferences from the same provider used by the
   * general preference fragment. The upselling config is resolved through a component method at
   * injection time.
   */
  private UpsellingPreferences injectUpsellingPreferences(UpsellingPreferences instance) {
    UpsellingPreferences_MembersInjector.injectPreferences(instance, provideSharedPreferencesProvider.get());
    UpsellingPreferences_MembersInjector.injectUpsellingConfig(instance, getUpsellingConfig());
    return instance;
  }

  /**
   * Like the other AccountStateAwareActivity subclasses without extra fields, only the base class
   * account manager is injected.
   */
  private MediaDetailActivity injectMediaDetailActivity(MediaDetailActivity instance) {
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    return instance;
  }

  /**
   * Only the application context is injected. Any media store queries the helper runs therefore
   * use that context, not an activity context.
   */
  private MediaStoreHelper injectMediaStoreHelper(MediaStoreHelper instance) {
    MediaStoreHelper_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    return instance;
  }
}

package com.meltarix.portal.injection;
import android.content.Context;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.AdPlacementProvider;
import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoader;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.tracking.ReachTracker;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogRepo;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.consents.ConsentStorage;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.injection.modules.ComposeDaggerModule;
import com.meltarix.portal.injection.modules.ComposeDaggerModule_DeleteDraftDialogPreferencesFactory;
import com.meltarix.portal.manager.AgofConfigBlock;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.pcl.MailPCLActionExecutor;
import com.meltarix.portal.push.PushProblemTracker;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.stats.AppStats;
import com.meltarix.portal.ui.BaseActivity_MembersInjector;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.HostActivity_MembersInjector;
import com.meltarix.portal.ui.appwidget.config.AbstractAppWidgetConfigurationActivity;
import com.meltarix.portal.ui.appwidget.config.AbstractAppWidgetConfigurationActivity_MembersInjector;
import com.meltarix.portal.ui.compose.MailComposeActivity;
import com.meltarix.portal.ui.compose.MailComposeActivity_MembersInjector;
import com.meltarix.portal.ui.maildetails.MailViewActivity;
import com.meltarix.portal.ui.maildetails.MailViewActivity_MembersInjector;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import com.meltarix.portal.ui.maillist.MailListActionProvider;
import com.meltarix.portal.ui.maillist.view.ActionModeMenuActions;
import com.meltarix.portal.ui.maillist.view.ActionModeMenuActions_MembersInjector;
import com.meltarix.portal.ui.pgp.keychain.PGPKeysListActivity;
import com.meltarix.portal.ui.pgp.keychain.PGPKeysListActivity_MembersInjector;
import com.meltarix.portal.ui.pinlock.LockScreenActivity;
import com.meltarix.portal.ui.pinlock.LockScreenActivity_MembersInjector;
import com.meltarix.portal.ui.pinlock.PinLockManager;
import com.meltarix.portal.ui.rating.RatingDialogManager;
import com.meltarix.portal.ui.search.SearchMailActivity;
import com.meltarix.portal.ui.search.SearchMailActivity_MembersInjector;
import com.meltarix.portal.util.TimeTracker;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

/**
 * Generated Dagger component. The private inject helpers push provided dependencies into
 * several activities and related views.
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
  /**
   * Module instance kept only for the draft-dialog preference factory. It is passed in directly at
   * each compose injection, not wrapped in a Provider field.
   */
  private final ComposeDaggerModule composeDaggerModule;

  /**
   * These Provider fields are not final and are read with get() with no null check. Every one must
   * be assigned before any inject helper runs, or the first injection fails with a
   * NullPointerException.
   */
  private Provider<Context> provideApplicationContextProvider;

  private Provider<MailProviderClient> provideMailProviderClientProvider;

  private Provider<FolderProviderClient> provideFolderProviderClientProvider;

  private Provider<AccountProviderClient> provideAccountProviderClientProvider;

  private Provider<AttachmentProviderClient> provideAttachmentProviderClientProvider;

  private Provider<Tracker> provideTrackerProvider;

  private Provider<Preferences> providePreferencesProvider;

  private Provider<PinLockManager> pinLockManagerProvider;

  private Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  private Provider<ContactBadgeHelper> contactBadgeHelperProvider;

  private Provider<LauncherBadge> provideLauncherBadgeProvider;

  private Provider<ReachTracker> provideReachTrackerProvider;

  private Provider<PayMailManager> providePayMailManagerProvider;

  private Provider<RxCommandExecutor> provideCommandExecutorProvider;

  private Provider<FeatureManager> provideFeatureManagerProvider;

  private Provider<TrustedDialogRepo> provideTrustedDialogRepoProvider;

  private Provider<ExecutorService> provideExecutorServiceProvider;

  private Provider<GoogleInboxAdLoader> googleInboxAdLoaderProvider;

  private Provider<PushProblemTracker> pushProblemTrackerProvider;

  private Provider<MailPCLActionExecutor> mailPCLActionExecutorProvider;

  private Provider<AppStats> appStatsProvider;

  private Provider<RatingDialogManager> ratingDialogManagerProvider;

  private Provider<AgofConfigBlock> agofConfigBlockProvider;

  private Provider<MailComposeStarter> mailComposeStarterProvider;

  private Provider<MailListActionProvider> mailListActionProvider;

  private Provider<AdPlacementProvider> adPlacementProvider;

  private Provider<MailAppMonProxy> mailAppMonProxyProvider;

  private Provider<TimeTracker> timeTrackerProvider;

  private Provider<ConsentStorage> consentStorageProvider;

  /**
   * Fills the fields of an existing ActionModeMenuActions and returns that same object. Callers
   * can chain on the return value, but no new instance is created.
   */
  private ActionModeMenuActions injectActionModeMenuActions(
      ActionModeMenuActions actionModeMenuActions) {
    // The tracker here comes from getMailModuleTracker(), not from provideTrackerProvider.
    // Swapping the two would hand this class a different tracker type than the activities' base
    // tracker.
    ActionModeMenuActions_MembersInjector.injectTrackerHelper(
        actionModeMenuActions, getMailModuleTracker());
    ActionModeMenuActions_MembersInjector.injectContext(
        actionModeMenuActions, provideApplicationContextProvider.get());
    ActionModeMenuActions_MembersInjector.injectPersistentCommandEnqueuer(
        actionModeMenuActions, persistentCommandEnqueuerProvider.get());
    ActionModeMenuActions_MembersInjector.injectMailComposeStarter(
        actionModeMenuActions, mailComposeStarterProvider.get());
    ActionModeMenuActions_MembersInjector.injectMailListActionProvider(
        actionModeMenuActions, mailListActionProvider.get());
    return actionModeMenuActions;
  }

  /**
   * Fills the shared BaseActivity fields first, then the SearchMailActivity fields. Every activity
   * helper below follows this base-then-subclass order, so the fields a base class declares are
   * set before those its subclass adds.
   */
  private SearchMailActivity injectSearchMailActivity(SearchMailActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectBillingUserInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    BaseActivity_MembersInjector.injectCrashManager(instance, getCrashManager());
    BaseActivity_MembersInjector.injectConsentStatusProvider(instance, getConsentStatusProvider());
    BaseActivity_MembersInjector.injectDeviceInfoHelper(instance, getDeviceInfoHelper());
    // Subclass-specific members start here. The base block above is repeated verbatim in each
    // activity helper, so any change to the shared dependencies has to be made in every one of
    // them.
    SearchMailActivity_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
    SearchMailActivity_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
    // This activity takes two trackers: the common one from provideTrackerProvider and the mail
    // module one from getMailModuleTracker(). They are separate bindings and are not
    // interchangeable.
    SearchMailActivity_MembersInjector.injectCommonTracker(instance, provideTrackerProvider.get());
    SearchMailActivity_MembersInjector.injectMailModuleTracker(instance, getMailModuleTracker());
    SearchMailActivity_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    SearchMailActivity_MembersInjector.injectContactBadgeHelper(instance, contactBadgeHelperProvider.get());
    SearchMailActivity_MembersInjector.injectFeatureManager(instance, provideFeatureManagerProvider.get());
    // The action mode helper is obtained through its own accessor rather than a Provider field, so
    // a new lookup happens on every injection of this activity.
    SearchMailActivity_MembersInjector.injectActionModeMenuActions(instance, getActionModeMenuActions());
    SearchMailActivity_MembersInjector.injectFolderNameExtractor(instance, getFolderNameExtractor());
    SearchMailActivity_MembersInjector.injectSearchActivityViewModelFactory(instance, getSearchActivityViewModelFactory());
    SearchMailActivity_MembersInjector.injectTrustedDialogRepo(instance, provideTrustedDialogRepoProvider.get());
    SearchMailActivity_MembersInjector.injectMailListActionProvider(instance, mailListActionProvider.get());
    SearchMailActivity_MembersInjector.injectConfirmDeletePreferences(instance, getConfirmDeletePreferences());
    SearchMailActivity_MembersInjector.injectAttachmentsPreviewMailListPreferences(instance, getAttachmentsPreviewMailListPreferences());
    SearchMailActivity_MembersInjector.injectAttachmentProviderClient(instance, provideAttachmentProviderClientProvider.get());
    return instance;
  }

  /**
   * Same base block as the other activities, followed by the mail view fields: command enqueuer,
   * mail client, compose starter, ad loader and tracker.
   */
  private MailViewActivity injectMailViewActivity(MailViewActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectBillingUserInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    BaseActivity_MembersInjector.injectCrashManager(instance, getCrashManager());
    BaseActivity_MembersInjector.injectConsentStatusProvider(instance, getConsentStatusProvider());
    BaseActivity_MembersInjector.injectDeviceInfoHelper(instance, getDeviceInfoHelper());
    MailViewActivity_MembersInjector.injectCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    MailViewActivity_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
    MailViewActivity_MembersInjector.injectMailComposeStarter(instance, mailComposeStarterProvider.get());
    MailViewActivity_MembersInjector.injectGoogleInboxAdLoader(instance, googleInboxAdLoaderProvider.get());
    // provideTrackerProvider.get() is called here a second time after the base block. Each get()
    // is a separate request. Whether both fields hold the same object depends on how that binding
    // is scoped.
    MailViewActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    return instance;
  }

  /**
   * Compose injection re-injects the tracker and preferences at subclass level after the base
   * block. As with the tracker above, each get() is its own request.
   */
  private MailComposeActivity injectMailComposeActivity(MailComposeActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectBillingUserInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    BaseActivity_MembersInjector.injectCrashManager(instance, getCrashManager());
    BaseActivity_MembersInjector.injectConsentStatusProvider(instance, getConsentStatusProvider());
    BaseActivity_MembersInjector.injectDeviceInfoHelper(instance, getDeviceInfoHelper());
    MailComposeActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    MailComposeActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    // The factory method is called on every compose injection, with no Provider caching in this
    // class. Each injected MailComposeActivity therefore gets the result of its own call.
    MailComposeActivity_MembersInjector.injectDeleteDraftDialogPreferences(instance, ComposeDaggerModule_DeleteDraftDialogPreferencesFactory.deleteDraftDialogPreferences(composeDaggerModule));
    return instance;
  }

  /**
   * HostActivity takes the most subclass fields. Several come from accessor methods rather than
   * Provider fields: the permission helper and the view model factory. Those are looked up fresh
   * on each injection.
   */
  private HostActivity injectHostActivity(HostActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectBillingUserInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    BaseActivity_MembersInjector.injectCrashManager(instance, getCrashManager());
    BaseActivity_MembersInjector.injectConsentStatusProvider(instance, getConsentStatusProvider());
    BaseActivity_MembersInjector.injectDeviceInfoHelper(instance, getDeviceInfoHelper());
    // Host-specific members follow the shared base block. Their order matches the injector
    // methods, not any dependency between them.
    HostActivity_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
    HostActivity_MembersInjector.injectPushProblemTracker(instance, pushProblemTrackerProvider.get());
    HostActivity_MembersInjector.injectMailPclActionExecutor(instance, mailPCLActionExecutorProvider.get());
    HostActivity_MembersInjector.injectRatingDialogManager(instance, ratingDialogManagerProvider.get());
    HostActivity_MembersInjector.injectAppStats(instance, appStatsProvider.get());
    HostActivity_MembersInjector.injectAgofConfigBlock(instance, agofConfigBlockProvider.get());
    HostActivity_MembersInjector.injectFeatureManager(instance, provideFeatureManagerProvider.get());
    HostActivity_MembersInjector.injectPermissionPlayOutHelper(instance, getPermissionPlayOutHelper());
    HostActivity_MembersInjector.injectMailAppMonProxy(instance, mailAppMonProxyProvider.get());
    HostActivity_MembersInjector.injectViewModelFactory(instance, getHostActivityViewModelFactory());
    HostActivity_MembersInjector.injectTimeTracker(instance, timeTrackerProvider.get());
    HostActivity_MembersInjector.injectConsentStorage(instance, consentStorageProvider.get());
    return instance;
  }

  /**
   * The lock screen re-injects the tracker and the pin lock manager at subclass level after the
   * base block has set them. Both subclass values come from fresh get() calls.
   */
  private LockScreenActivity injectLockScreenActivity(LockScreenActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectBillingUserInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    BaseActivity_MembersInjector.injectCrashManager(instance, getCrashManager());
    BaseActivity_MembersInjector.injectConsentStatusProvider(instance, getConsentStatusProvider());
    BaseActivity_MembersInjector.injectDeviceInfoHelper(instance, getDeviceInfoHelper());
    LockScreenActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    LockScreenActivity_MembersInjector.injectAdPlacementProvider(instance, adPlacementProvider.get());
    // pinLockManagerProvider is read here and again in the base block above. The two fields can
    // only be relied on to match if that binding returns a shared instance.
    LockScreenActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    return instance;
  }

  /**
   * The abstract widget configuration type is injected as declared. Any concrete subclass passed
   * in receives only the fields listed for this type and for BaseActivity.
   */
  private AbstractAppWidgetConfigurationActivity injectAbstractAppWidgetConfigurationActivity(
      AbstractAppWidgetConfigurationActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectBillingUserInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    BaseActivity_MembersInjector.injectCrashManager(instance, getCrashManager());
    BaseActivity_MembersInjector.injectConsentStatusProvider(instance, getConsentStatusProvider());
    BaseActivity_MembersInjector.injectDeviceInfoHelper(instance, getDeviceInfoHelper());
    AbstractAppWidgetConfigurationActivity_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
    // The mail refresher comes from an accessor, not a Provider field, so it is obtained anew on
    // every injection of a widget configuration activity.
    AbstractAppWidgetConfigurationActivity_MembersInjector.injectMailRefresherProvider(instance, getMailRefresherProvider());
    return instance;
  }

  /**
   * The PGP keys list re-injects the tracker and the preferences at subclass level after the base
   * block. It also receives the shared ExecutorService from its provider.
   */
  private PGPKeysListActivity injectPGPKeysListActivity(PGPKeysListActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    BaseActivity_MembersInjector.injectBillingUserInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    BaseActivity_MembersInjector.injectCrashManager(instance, getCrashManager());
    BaseActivity_MembersInjector.injectConsentStatusProvider(instance, getConsentStatusProvider());
    BaseActivity_MembersInjector.injectDeviceInfoHelper(instance, getDeviceInfoHelper());
    PGPKeysListActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    // Whatever ExecutorService the provider returns is handed over as is. This class does not
    // create it or shut it down.
    PGPKeysListActivity_MembersInjector.injectExecutorService(instance, provideExecutorServiceProvider.get());
    PGPKeysListActivity_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
    PGPKeysListActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    PGPKeysListActivity_MembersInjector.injectMailComposeStarter(instance, mailComposeStarterProvider.get());
    return instance;
  }
}

package com.meltarix.portal.injection;

import android.app.Application;
import android.content.Context;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.adapter.RestUiController;
import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoader;
import com.meltarix.portal.ads.interstitial.DoubleClickInterstitialManager;
import com.meltarix.portal.ads.interstitial.InterstitialFactory;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceRepo;
import com.meltarix.portal.android.mail.tracking.ReachTracker;
import com.meltarix.portal.commands.CocosCommandProvider;
import com.meltarix.portal.commands.ads.GetInterceptionUrlCommand;
import com.meltarix.portal.commands.forceupdate.ForceUpdateCommand;
import com.meltarix.portal.commands.login.AccountSetupCommand;
import com.meltarix.portal.commands.login.RestAccountSetUpController;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.commands.mail.rest.AddFolderRestCommand;
import com.meltarix.portal.commands.mail.rest.DeleteFolderRestCommand;
import com.meltarix.portal.commands.mail.rest.DeleteMessagesCommand;
import com.meltarix.portal.commands.mail.rest.DownloadBodyRestCommand;
import com.meltarix.portal.commands.mail.rest.EmptySpamOrTrashFolderCommand;
import com.meltarix.portal.commands.mail.rest.GetFoldersRestCommand;
import com.meltarix.portal.commands.mail.rest.MoveMessagesRestCommand;
import com.meltarix.portal.commands.mail.rest.RenameFolderRestCommand;
import com.meltarix.portal.commands.mail.rest.SendDispositionNotificationRestCommand;
import com.meltarix.portal.commands.mail.rest.SendMailRestCommand;
import com.meltarix.portal.commands.mail.rest.SetFlagRestCommand;
import com.meltarix.portal.commands.mail.rest.TextBodyDownloader;
import com.meltarix.portal.commands.mail.rest.UploadDraftCommand;
import com.meltarix.portal.core.restmail.RESTPushRegistrar;
import com.meltarix.portal.core.restmail.RESTStore;
import com.meltarix.portal.database.MailProviderBatchOperation;
import com.meltarix.portal.debug.GetBannerDebugCommand;
import com.meltarix.portal.helpandfeedback.dao.FAQDao;
import com.meltarix.portal.helpandfeedback.db.FeedbackDataRepository;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.helper.NetworkWatcherWrapper;
import com.meltarix.portal.helper.PGPActivationHelper;
import com.meltarix.portal.helper.VersionCodeProvider;
import com.meltarix.portal.injection.modules.ApplicationModule;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideCrashReporterFactory;
import com.meltarix.portal.magazine.MagazineFragment;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceFragment;
import com.meltarix.portal.magazine.preferences.MagazinePushAccountManager;
import com.meltarix.portal.magazine.push.MagazinePushHandler;
import com.meltarix.portal.magazine.push.RegisterNewsPushCommand;
import com.meltarix.portal.magazine.push.UnregisterNewsPushCommand;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.auth.TokenAuthenticatorProvider;
import com.meltarix.portal.network.auth.UasAuthenticator;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.push.FirebasePushPreferences;
import com.meltarix.portal.push.MailFirebaseMessagingService;
import com.meltarix.portal.push.PushProblemTracker;
import com.meltarix.portal.receiver.OnAppUpdatedReceiver;
import com.meltarix.portal.service.MessageNotificationIntentHandlingService;
import com.meltarix.portal.tracking.ActivityLifecycleTracker;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.CrashTrackingConfigBlock;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.NavigationDrawerFragment;
import com.meltarix.portal.ui.account.AccountListFragment;
import com.meltarix.portal.ui.appwidget.AbstractAppWidgetUpdater;
import com.meltarix.portal.ui.appwidget.AbstractRemoteViewFactory;
import com.meltarix.portal.ui.appwidget.AppWidgetProvider;
import com.meltarix.portal.ui.appwidget.AppWidgetUpdater;
import com.meltarix.portal.ui.appwidget.CompactAppWidgetProvider;
import com.meltarix.portal.ui.appwidget.CompactAppWidgetUpdater;
import com.meltarix.portal.ui.appwidget.config.AbstractAppWidgetConfigurationActivity;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetController;
import com.meltarix.portal.ui.compose.EncryptedMailComposeFragment;
import com.meltarix.portal.ui.compose.MailComposeActivity;
import com.meltarix.portal.ui.compose.MailComposeFragment;
import com.meltarix.portal.ui.foldermanagement.view.EditFolderNameFragment;
import com.meltarix.portal.ui.login.LoginActivity;
import com.meltarix.portal.ui.login.LoginContactsFragment;
import com.meltarix.portal.ui.login.LoginFormFragment;
import com.meltarix.portal.ui.maildetails.MailViewActivity;
import com.meltarix.portal.ui.maildetails.MailViewFragment;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import com.meltarix.portal.ui.maillist.view.ActionModeMenuActions;
import com.meltarix.portal.ui.maillist.view.MailListFragment;
import com.meltarix.portal.ui.pgp.ActivatePGPOnMobileDialogFragment;
import com.meltarix.portal.ui.pgp.keychain.PGPKeysListActivity;
import com.meltarix.portal.ui.pgp.setup.PGPEnterCodeFragment;
import com.meltarix.portal.ui.pgp.setup.PGPSetupActivity;
import com.meltarix.portal.ui.pgp.setup.PGPSetupFinishedFragment;
import com.meltarix.portal.ui.pinlock.LockScreenActivity;
import com.meltarix.portal.ui.pinlock.PinLockManager;
import com.meltarix.portal.ui.preferences.AccountSettingsActivity;
import com.meltarix.portal.ui.preferences.GeneralSettingsActivity;
import com.meltarix.portal.ui.preferences.PinPreferenceFragment;
import com.meltarix.portal.ui.search.SearchMailActivity;

import javax.inject.Provider;

/**
 * Implements LiveApplicationComponent by handing each requested type to a stored Provider,
 * building it inline, or delegating field injection to a per-type inject helper. Every public
 * method here overrides the interface, so any change to a signature has to be made there too.
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
  /**
   * Kept for calls that invoke a module factory directly rather than through a stored Provider.
   * getCrashManager passes it on every call.
   */
  private final ApplicationModule applicationModule;

  /**
   * The getters below only call get() on these fields. Each one must hold a Provider before its
   * getter is first used, or that call throws NullPointerException.
   */
  private Provider<MailApplication> provideMailApplicationProvider;

  private Provider<LauncherBadge> provideLauncherBadgeProvider;

  private Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  private Provider<ReachTracker> provideReachTrackerProvider;

  private Provider<PushProblemTracker> pushProblemTrackerProvider;

  private Provider<CocosCommandProvider> cocosCommandProvider;

  private Provider<Preferences> providePreferencesProvider;

  private Provider<MailComposeStarter> mailComposeStarterProvider;

  private Provider<GoogleInboxAdLoader> googleInboxAdLoaderProvider;

  private Provider<MailCommunicatorProvider> provideMailCommunicatorProvider;

  private Provider<PayMailManager> providePayMailManagerProvider;

  private Provider<Context> provideApplicationContextProvider;

  private Provider<FAQDao> provideFAQDaoProvider;

  private Provider<Application> provideApplicationProvider;

  private Provider<TrackAndTraceRepo> provideTrackAndTraceRepoProvider;

  private Provider<CommandFactory> commandFactoryProvider;

  private Provider<TokenAuthenticatorProvider> provideTokenAuthenticatorProvider;

  private Provider<RxCommandExecutor> provideCommandExecutorProvider;

  private Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider;

  private Provider<CrashTrackingConfigBlock> crashTrackingConfigBlockProvider;

  private Provider<PinLockManager> pinLockManagerProvider;

  /**
   * Any caching comes from the Provider, not from this getter. Whether two calls return the same
   * MailApplication depends on how provideMailApplicationProvider was built.
   */
  @Override
  public MailApplication getMailApplication() {
    return provideMailApplicationProvider.get();
  }

  /**
   * This comes from a different Provider than getMailApplication. Nothing in this class guarantees
   * the two calls return the same object.
   */
  @Override
  public Application getApplication() {
    return provideApplicationProvider.get();
  }

  @Override
  public CommandFactory getCommandFactory() {
    return commandFactoryProvider.get();
  }

  @Override
  public Preferences getPreferences() {
    return providePreferencesProvider.get();
  }

  @Override
  public LauncherBadge getLauncherBadge() {
    return provideLauncherBadgeProvider.get();
  }

  @Override
  public TokenAuthenticatorProvider getTokenAuthenticatorProvider() {
    return provideTokenAuthenticatorProvider.get();
  }

  @Override
  public MailCommunicatorProvider getMailCommunicatorProvider() {
    return provideMailCommunicatorProvider.get();
  }

  @Override
  public PayMailManager getPayMailManager() {
    return providePayMailManagerProvider.get();
  }

  @Override
  public RxCommandExecutor getRxCommandExecutor() {
    return provideCommandExecutorProvider.get();
  }

  @Override
  public MagazinePushAccountManager getMagazinePushAccountManager() {
    return magazinePushAccountManagerProvider.get();
  }

  /**
   * There is no stored Provider for CrashManager. Each call runs the module factory again, and no
   * caching happens in this method.
   */
  @Override
  public CrashManager getCrashManager() {
    // Both arguments are resolved at call time. That includes get() on the MailApplication and
    // CrashTrackingConfigBlock providers, so each of those must already be assigned.
    return ApplicationModule_ProvideCrashReporterFactory.provideCrashReporter(applicationModule,
        provideMailApplicationProvider.get(), crashTrackingConfigBlockProvider.get());
  }

  @Override
  public ReachTracker getReachTracker() {
    return provideReachTrackerProvider.get();
  }

  @Override
  public PushProblemTracker getPushProblemTracker() {
    return pushProblemTrackerProvider.get();
  }

  /**
   * This returns the same CrashTrackingConfigBlock Provider output that getCrashManager feeds into
   * the module factory.
   */
  @Override
  public CrashTrackingConfigBlock getCrashTrackingConfigBlock() {
    return crashTrackingConfigBlockProvider.get();
  }

  @Override
  public PinLockManager getPinlockMananger() {
    return pinLockManagerProvider.get();
  }

  /**
   * Each call builds a new VersionCodeProvider from the current application Context. Two calls
   * therefore never return the same instance.
   */
  @Override
  public VersionCodeProvider getVersionCodeProvider() {
    return new VersionCodeProvider(provideApplicationContextProvider.get());
  }

  @Override
  public ConnectivityManagerWrapper getConnectivityManagerWrapper() {
    return connectivityManagerWrapperProvider.get();
  }

  /**
   * Like getVersionCodeProvider, this creates a new NetworkWatcherWrapper on every call. Callers
   * that need one shared watcher must keep the returned instance themselves.
   */
  @Override
  public NetworkWatcherWrapper getNetworkWatcherWrapper() {
    return new NetworkWatcherWrapper(provideApplicationContextProvider.get());
  }

  @Override
  public CocosCommandProvider getCocosCommandProvider() {
    return cocosCommandProvider.get();
  }

  @Override
  public MailComposeStarter getMailComposeStarter() {
    return mailComposeStarterProvider.get();
  }

  @Override
  public GoogleInboxAdLoader getGoogleInboxAdLoader() {
    return googleInboxAdLoaderProvider.get();
  }

  @Override
  public TrackAndTraceRepo getTrackAndTraceRepo() {
    return provideTrackAndTraceRepoProvider.get();
  }

  /**
   * This builds a new FeedbackDataRepository on every call. Its Context and FAQDao are still drawn
   * from the stored Providers, so any sharing happens only at that level.
   */
  @Override
  public FeedbackDataRepository getFeedbackDataRepo() {
    return new FeedbackDataRepository(provideApplicationContextProvider.get(), provideFAQDaoProvider.get());
  }

  /**
   * Each call returns a new builder. Builder state is never shared between callers, so every
   * subcomponent built from it starts from a fresh configuration.
   */
  @Override
  public AccountCleanupComponent.Builder accountCleanupBuilder() {
    return new AccountCleanupComponentBuilder();
  }

  /**
   * Java picks an inject overload by the argument's compile-time type, not its runtime type. A
   * caller holding a supertype reference reaches the supertype's overload and that helper, even if
   * the object is a more specific class listed here.
   */
  @Override
  public void inject(MailCommunicator communicator) {
    injectMailCommunicator(communicator);
  }

  @Override
  public void inject(UasAuthenticator authenticator) {
    injectUasAuthenticator(authenticator);
  }

  @Override
  public void inject(ForceUpdateCommand command) {
    injectForceUpdateCommand(command);
  }

  @Override
  public void inject(DownloadBodyRestCommand command) {
    injectDownloadBodyRestCommand(command);
  }

  @Override
  public void inject(EmptySpamOrTrashFolderCommand command) {
    injectEmptySpamOrTrashFolderCommand(command);
  }

  @Override
  public void inject(DeleteFolderRestCommand command) {
    injectDeleteFolderRestCommand(command);
  }

  @Override
  public void inject(RenameFolderRestCommand command) {
    injectRenameFolderRestCommand(command);
  }

  @Override
  public void inject(MoveMessagesRestCommand command) {
    injectMoveMessagesRestCommand(command);
  }

  @Override
  public void inject(SetFlagRestCommand command) {
    injectSetFlagRestCommand(command);
  }

  @Override
  public void inject(DeleteMessagesCommand command) {
    injectDeleteMessagesCommand(command);
  }

  @Override
  public void inject(TextBodyDownloader downloader) {
    injectTextBodyDownloader(downloader);
  }

  @Override
  public void inject(GetFoldersRestCommand command) {
    injectGetFoldersRestCommand(command);
  }

  /**
   * The same type that getMailCommunicatorProvider hands out can also receive field injection
   * here. This overload only fills an instance the caller passes in; it never creates one.
   */
  @Override
  public void inject(MailCommunicatorProvider provider) {
    injectMailCommunicatorProvider(provider);
  }

  @Override
  public void inject(GetInterceptionUrlCommand command) {
    injectGetInterceptionUrlCommand(command);
  }

  @Override
  public void inject(GetBannerDebugCommand command) {
    injectGetBannerDebugCommand(command);
  }

  @Override
  public void inject(RESTStore store) {
    injectRESTStore(store);
  }

  @Override
  public void inject(AppWidgetController controller) {
    injectAppWidgetController(controller);
  }

  @Override
  public void inject(MailViewFragment fragment) {
    injectMailViewFragment(fragment);
  }

  @Override
  public void inject(MailComposeFragment fragment) {
    injectMailComposeFragment(fragment);
  }

  @Override
  public void inject(EncryptedMailComposeFragment fragment) {
    injectEncryptedMailComposeFragment(fragment);
  }

  @Override
  public void inject(AppWidgetProvider provider) {
    injectAppWidgetProvider(provider);
  }

  @Override
  public void inject(CompactAppWidgetProvider provider) {
    injectCompactAppWidgetProvider(provider);
  }

  /**
   * This is an abstract type, so its overload handles any subclass instance passed in under this
   * declared type.
   */
  @Override
  public void inject(AbstractRemoteViewFactory factory) {
    injectAbstractRemoteViewFactory(factory);
  }

  /**
   * AbstractAppWidgetUpdater, CompactAppWidgetUpdater and AppWidgetUpdater each have their own
   * overload. Which helper runs follows the argument's declared type at the call site.
   */
  @Override
  public void inject(AbstractAppWidgetUpdater updater) {
    injectAbstractAppWidgetUpdater(updater);
  }

  @Override
  public void inject(CompactAppWidgetUpdater updater) {
    injectCompactAppWidgetUpdater(updater);
  }

  @Override
  public void inject(AppWidgetUpdater updater) {
    injectAppWidgetUpdater(updater);
  }

  @Override
  public void inject(UserActionPerformer performer) {
    injectUserActionPerformer(performer);
  }

  /**
   * BaseActivity has its own overload next to several specific activity types. Callers reach this
   * one only when the static type they pass is BaseActivity.
   */
  @Override
  public void inject(BaseActivity activity) {
    injectBaseActivity(activity);
  }

  @Override
  public void inject(GeneralSettingsActivity activity) {
    injectGeneralSettingsActivity(activity);
  }

  @Override
  public void inject(AccountSettingsActivity activity) {
    injectAccountSettingsActivity(activity);
  }

  @Override
  public void inject(SearchMailActivity activity) {
    injectSearchMailActivity(activity);
  }

  @Override
  public void inject(MailViewActivity activity) {
    injectMailViewActivity(activity);
  }

  @Override
  public void inject(MailComposeActivity activity) {
    injectMailComposeActivity(activity);
  }

  @Override
  public void inject(HostActivity activity) {
    injectHostActivity(activity);
  }

  @Override
  public void inject(LockScreenActivity activity) {
    injectLockScreenActivity(activity);
  }

  /**
   * This is an abstract configuration activity. Concrete subclasses passed under this declared
   * type end up in the same helper.
   */
  @Override
  public void inject(AbstractAppWidgetConfigurationActivity activity) {
    injectAbstractAppWidgetConfigurationActivity(activity);
  }

  @Override
  public void inject(PGPKeysListActivity activity) {
    injectPGPKeysListActivity(activity);
  }

  @Override
  public void inject(MailListFragment fragment) {
    injectMailListFragment(fragment);
  }

  @Override
  public void inject(NavigationDrawerFragment fragment) {
    injectNavigationDrawerFragment(fragment);
  }

  @Override
  public void inject(MessageNotificationIntentHandlingService service) {
    injectMessageNotificationIntentHandlingService(service);
  }

  @Override
  public void inject(PinPreferenceFragment fragment) {
    injectPinPreferenceFragment(fragment);
  }

  @Override
  public void inject(ActivityLifecycleTracker tracker) {
    injectActivityLifecycleTracker(tracker);
  }

  @Override
  public void inject(ActionModeMenuActions actions) {
    injectActionModeMenuActions(actions);
  }

  @Override
  public void inject(ActivatePGPOnMobileDialogFragment fragment) {
    injectActivatePGPOnMobileDialogFragment(fragment);
  }

  @Override
  public void inject(PGPEnterCodeFragment fragment) {
    injectPGPEnterCodeFragment(fragment);
  }

  @Override
  public void inject(PGPSetupFinishedFragment fragment) {
    injectPGPSetupFinishedFragment(fragment);
  }

  @Override
  public void inject(RestUiController controller) {
    injectRestUiController(controller);
  }

  @Override
  public void inject(PGPSetupActivity activity) {
    injectPGPSetupActivity(activity);
  }

  /**
   * Account objects are filled here only when a caller passes one in. Nothing in this class
   * creates Account instances.
   */
  @Override
  public void inject(Account account) {
    injectAccount(account);
  }

  @Override
  public void inject(AccountListFragment fragment) {
    injectAccountListFragment(fragment);
  }

  @Override
  public void inject(MailProviderBatchOperation operation) {
    injectMailProviderBatchOperation(operation);
  }

  @Override
  public void inject(OnAppUpdatedReceiver receiver) {
    injectOnAppUpdatedReceiver(receiver);
  }

  @Override
  public void inject(PGPActivationHelper helper) {
    injectPGPActivationHelper(helper);
  }

  @Override
  public void inject(ConversionHelper helper) {
    injectConversionHelper(helper);
  }

  @Override
  public void inject(AddFolderRestCommand command) {
    injectAddFolderRestCommand(command);
  }

  @Override
  public void inject(EditFolderNameFragment fragment) {
    injectEditFolderNameFragment(fragment);
  }

  /**
   * This injects into the application instance passed in. It is separate from getMailApplication,
   * which reads from provideMailApplicationProvider and may or may not return the same object.
   */
  @Override
  public void inject(MailApplication application) {
    injectMailApplication(application);
  }

  @Override
  public void inject(LoginFormFragment fragment) {
    injectLoginFormFragment(fragment);
  }

  @Override
  public void inject(RestAccountSetUpController controller) {
    injectRestAccountSetUpController(controller);
  }

  @Override
  public void inject(LoginActivity activity) {
    injectLoginActivity(activity);
  }

  @Override
  public void inject(FirebasePushPreferences preferences) {
    injectFirebasePushPreferences(preferences);
  }

  @Override
  public void inject(AccountSetupCommand command) {
    injectAccountSetupCommand(command);
  }

  @Override
  public void inject(LoginContactsFragment fragment) {
    injectLoginContactsFragment(fragment);
  }

  @Override
  public void inject(SendMailRestCommand command) {
    injectSendMailRestCommand(command);
  }

  @Override
  public void inject(UploadDraftCommand command) {
    injectUploadDraftCommand(command);
  }

  @Override
  public void inject(DoubleClickInterstitialManager manager) {
    injectDoubleClickInterstitialManager(manager);
  }

  @Override
  public void inject(InterstitialFactory factory) {
    injectInterstitialFactory(factory);
  }

  @Override
  public void inject(MailFirebaseMessagingService service) {
    injectMailFirebaseMessagingService(service);
  }

  @Override
  public void inject(RESTPushRegistrar registrar) {
    injectRESTPushRegistrar(registrar);
  }

  @Override
  public void inject(MagazinePushHandler handler) {
    injectMagazinePushHandler(handler);
  }

  @Override
  public void inject(RegisterNewsPushCommand command) {
    injectRegisterNewsPushCommand(command);
  }

  @Override
  public void inject(UnregisterNewsPushCommand command) {
    injectUnregisterNewsPushCommand(command);
  }

  @Override
  public void inject(MagazineFragment fragment) {
    injectMagazineFragment(fragment);
  }

  @Override
  public void inject(MagazinePreferenceFragment fragment) {
    injectMagazinePreferenceFragment(fragment);
  }

  @Override
  public void inject(SendDispositionNotificationRestCommand command) {
    injectSendDispositionNotificationRestCommand(command);
  }
}

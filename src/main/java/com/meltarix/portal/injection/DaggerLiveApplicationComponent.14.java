package com.meltarix.portal.injection;

import android.content.Context;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.MailApplication_MembersInjector;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.interstitial.DoubleClickInterstitialManager;
import com.meltarix.portal.ads.interstitial.DoubleClickInterstitialManager_MembersInjector;
import com.meltarix.portal.ads.interstitial.InterstitialFactory;
import com.meltarix.portal.ads.interstitial.InterstitialFactory_MembersInjector;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.tracking.ReachTracker;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.calculation.MailSizeCalculator;
import com.meltarix.portal.commands.CocosCommandProvider;
import com.meltarix.portal.commands.login.AccountSetupCommand;
import com.meltarix.portal.commands.login.AccountSetupCommand_MembersInjector;
import com.meltarix.portal.commands.login.AccountTypeDetector;
import com.meltarix.portal.commands.login.EmailSplitter;
import com.meltarix.portal.commands.login.OAuth2LoginController;
import com.meltarix.portal.commands.login.RestAccountSetUpController;
import com.meltarix.portal.commands.login.RestAccountSetUpController_MembersInjector;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.commands.mail.rest.SendMailRestCommand;
import com.meltarix.portal.commands.mail.rest.SendMailRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.UploadDraftCommand;
import com.meltarix.portal.commands.mail.rest.UploadDraftCommand_MembersInjector;
import com.meltarix.portal.consents.GooglePersonalizedAdsStatusProvider;
import com.meltarix.portal.core.restmail.RESTPushRegistrar;
import com.meltarix.portal.core.restmail.RESTPushRegistrar_MembersInjector;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.developer.DeveloperOptions;
import com.meltarix.portal.event.stream.MailSentEventDispatcher;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.AttachmentHelper;
import com.meltarix.portal.helper.ProcessHelper;
import com.meltarix.portal.injection.modules.DraftSyncDaggerModule;
import com.meltarix.portal.injection.modules.DraftSyncDaggerModule_ProvideDraftRepoFactory;
import com.meltarix.portal.magazine.preferences.MagazinePushAccountManager;
import com.meltarix.portal.magazine.push.MagazinePushHandler;
import com.meltarix.portal.magazine.push.MagazinePushHandler_MembersInjector;
import com.meltarix.portal.magazine.push.RegisterNewsPushCommand;
import com.meltarix.portal.magazine.push.RegisterNewsPushCommand_MembersInjector;
import com.meltarix.portal.magazine.push.UnregisterNewsPushCommand;
import com.meltarix.portal.magazine.push.UnregisterNewsPushCommand_MembersInjector;
import com.meltarix.portal.manager.CardDavConfigBlock;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.notifications.MailErrorsNotificationWrapper;
import com.meltarix.portal.notifications.NotificationChannelManager;
import com.meltarix.portal.notifications.message.MessageNotificationBuilder;
import com.meltarix.portal.poll.PollController;
import com.meltarix.portal.push.FirebasePushPreferences;
import com.meltarix.portal.push.FirebasePushPreferences_MembersInjector;
import com.meltarix.portal.push.MailFirebaseMessagingService;
import com.meltarix.portal.push.MailFirebaseMessagingService_MembersInjector;
import com.meltarix.portal.push.PushProblemTracker;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.trackandtrace.TrackAndTraceAdapter;
import com.meltarix.portal.tracking.AccountTrackerHelper;
import com.meltarix.portal.trusteddialog.TrustedDialogAdapter;
import com.meltarix.portal.ui.login.LoginActivity;
import com.meltarix.portal.ui.login.LoginActivity_MembersInjector;
import com.meltarix.portal.ui.login.LoginContactsFragment;
import com.meltarix.portal.ui.login.LoginContactsFragment_MembersInjector;
import com.meltarix.portal.ui.login.LoginFormFragment;
import com.meltarix.portal.ui.login.LoginFormFragment_MembersInjector;
import com.meltarix.portal.ui.pinlock.PinLockLifecycleObserver;
import com.meltarix.portal.util.ComposeToggle;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;
import okhttp3.OkHttpClient;

/**
 * Holds one Provider per binding and fills the fields of objects built elsewhere. Android itself
 * instantiates the application, activities, fragments and services, so those cannot take
 * dependencies through a constructor and are injected here instead. Every Provider field must be
 * assigned before any inject method runs, because each method calls get() on them directly.
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
  private Provider<AccountTypeDetector> accountTypeDetectorProvider;

  private Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider;

  private Provider<CardDavConfigBlock> cardDavConfigBlockProvider;

  private Provider<CocosCommandProvider> cocosCommandProvider;

  private Provider<CommandFactory> commandFactoryProvider;

  private Provider<ComposeToggle> composeToggleProvider;

  private Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  private Provider<NotificationChannelManager> notificationChannelManagerProvider;

  private Provider<AccountTrackerHelper> accountTrackerHelperProvider;

  private Provider<EmailSplitter> emailSplitterProvider;

  private Provider<GooglePersonalizedAdsStatusProvider> googlePersonalizedAdsStatusProvider;

  private Provider<MailAppMonProxy> mailAppMonProxyProvider;

  private Provider<OAuth2LoginController> oAuth2LoginControllerProvider;

  private Provider<PollController> pollControllerProvider;

  private Provider<ProcessHelper> processHelperProvider;

  private Provider<PinLockLifecycleObserver> pinLockLifecycleObserverProvider;

  private Provider<AccountProviderClient> provideAccountProviderClientProvider;

  private Provider<IdentitiesProviderClient> provideIdentitiesProviderClientProvider;

  private Provider<RxCommandExecutor> provideCommandExecutorProvider;

  private Provider<FolderProviderClient> provideFolderProviderClientProvider;

  private Provider<Context> provideApplicationContextProvider;

  private Provider<MailApplication> provideMailApplicationProvider;

  private Provider<MailCommunicatorProvider> provideMailCommunicatorProvider;

  private Provider<MailProviderClient> provideMailProviderClientProvider;

  private Provider<AttachmentProviderClient> provideAttachmentProviderClientProvider;

  private Provider<Preferences> providePreferencesProvider;

  private Provider<PayMailManager> providePayMailManagerProvider;

  private Provider<MailSizeCalculator> mailSizeCalculatorProvider;

  private Provider<FeatureManager> provideFeatureManagerProvider;

  private Provider<MailErrorsNotificationWrapper> mailErrorsNotificationWrapperProvider;

  private Provider<MailSentEventDispatcher> mailSentEventDispatcherProvider;

  private Provider<ReachTracker> provideReachTrackerProvider;

  private Provider<Tracker> provideTrackerProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<TrackAndTraceAdapter> trackAndTraceAdapterProvider;

  private Provider<TrustedDialogAdapter> trustedDialogAdapterProvider;

  private Provider<DeveloperOptions> provideDeveloperOptionsProvider;

  private Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider;

  private Provider<PushProblemTracker> pushProblemTrackerProvider;

  private Provider<MessageNotificationBuilder> messageNotificationBuilderProvider;

  /**
   * Stored as the module instance, not as a Provider, because the draft repository comes from
   * calling the module method directly in injectSendMailRestCommand.
   */
  private final DraftSyncDaggerModule draftSyncDaggerModule;

  /**
   * Sets the injected fields of the application object and returns that same instance. Every get()
   * and getter here runs during this call, so these dependencies are resolved as part of
   * application injection. Only the poll controller is deferred.
   */
  private MailApplication injectMailApplication(MailApplication instance) {
    MailApplication_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    MailApplication_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    MailApplication_MembersInjector.injectDeveloperOptions(instance, provideDeveloperOptionsProvider.get());
    MailApplication_MembersInjector.injectPinLockLifecycleObserver(instance, pinLockLifecycleObserverProvider.get());
    MailApplication_MembersInjector.injectDomainsModuleAdapter(instance, getDomainsModuleAdapter());
    MailApplication_MembersInjector.injectMailComposeModulePlugin(instance, getMailComposeModulePlugin());
    MailApplication_MembersInjector.injectMailPgpModulePlugin(instance, getMailPgpModulePlugin());
    MailApplication_MembersInjector.injectMailDraftSyncModuleAdapter(instance, getMailDraftSyncModuleAdapter());
    MailApplication_MembersInjector.injectTrackingModulePlugin(instance, getTrackingModulePlugin());
    MailApplication_MembersInjector.injectTrackAndTraceAdapter(instance, trackAndTraceAdapterProvider.get());
    MailApplication_MembersInjector.injectTrustedDialogAdapter(instance, trustedDialogAdapterProvider.get());
    MailApplication_MembersInjector.injectOkHttpClient(instance, provideOkHttpClientProvider.get());
    MailApplication_MembersInjector.injectProcessHelper(instance, processHelperProvider.get());
    MailApplication_MembersInjector.injectFeatureManager(instance, provideFeatureManagerProvider.get());
    MailApplication_MembersInjector.injectComposeToggle(instance, composeToggleProvider.get());
    MailApplication_MembersInjector.injectMailAppMonProxy(instance, mailAppMonProxyProvider.get());
    // DoubleCheck.lazy wraps the provider in a Lazy. Nothing is created until the first get();
    // that result is then cached and returned on later calls, including from other threads. A
    // plain get() here would build the poll controller during this injection, unlike the other
    // lazily wanted fields.
    MailApplication_MembersInjector.injectPollController(instance, DoubleCheck.lazy(pollControllerProvider));
    MailApplication_MembersInjector.injectConsentStatusProvider(instance, getConsentStatusProvider());
    MailApplication_MembersInjector.injectActivityScreenTimeTracker(instance, getActivityScreenTimeTracker());
    return instance;
  }

  /**
   * Values are taken once per call. A fragment instance recreated by the system starts with unset
   * fields until it is passed through here again.
   */
  private LoginFormFragment injectLoginFormFragment(LoginFormFragment instance) {
    LoginFormFragment_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    LoginFormFragment_MembersInjector.injectCommandFactory(instance, commandFactoryProvider.get());
    LoginFormFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    LoginFormFragment_MembersInjector.injectAuthorizationCodeGrantHandler(instance, authorizationCodeGrantHandlerProvider.get());
    return instance;
  }

  /**
   * Fills an already constructed controller. The identity verifier and Play Store helper come from
   * component getters rather than stored Providers, so each injection calls those getters anew.
   */
  private RestAccountSetUpController injectRestAccountSetUpController(
      RestAccountSetUpController instance) {
    RestAccountSetUpController_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    RestAccountSetUpController_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
    RestAccountSetUpController_MembersInjector.injectIdentitiesProviderClient(instance, provideIdentitiesProviderClientProvider.get());
    RestAccountSetUpController_MembersInjector.injectOkHttpClient(instance, provideOkHttpClientProvider.get());
    RestAccountSetUpController_MembersInjector.injectLoginController(instance, oAuth2LoginControllerProvider.get());
    RestAccountSetUpController_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    RestAccountSetUpController_MembersInjector.injectCorrectLoginIdentityVerifier(instance, getCorrectLoginIdentityVerifier());
    RestAccountSetUpController_MembersInjector.injectPlayStoreAvailabilityHelper(instance, getPlayStoreAvailabilityHelper());
    return instance;
  }

  private LoginActivity injectLoginActivity(LoginActivity instance) {
    LoginActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    LoginActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    LoginActivity_MembersInjector.injectAccountTrackerHelper(instance, accountTrackerHelperProvider.get());
    LoginActivity_MembersInjector.injectCocosCommandProvider(instance, cocosCommandProvider.get());
    LoginActivity_MembersInjector.injectCardDavConfigBlock(instance, cardDavConfigBlockProvider.get());
    LoginActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  /**
   * Only the Context is injected; nothing else on FirebasePushPreferences is set by this
   * component.
   */
  private FirebasePushPreferences injectFirebasePushPreferences(FirebasePushPreferences instance) {
    FirebasePushPreferences_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  private AccountSetupCommand injectAccountSetupCommand(AccountSetupCommand instance) {
    AccountSetupCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    AccountSetupCommand_MembersInjector.injectApplication(instance, provideMailApplicationProvider.get());
    AccountSetupCommand_MembersInjector.injectAccountTypeDetector(instance, accountTypeDetectorProvider.get());
    AccountSetupCommand_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    AccountSetupCommand_MembersInjector.injectNotificationChannelManager(instance, notificationChannelManagerProvider.get());
    AccountSetupCommand_MembersInjector.injectEmailSplitter(instance, emailSplitterProvider.get());
    AccountSetupCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private LoginContactsFragment injectLoginContactsFragment(LoginContactsFragment instance) {
    LoginContactsFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    LoginContactsFragment_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    LoginContactsFragment_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    return instance;
  }

  private SendMailRestCommand injectSendMailRestCommand(SendMailRestCommand instance) {
    SendMailRestCommand_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
    SendMailRestCommand_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
    SendMailRestCommand_MembersInjector.injectCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
    SendMailRestCommand_MembersInjector.injectAttachmentProviderClient(instance, provideAttachmentProviderClientProvider.get());
    SendMailRestCommand_MembersInjector.injectApplicationContext(instance, provideApplicationContextProvider.get());
    SendMailRestCommand_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    SendMailRestCommand_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    SendMailRestCommand_MembersInjector.injectMailErrorsNotificationWrapper(instance, mailErrorsNotificationWrapperProvider.get());
    SendMailRestCommand_MembersInjector.injectMailSentEventDispatcher(instance, mailSentEventDispatcherProvider.get());
    SendMailRestCommand_MembersInjector.injectCrashManager(instance, getCrashManager());
    SendMailRestCommand_MembersInjector.injectFeatureManager(instance, provideFeatureManagerProvider.get());
    // The module method is invoked on every SendMailRestCommand injection rather than read through
    // a stored Provider. Whether commands share one repository depends on what that method
    // returns.
    SendMailRestCommand_MembersInjector.injectDraftRepo(instance, DraftSyncDaggerModule_ProvideDraftRepoFactory.provideDraftRepo(draftSyncDaggerModule));
    // Each SendMailRestCommand gets its own AttachmentHelper from the no-argument constructor,
    // outside any provider. A different implementation or shared instance therefore needs a change
    // on this line, not a binding change.
    SendMailRestCommand_MembersInjector.injectAttachmentHelper(instance, new AttachmentHelper());
    return instance;
  }

  private UploadDraftCommand injectUploadDraftCommand(UploadDraftCommand instance) {
    UploadDraftCommand_MembersInjector.injectMailSizeCalculator(instance, mailSizeCalculatorProvider.get());
    UploadDraftCommand_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
    UploadDraftCommand_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
    UploadDraftCommand_MembersInjector.injectAttachmentProviderClient(instance, provideAttachmentProviderClientProvider.get());
    UploadDraftCommand_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    UploadDraftCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    UploadDraftCommand_MembersInjector.injectCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
    UploadDraftCommand_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    UploadDraftCommand_MembersInjector.injectMailRefresherProvider(instance, getMailRefresherProvider());
    UploadDraftCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  private DoubleClickInterstitialManager injectDoubleClickInterstitialManager(
      DoubleClickInterstitialManager instance) {
    DoubleClickInterstitialManager_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    DoubleClickInterstitialManager_MembersInjector.injectGooglePersonalizedAdsStatusProvider(instance, googlePersonalizedAdsStatusProvider.get());
    return instance;
  }

  private InterstitialFactory injectInterstitialFactory(InterstitialFactory instance) {
    InterstitialFactory_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    InterstitialFactory_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    return instance;
  }

  /**
   * Android instantiates the messaging service, so these fields stay unset until this runs.
   * Injection has to happen before the service handles any incoming message.
   */
  private MailFirebaseMessagingService injectMailFirebaseMessagingService(
      MailFirebaseMessagingService instance) {
    MailFirebaseMessagingService_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
    MailFirebaseMessagingService_MembersInjector.injectApplication(instance, provideMailApplicationProvider.get());
    MailFirebaseMessagingService_MembersInjector.injectMailRefresherProvider(instance, getMailRefresherProvider());
    MailFirebaseMessagingService_MembersInjector.injectPushProblemTracker(instance, pushProblemTrackerProvider.get());
    MailFirebaseMessagingService_MembersInjector.injectMessageNotificationBuilder(instance, messageNotificationBuilderProvider.get());
    return instance;
  }

  /**
   * Shares the Play Store availability helper source with RestAccountSetUpController. Both call
   * the same getter at injection time.
   */
  private RESTPushRegistrar injectRESTPushRegistrar(RESTPushRegistrar instance) {
    RESTPushRegistrar_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    RESTPushRegistrar_MembersInjector.injectPlayStoreAvailabilityHelper(instance, getPlayStoreAvailabilityHelper());
    return instance;
  }

  private MagazinePushHandler injectMagazinePushHandler(MagazinePushHandler instance) {
    MagazinePushHandler_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    MagazinePushHandler_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    MagazinePushHandler_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    MagazinePushHandler_MembersInjector.injectMagazinePushAccountManager(instance, magazinePushAccountManagerProvider.get());
    MagazinePushHandler_MembersInjector.injectFeatureManager(instance, provideFeatureManagerProvider.get());
    return instance;
  }

  private RegisterNewsPushCommand injectRegisterNewsPushCommand(RegisterNewsPushCommand instance) {
    RegisterNewsPushCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
    return instance;
  }

  private UnregisterNewsPushCommand injectUnregisterNewsPushCommand(
      UnregisterNewsPushCommand instance) {
    UnregisterNewsPushCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
    return instance;
  }
}

package com.meltarix.portal.injection;
import android.content.Context;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.database.dao.MailDao;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.operationqueue.OperationQueue;
import com.meltarix.portal.android.mail.tracking.ReachTracker;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.commands.CocosCommandProvider;
import com.meltarix.portal.commands.login.AccountSetupWithAuthCodeCommand;
import com.meltarix.portal.commands.login.AccountSetupWithAuthCodeCommand_MembersInjector;
import com.meltarix.portal.commands.login.AccountTypeDetector;
import com.meltarix.portal.commands.login.ChangeLegacyTokenPasswordCommand;
import com.meltarix.portal.commands.login.ChangeLegacyTokenPasswordCommand_MembersInjector;
import com.meltarix.portal.commands.login.EmailSplitter;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.debug.JobsModule;
import com.meltarix.portal.debug.JobsModule_MembersInjector;
import com.meltarix.portal.evernotejob.LocalPCLJob;
import com.meltarix.portal.evernotejob.LocalPCLJob_MembersInjector;
import com.meltarix.portal.evernotejob.PacsRequestJob;
import com.meltarix.portal.evernotejob.PacsRequestJob_MembersInjector;
import com.meltarix.portal.evernotejob.RatingDialogJob;
import com.meltarix.portal.evernotejob.RatingDialogJob_MembersInjector;
import com.meltarix.portal.evernotejob.RefreshFolderJob;
import com.meltarix.portal.evernotejob.RefreshFolderJob_MembersInjector;
import com.meltarix.portal.evernotejob.RetryOperationsJob;
import com.meltarix.portal.evernotejob.RetryOperationsJob_MembersInjector;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.modules.ModuleCrashReporter;
import com.meltarix.portal.modules.ModuleCrashReporter_MembersInjector;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.notifications.NotificationChannelManager;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.pcl.RequestPCLJob;
import com.meltarix.portal.pcl.RequestPCLJob_MembersInjector;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.smartinbox.energy.EnergySmartViewFragment;
import com.meltarix.portal.smartinbox.energy.EnergySmartViewFragment_MembersInjector;
import com.meltarix.portal.stats.AppStats;
import com.meltarix.portal.ui.BaseActivity_MembersInjector;
import com.meltarix.portal.ui.attachment.AttachmentViewModelFactory;
import com.meltarix.portal.ui.attachment.preview.AttachmentGalleryActivity;
import com.meltarix.portal.ui.attachment.preview.AttachmentGalleryActivity_MembersInjector;
import com.meltarix.portal.ui.attachment.preview.AttachmentPreviewFragment;
import com.meltarix.portal.ui.attachment.preview.AttachmentPreviewFragment_MembersInjector;
import com.meltarix.portal.ui.dialog.ChooseFolderDialogFragment;
import com.meltarix.portal.ui.dialog.ChooseFolderDialogFragment_MembersInjector;
import com.meltarix.portal.ui.login.MfARedirectActivity;
import com.meltarix.portal.ui.login.MfARedirectActivity_MembersInjector;
import com.meltarix.portal.ui.maildetails.MailViewActivityViewModelFactory;
import com.meltarix.portal.ui.maildetails.MailViewActivityViewModelFactory_MembersInjector;
import com.meltarix.portal.ui.maildetails.UnsubscribeConsentDialogFragment;
import com.meltarix.portal.ui.maildetails.UnsubscribeConsentDialogFragment_MembersInjector;
import com.meltarix.portal.ui.pinlock.PinLockManager;
import com.meltarix.portal.ui.preferences.DataPrivacyActivity;
import com.meltarix.portal.ui.preferences.DataPrivacyActivity_MembersInjector;
import com.meltarix.portal.ui.preferences.DebugSettingsFragment;
import com.meltarix.portal.ui.preferences.DebugSettingsFragment_MembersInjector;
import com.meltarix.portal.ui.preferences.ImprintActivity;
import com.meltarix.portal.ui.preferences.ImprintActivity_MembersInjector;
import com.meltarix.portal.ui.preferences.TermsAndConditionsActivity;
import com.meltarix.portal.ui.preferences.TermsAndConditionsActivity_MembersInjector;
import com.meltarix.portal.ui.registration.RegistrationFragment;
import com.meltarix.portal.ui.registration.RegistrationFragment_MembersInjector;
import com.meltarix.portal.ui.smartinbox.SmartInboxPrivacyActivity;
import com.meltarix.portal.ui.smartinbox.SmartInboxPrivacyActivity_MembersInjector;
import com.meltarix.portal.util.ComposeToggle;
import com.meltarix.portal.util.UserAgentCreator;

import javax.inject.Provider;

/**
 * Sets dependencies on objects that are created elsewhere and handed in, such as activities,
 * fragments, jobs and commands. There is one private inject method per target type, and each one
 * reads its provider fields only through get().
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
  private Provider<AccountProviderClient> provideAccountProviderClientProvider;

  private Provider<AccountTypeDetector> accountTypeDetectorProvider;

  private Provider<EmailSplitter> emailSplitterProvider;

  private Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  private Provider<NotificationChannelManager> notificationChannelManagerProvider;

  private Provider<AttachmentViewModelFactory> attachmentViewModelFactoryProvider;

  private Provider<MailProviderClient> provideMailProviderClientProvider;

  private Provider<MailDao> provideMailDaoProvider;

  private Provider<Context> provideApplicationContextProvider;

  private Provider<ReachTracker> provideReachTrackerProvider;

  private Provider<PinLockManager> pinLockManagerProvider;

  private Provider<PayMailManager> providePayMailManagerProvider;

  private Provider<AppStats> appStatsProvider;

  private Provider<Preferences> providePreferencesProvider;

  private Provider<RxCommandExecutor> provideCommandExecutorProvider;

  private Provider<OperationQueue> provideMainOperationQueueProvider;

  private Provider<CocosCommandProvider> cocosCommandProvider;

  private Provider legacyLoginControllerProvider;

  private Provider<CommandFactory> commandFactoryProvider;

  private Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider;

  private Provider<ComposeToggle> composeToggleProvider;

  private Provider<FeatureManager> provideFeatureManagerProvider;

  private Provider<MailCommunicatorProvider> provideMailCommunicatorProvider;

  private Provider<UserAgentCreator> userAgentCreatorProvider;

  private Provider<Tracker> provideTrackerProvider;

  private Provider<MailApplication> provideMailApplicationProvider;

  private Provider<LauncherBadge> provideLauncherBadgeProvider;

  /**
   * Each inject method sets members on the given instance in place and returns that same object. A
   * caller can use the result wherever it used the argument. Every dependency is fetched at the
   * moment of injection. Whether two get() calls yield the same object depends on each binding,
   * not on this class.
   */
  private AccountSetupWithAuthCodeCommand injectAccountSetupWithAuthCodeCommand(
      AccountSetupWithAuthCodeCommand instance) {
    AccountSetupWithAuthCodeCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    AccountSetupWithAuthCodeCommand_MembersInjector.injectApplication(instance, provideMailApplicationProvider.get());
    AccountSetupWithAuthCodeCommand_MembersInjector.injectAccountTypeDetector(instance, accountTypeDetectorProvider.get());
    AccountSetupWithAuthCodeCommand_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    AccountSetupWithAuthCodeCommand_MembersInjector.injectNotificationChannelManager(instance, notificationChannelManagerProvider.get());
    AccountSetupWithAuthCodeCommand_MembersInjector.injectEmailSplitter(instance, emailSplitterProvider.get());
    AccountSetupWithAuthCodeCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    // The crash manager comes from a method call rather than a provider field. It is obtained anew
    // for every injection that asks for it, here and in the job and activity methods.
    AccountSetupWithAuthCodeCommand_MembersInjector.injectCrashManager(instance, getCrashManager());
    return instance;
  }

  private AttachmentGalleryActivity injectAttachmentGalleryActivity(
      AttachmentGalleryActivity instance) {
    // The gallery activity shares the attachment view model factory provider with the preview
    // fragment, so both draw from one binding.
    AttachmentGalleryActivity_MembersInjector.injectViewModelFactory(instance, attachmentViewModelFactoryProvider.get());
    AttachmentGalleryActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    return instance;
  }

  private AttachmentPreviewFragment injectAttachmentPreviewFragment(
      AttachmentPreviewFragment instance) {
    // The preview fragment gets four members: command factory, view model factory, tracker and
    // feature manager. Each is fetched when this method runs.
    AttachmentPreviewFragment_MembersInjector.injectCommandFactory(instance, commandFactoryProvider.get());
    AttachmentPreviewFragment_MembersInjector.injectViewModelFactory(instance, attachmentViewModelFactoryProvider.get());
    AttachmentPreviewFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    AttachmentPreviewFragment_MembersInjector.injectFeatureManager(instance, provideFeatureManagerProvider.get());
    return instance;
  }

  private ChangeLegacyTokenPasswordCommand injectChangeLegacyTokenPasswordCommand(
      ChangeLegacyTokenPasswordCommand instance) {
    ChangeLegacyTokenPasswordCommand_MembersInjector.injectLoginController(instance, this.legacyLoginControllerProvider.get());
    return instance;
  }

  private ChooseFolderDialogFragment injectChooseFolderDialogFragment(
      ChooseFolderDialogFragment instance) {
    ChooseFolderDialogFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    return instance;
  }

  private DataPrivacyActivity injectDataPrivacyActivity(DataPrivacyActivity instance) {
    // The eleven BaseActivity members are set before DataPrivacyActivity's own member, so
    // superclass fields are filled before subclass fields, the order javax.inject expects. The
    // imprint and terms methods repeat the same base calls in the same order. A change to the base
    // set must be made in all three.
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    // The billing inventory is obtained through a method call rather than a provider field. The
    // same call feeds the rating and PCL jobs.
    BaseActivity_MembersInjector.injectBillingUserInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    BaseActivity_MembersInjector.injectCrashManager(instance, getCrashManager());
    BaseActivity_MembersInjector.injectConsentStatusProvider(instance, getConsentStatusProvider());
    BaseActivity_MembersInjector.injectDeviceInfoHelper(instance, getDeviceInfoHelper());
    DataPrivacyActivity_MembersInjector.injectUserAgentCreator(instance, userAgentCreatorProvider.get());
    return instance;
  }

  private DebugSettingsFragment injectDebugSettingsFragment(DebugSettingsFragment instance) {
    // The compose toggle and feature manager come from providers. The feedback builder comes from
    // a method call.
    DebugSettingsFragment_MembersInjector.injectComposeToggle(instance, composeToggleProvider.get());
    DebugSettingsFragment_MembersInjector.injectFeatureManager(instance, provideFeatureManagerProvider.get());
    DebugSettingsFragment_MembersInjector.injectMailFeedbackBuilder(instance, getFeedbackBuilder());
    return instance;
  }

  private EnergySmartViewFragment injectEnergySmartViewFragment(EnergySmartViewFragment instance) {
    // The only member here, a view model factory, is built by a method call rather than taken from
    // a provider field.
    EnergySmartViewFragment_MembersInjector.injectEnergySmartViewFragmentViewModelFactory(instance, getEnergySmartViewFragmentViewModelFactory());
    return instance;
  }

  private ImprintActivity injectImprintActivity(ImprintActivity instance) {
    // This follows the same pattern as DataPrivacyActivity: the BaseActivity members first, then
    // the one ImprintActivity member last.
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
    ImprintActivity_MembersInjector.injectUserAgentCreator(instance, userAgentCreatorProvider.get());
    return instance;
  }

  private JobsModule injectJobsModule(JobsModule instance) {
    // The command executor is the same binding that BaseActivity receives as its
    // RxCommandExecutor.
    JobsModule_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    JobsModule_MembersInjector.injectCocosCommandProvider(instance, cocosCommandProvider.get());
    return instance;
  }

  private LocalPCLJob injectLocalPCLJob(LocalPCLJob instance) {
    // The Play Store availability helper comes from a method call. Preferences and the channel
    // manager come from providers.
    LocalPCLJob_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    LocalPCLJob_MembersInjector.injectNotificationChannelManager(instance, notificationChannelManagerProvider.get());
    LocalPCLJob_MembersInjector.injectPlayStoreAvailabilityHelper(instance, getPlayStoreAvailabilityHelper());
    return instance;
  }

  private MailViewActivityViewModelFactory injectMailViewActivityViewModelFactory(
      MailViewActivityViewModelFactory instance) {
    // The view model factory receives its mail client and DAO after construction, so it must pass
    // through this method before use.
    MailViewActivityViewModelFactory_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
    MailViewActivityViewModelFactory_MembersInjector.injectMailDao(instance, provideMailDaoProvider.get());
    return instance;
  }

  private MfARedirectActivity injectMfARedirectActivity(MfARedirectActivity instance) {
    // The redirect activity receives only the authorization code grant handler.
    MfARedirectActivity_MembersInjector.injectAuthorizationCodeGrantHandler(instance, authorizationCodeGrantHandlerProvider.get());
    return instance;
  }

  private ModuleCrashReporter injectModuleCrashReporter(ModuleCrashReporter instance) {
    ModuleCrashReporter_MembersInjector.injectCrashManager(instance, getCrashManager());
    return instance;
  }

  private PacsRequestJob injectPacsRequestJob(PacsRequestJob instance) {
    // The mail communicator provider is itself a dependency obtained from a provider field, and is
    // set as the job's member.
    PacsRequestJob_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
    PacsRequestJob_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private RatingDialogJob injectRatingDialogJob(RatingDialogJob instance) {
    // The rating job takes eight members, drawn from both provider fields and method calls. The
    // version code provider, cocos bucket provider and billing inventory are all method calls.
    RatingDialogJob_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    RatingDialogJob_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    RatingDialogJob_MembersInjector.injectVersionCodeProvider(instance, getVersionCodeProvider());
    RatingDialogJob_MembersInjector.injectAppStats(instance, appStatsProvider.get());
    RatingDialogJob_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
    RatingDialogJob_MembersInjector.injectCrashManager(instance, getCrashManager());
    RatingDialogJob_MembersInjector.injectCocosBucketProvider(instance, getCocosBucketProvider());
    RatingDialogJob_MembersInjector.injectBillingUserInventory(instance, getBillingUserInventory());
    return instance;
  }

  private RefreshFolderJob injectRefreshFolderJob(RefreshFolderJob instance) {
    // The mail refresher provider comes from a method call. The operation queue is the same
    // main-queue binding that RetryOperationsJob uses.
    RefreshFolderJob_MembersInjector.injectMailRefresherProvider(instance, getMailRefresherProvider());
    RefreshFolderJob_MembersInjector.injectOperationQueue(instance, provideMainOperationQueueProvider.get());
    RefreshFolderJob_MembersInjector.injectCrashManager(instance, getCrashManager());
    return instance;
  }

  private RegistrationFragment injectRegistrationFragment(RegistrationFragment instance) {
    // The header provider comes from a method call rather than a provider field.
    RegistrationFragment_MembersInjector.injectHeaderProvider(instance, getWebAppHeaderProvider());
    return instance;
  }

  private RequestPCLJob injectRequestPCLJob(RequestPCLJob instance) {
    // This job receives the most members in this class: ten, including the application context,
    // the PCL display filter manager and the smart inbox view counter.
    RequestPCLJob_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    RequestPCLJob_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    RequestPCLJob_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    RequestPCLJob_MembersInjector.injectVersionCodeProvider(instance, getVersionCodeProvider());
    RequestPCLJob_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
    RequestPCLJob_MembersInjector.injectSmartInboxViewCounter(instance, getSmartInboxViewCounter());
    RequestPCLJob_MembersInjector.injectCrashManager(instance, getCrashManager());
    RequestPCLJob_MembersInjector.injectCocosBucketProvider(instance, getCocosBucketProvider());
    RequestPCLJob_MembersInjector.injectPclLocalDisplayFilterManager(instance, getPclLocalDisplayFilterManager());
    RequestPCLJob_MembersInjector.injectBillingUserInventory(instance, getBillingUserInventory());
    return instance;
  }

  private RetryOperationsJob injectRetryOperationsJob(RetryOperationsJob instance) {
    // The retry job shares the main operation queue binding with RefreshFolderJob. The executor
    // for non-persisted commands comes from a method call.
    RetryOperationsJob_MembersInjector.injectOperationQueue(instance, provideMainOperationQueueProvider.get());
    RetryOperationsJob_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    RetryOperationsJob_MembersInjector.injectCrashManager(instance, getCrashManager());
    RetryOperationsJob_MembersInjector.injectRestNonPersistedCommandsExecutor(instance, getRestNonPersistedCommandsExecutor());
    return instance;
  }

  private SmartInboxPrivacyActivity injectSmartInboxPrivacyActivity(
      SmartInboxPrivacyActivity instance) {
    // Only the user agent creator is set here, and this method injects no BaseActivity members.
    SmartInboxPrivacyActivity_MembersInjector.injectUserAgentCreator(instance, userAgentCreatorProvider.get());
    return instance;
  }

  private TermsAndConditionsActivity injectTermsAndConditionsActivity(
      TermsAndConditionsActivity instance) {
    // This follows the same pattern as DataPrivacyActivity and ImprintActivity: the BaseActivity
    // members first, then the user agent creator.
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
    TermsAndConditionsActivity_MembersInjector.injectUserAgentCreator(instance, userAgentCreatorProvider.get());
    return instance;
  }

  private UnsubscribeConsentDialogFragment injectUnsubscribeConsentDialogFragment(
      UnsubscribeConsentDialogFragment instance) {
    UnsubscribeConsentDialogFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    return instance;
  }
}

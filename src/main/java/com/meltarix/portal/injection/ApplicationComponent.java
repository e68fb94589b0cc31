/*
 * Declares how the rest of the app reaches its shared objects. The zero-argument getters hand out
 * ready instances of app-wide services such as preferences, trackers, provider clients, command
 * executors and repositories. The long run of void inject overloads each take an object that was
 * already constructed elsewhere, so an implementation can fill in that object's dependencies. Two
 * methods instead open nested scopes: one returns a Builder for AccountCleanupComponent, and one
 * takes a MailHostApiModule and returns a MailHostApiComponent. The interface holds no state of
 * its own; any sharing between calls lives in whatever class implements it.
 */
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
import com.meltarix.portal.ads.network.adition.AditionNetwork;
import com.meltarix.portal.ads.network.doubleclick.DoubleclickNetwork;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceRepo;
import com.meltarix.portal.android.mail.tracking.ReachTracker;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.tracking.endpoints.TropEndpoint;
import com.meltarix.portal.authenticator.Authenticator;
import com.meltarix.portal.calculation.MailSizeCalculator;
import com.meltarix.portal.commands.CocosCommandProvider;
import com.meltarix.portal.commands.DoAdditionalServiceCommand;
import com.meltarix.portal.commands.DownloadUserDataCommand;
import com.meltarix.portal.commands.ads.GetInterceptionUrlCommand;
import com.meltarix.portal.commands.forceupdate.ForceUpdateCommand;
import com.meltarix.portal.commands.login.AccountSetupCommand;
import com.meltarix.portal.commands.login.AccountSetupWithAuthCodeCommand;
import com.meltarix.portal.commands.login.ChangeLegacyTokenPasswordCommand;
import com.meltarix.portal.commands.login.ChangeOAuthPasswordCommand;
import com.meltarix.portal.commands.login.OAuth2LoginController;
import com.meltarix.portal.commands.login.OwnerNameResolver;
import com.meltarix.portal.commands.login.RestAccountSetUpController;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.commands.mail.LoadMoreMailsCommand;
import com.meltarix.portal.commands.mail.RefreshFolderCommand;
import com.meltarix.portal.commands.mail.rest.AddFolderRestCommand;
import com.meltarix.portal.commands.mail.rest.ChangeFolderExpireDaysRestCommand;
import com.meltarix.portal.commands.mail.rest.ChangeServerSideIdentitiesCommand;
import com.meltarix.portal.commands.mail.rest.ChangeServerSideIdentityCommand;
import com.meltarix.portal.commands.mail.rest.DeleteFolderRestCommand;
import com.meltarix.portal.commands.mail.rest.DeleteMessagesCommand;
import com.meltarix.portal.commands.mail.rest.DownloadAttachmentRestCommand;
import com.meltarix.portal.commands.mail.rest.DownloadAttachmentThumbnailCommand;
import com.meltarix.portal.commands.mail.rest.DownloadBodyRestCommand;
import com.meltarix.portal.commands.mail.rest.DownloadInlineAttachmentsCommand;
import com.meltarix.portal.commands.mail.rest.DownloadMessageRFCHeaderCommand;
import com.meltarix.portal.commands.mail.rest.DownloadMessagesHeadersCommand;
import com.meltarix.portal.commands.mail.rest.EmptySpamOrTrashFolderCommand;
import com.meltarix.portal.commands.mail.rest.FetchServerSideIdentitiesCommand;
import com.meltarix.portal.commands.mail.rest.GetFoldersRestCommand;
import com.meltarix.portal.commands.mail.rest.GetMailMetaInfoCommand;
import com.meltarix.portal.commands.mail.rest.GetMailQuotaCommand;
import com.meltarix.portal.commands.mail.rest.GetMessagesIdsCommand;
import com.meltarix.portal.commands.mail.rest.GetSpamSettingCommand;
import com.meltarix.portal.commands.mail.rest.MoveMessagesRestCommand;
import com.meltarix.portal.commands.mail.rest.RenameFolderRestCommand;
import com.meltarix.portal.commands.mail.rest.SendDenyDispositionNotificationRestCommand;
import com.meltarix.portal.commands.mail.rest.SendDispositionNotificationRestCommand;
import com.meltarix.portal.commands.mail.rest.SendMailRestCommand;
import com.meltarix.portal.commands.mail.rest.SetFlagRestCommand;
import com.meltarix.portal.commands.mail.rest.TextBodyDownloader;
import com.meltarix.portal.commands.mail.rest.UploadDraftCommand;
import com.meltarix.portal.commands.mail.rest.push.RegisterPushCommand;
import com.meltarix.portal.commands.mail.rest.push.UnRegisterPushCommand;
import com.meltarix.portal.core.restmail.RESTPushRegistrar;
import com.meltarix.portal.core.restmail.RESTStore;
import com.meltarix.portal.core.restmail.sync.virtualfolder.folders.VirtualFolder;
import com.meltarix.portal.database.MailProviderBatchOperation;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.debug.AdvertisementModule;
import com.meltarix.portal.debug.BadgesModule;
import com.meltarix.portal.debug.DebugSmartInboxWizardConfigActivity;
import com.meltarix.portal.debug.GetBannerDebugCommand;
import com.meltarix.portal.debug.JobsModule;
import com.meltarix.portal.debug.NewsletterOptinModule;
import com.meltarix.portal.debug.Swipe2UpsellModule;
import com.meltarix.portal.evernotejob.CleanMailDatabaseJob;
import com.meltarix.portal.evernotejob.DownloadFAQConfigJob;
import com.meltarix.portal.evernotejob.DownloadOnboardingWizardConfigJob;
import com.meltarix.portal.evernotejob.DownloadTrustedDialogConfigJob;
import com.meltarix.portal.evernotejob.LocalPCLJob;
import com.meltarix.portal.evernotejob.PacsRequestJob;
import com.meltarix.portal.evernotejob.RatingDialogJob;
import com.meltarix.portal.evernotejob.RefreshFolderJob;
import com.meltarix.portal.evernotejob.RetryOperationsJob;
import com.meltarix.portal.helpandfeedback.db.FeedbackDataRepository;
import com.meltarix.portal.helpandfeedback.ui.HelpAndFeedbackActivity;
import com.meltarix.portal.helper.AdvertisementHelper;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.helper.NetworkWatcherWrapper;
import com.meltarix.portal.helper.PGPActivationHelper;
import com.meltarix.portal.helper.ProcessHelper;
import com.meltarix.portal.helper.VersionCodeProvider;
import com.meltarix.portal.jobs.NewsPushSubscriptionUpdateWorker;
import com.meltarix.portal.jobs.PostAviseUserStateUpdateWorker;
import com.meltarix.portal.jobs.SmartInboxPermissionsReloadWorker;
import com.meltarix.portal.jobs.TracoUpdateWorker;
import com.meltarix.portal.magazine.MagazineFragment;
import com.meltarix.portal.magazine.MagazineModule;
import com.meltarix.portal.magazine.model.MagazineViewModelFactory;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceFragment;
import com.meltarix.portal.magazine.preferences.MagazinePushAccountManager;
import com.meltarix.portal.magazine.push.MagazinePushHandler;
import com.meltarix.portal.magazine.push.RegisterNewsPushCommand;
import com.meltarix.portal.magazine.push.UnregisterNewsPushCommand;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.modules.ModuleCrashReporter;
import com.meltarix.portal.modules.di.MailHostApiComponent;
import com.meltarix.portal.modules.di.MailHostApiModule;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.auth.LegacyTokenAuthenticator;
import com.meltarix.portal.network.auth.TokenAuthenticatorProvider;
import com.meltarix.portal.network.auth.UasAuthenticator;
import com.meltarix.portal.newsletteroptin.NewsletterOptInOptOutJob;
import com.meltarix.portal.notifications.NotificationChannelManager;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.pcl.RequestPCLJob;
import com.meltarix.portal.poll.PollController;
import com.meltarix.portal.poll.PollIntentService;
import com.meltarix.portal.poll.ReschedulePollJob;
import com.meltarix.portal.push.FirebasePushPreferences;
import com.meltarix.portal.push.MailFirebaseMessagingService;
import com.meltarix.portal.push.PushController;
import com.meltarix.portal.push.PushProblemTracker;
import com.meltarix.portal.receiver.OnAppUpdatedReceiver;
import com.meltarix.portal.service.MessageNotificationIntentHandlingService;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.service.UserActionServiceHelper;
import com.meltarix.portal.smartinbox.energy.EnergySmartViewFragment;
import com.meltarix.portal.smartinbox.newsletter.NewsletterSmartViewFragment;
import com.meltarix.portal.smartinbox.newsletter.teaser.NewsletterTeaserSmartViewFragment;
import com.meltarix.portal.smartinbox.ui.SmartInboxHeaderFragment;
import com.meltarix.portal.trackandtrace.command.job.HidePendingOrdersJob;
import com.meltarix.portal.trackandtrace.command.job.UnhidePendingOrdersJob;
import com.meltarix.portal.trackandtrace.ui.TnTSmartViewFragment;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingActivity;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingPermissionFragment;
import com.meltarix.portal.trackandtrace.ui.onboarding.viewmodel.OnboardingViewModelFactory;
import com.meltarix.portal.trackandtrace.ui.orders.MyOrdersActivity;
import com.meltarix.portal.tracking.ActivityLifecycleTracker;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.CrashTrackingConfigBlock;
import com.meltarix.portal.trackingcrashes.sentry.MailEventBuilderHelper;
import com.meltarix.portal.trackingcrashes.sentry.SentryCustomEventBuilderHelper;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.IndeterminateProgressDialogFragment;
import com.meltarix.portal.ui.NavigationDrawerFragment;
import com.meltarix.portal.ui.account.AccountListFragment;
import com.meltarix.portal.ui.account.SelectableAccountListAdapter;
import com.meltarix.portal.ui.appwidget.AbstractAppWidgetUpdater;
import com.meltarix.portal.ui.appwidget.AbstractRemoteViewFactory;
import com.meltarix.portal.ui.appwidget.AppWidgetProvider;
import com.meltarix.portal.ui.appwidget.AppWidgetUpdater;
import com.meltarix.portal.ui.appwidget.CompactAppWidgetProvider;
import com.meltarix.portal.ui.appwidget.CompactAppWidgetUpdater;
import com.meltarix.portal.ui.appwidget.config.AbstractAppWidgetConfigurationActivity;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetController;
import com.meltarix.portal.ui.attachment.AttachmentViewModelFactory;
import com.meltarix.portal.ui.attachment.preview.AttachmentGalleryActivity;
import com.meltarix.portal.ui.attachment.preview.AttachmentPreviewFragment;
import com.meltarix.portal.ui.checkmarkscreen.CheckMarkActivity;
import com.meltarix.portal.ui.compose.EncryptedMailComposeFragment;
import com.meltarix.portal.ui.compose.MailComposeActivity;
import com.meltarix.portal.ui.compose.MailComposeFragment;
import com.meltarix.portal.ui.dialog.ChangeSenderNameProgressFragment;
import com.meltarix.portal.ui.dialog.ChooseFolderDialogFragment;
import com.meltarix.portal.ui.dialog.ConfirmDeleteFolderDialogFragment;
import com.meltarix.portal.ui.foldermanagement.FolderManagementActivity;
import com.meltarix.portal.ui.foldermanagement.view.EditFolderNameFragment;
import com.meltarix.portal.ui.iapPurchase.CancellationSurveyDialog;
import com.meltarix.portal.ui.iapPurchase.IAPPurchaseActivity;
import com.meltarix.portal.ui.login.ChangePasswordActivity;
import com.meltarix.portal.ui.login.LoginActivity;
import com.meltarix.portal.ui.login.LoginContactsFragment;
import com.meltarix.portal.ui.login.LoginFormFragment;
import com.meltarix.portal.ui.login.MfARedirectActivity;
import com.meltarix.portal.ui.login.legacy.setup.SendToSettingsDialogFragment;
import com.meltarix.portal.ui.maildetails.InlineResourceConverter;
import com.meltarix.portal.ui.maildetails.MailObserver;
import com.meltarix.portal.ui.maildetails.MailViewActivity;
import com.meltarix.portal.ui.maildetails.MailViewActivityViewModelFactory;
import com.meltarix.portal.ui.maildetails.MailViewFragment;
import com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory;
import com.meltarix.portal.ui.maildetails.NewsletterLegalInfoActivity;
import com.meltarix.portal.ui.maildetails.NewsletterPermissionBottomSheet;
import com.meltarix.portal.ui.maildetails.UnsubscribeConsentDialogFragment;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInShowHelper;
import com.meltarix.portal.ui.maildetails.mailheader.RfcHeaderDialogFragment;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import com.meltarix.portal.ui.maillist.view.ActionModeMenuActions;
import com.meltarix.portal.ui.maillist.view.EmptyFolderConfirmationDialog;
import com.meltarix.portal.ui.maillist.view.MailListFragment;
import com.meltarix.portal.ui.maillist.view.adapter.MailListMailViewHolder;
import com.meltarix.portal.ui.maillist.viewmodel.MailListViewModelFactory;
import com.meltarix.portal.ui.permissionPlayOut.PermissionPlayOutDialogFragment;
import com.meltarix.portal.ui.permissionPlayOut.PermissionPlayOutLogicFragment;
import com.meltarix.portal.ui.permissionPlayOut.PermissionPlayOutProgressFragment;
import com.meltarix.portal.ui.pgp.ActivatePGPOnMobileDialogFragment;
import com.meltarix.portal.ui.pgp.keychain.PGPKeysListActivity;
import com.meltarix.portal.ui.pgp.keychain.PublicKeySearchDialogFragment;
import com.meltarix.portal.ui.pgp.setup.PGPEnterCodeFragment;
import com.meltarix.portal.ui.pgp.setup.PGPSetupActivity;
import com.meltarix.portal.ui.pgp.setup.PGPSetupFinishedFragment;
import com.meltarix.portal.ui.pinlock.LockScreenActivity;
import com.meltarix.portal.ui.pinlock.PinLockManager;
import com.meltarix.portal.ui.post.PostAviseWebviewActivity;
import com.meltarix.portal.ui.preferences.AboutActivity;
import com.meltarix.portal.ui.preferences.AboutPreferenceFragment;
import com.meltarix.portal.ui.preferences.AccountSettingsActivity;
import com.meltarix.portal.ui.preferences.DataPrivacyActivity;
import com.meltarix.portal.ui.preferences.DebugSettingsFragment;
import com.meltarix.portal.ui.preferences.GeneralSettingsActivity;
import com.meltarix.portal.ui.preferences.GeneralSettingsFragment;
import com.meltarix.portal.ui.preferences.ImprintActivity;
import com.meltarix.portal.ui.preferences.PinPreferenceFragment;
import com.meltarix.portal.ui.preferences.TermsAndConditionsActivity;
import com.meltarix.portal.ui.registration.RegistrationFragment;
import com.meltarix.portal.ui.search.SearchMailActivity;
import com.meltarix.portal.ui.settings.SettingsActivity;
import com.meltarix.portal.ui.smartinbox.PackageTrackingSettingsActivity;
import com.meltarix.portal.ui.smartinbox.SmartAdSettingsActivity;
import com.meltarix.portal.ui.smartinbox.SmartInboxPrivacyActivity;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsActivity;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsOverviewActivity;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsViewModelFactory;
import com.meltarix.portal.ui.utils.MailTimeFormatter;

public interface ApplicationComponent {
    /**
     * Returns a builder rather than a finished component, so the caller supplies whatever that
     * Builder requires and completes it before any account-cleanup objects can be reached. Nothing
     * in this interface says how many such builders may be taken or whether the components built
     * from them share anything.
     */
    AccountCleanupComponent.Builder accountCleanupBuilder();

    /**
     * The getters from here on take no arguments, so they can only hand back objects the
     * implementation can produce or hold by itself. A caller that needs an object configured with
     * per-call input has to go through the builder above or the module-taking method further down.
     */
    Preferences getPreferences();

    VersionCodeProvider getVersionCodeProvider();

    /**
     * Three getters expose the application under different types: Context here, and Application
     * and MailApplication further down. Code that only needs resources or system services can ask
     * for Context and avoid depending on the app class. Nothing in this interface states that the
     * three return the same object.
     */
    Context getApplicationContext();

    PayMailManager getPayMailManager();

    ReachTracker getReachTracker();

    Tracker getTracker();

    PushProblemTracker getPushProblemTracker();

    ConnectivityManagerWrapper getConnectivityManagerWrapper();

    NetworkWatcherWrapper getNetworkWatcherWrapper();

    GoogleInboxAdLoader getGoogleInboxAdLoader();

    /**
     * The five provider-client getters are split by data kind: mail, attachment, folder, identity
     * and account. Code that touches several kinds asks for each client separately; no single
     * getter here returns all of them.
     */
    MailProviderClient getMailProviderClient();

    AttachmentProviderClient getAttachmentProviderClient();

    FolderProviderClient getFolderProviderClient();

    IdentitiesProviderClient getIdentitiesProviderClient();

    AccountProviderClient getAccountProviderClient();

    LauncherBadge getLauncherBadge();

    PinLockManager getPinlockMananger();

    MagazinePushAccountManager getMagazinePushAccountManager();

    /**
     * A getter lets code that holds only a component reference reach the object without running
     * inject on itself. This holds for every getter in this interface, which is why helpers that
     * are never passed to inject can still obtain the command executor, trackers and repositories.
     */
    RxCommandExecutor getRxCommandExecutor();

    CrashManager getCrashManager();

    CrashTrackingConfigBlock getCrashTrackingConfigBlock();

    TrackAndTraceRepo getTrackAndTraceRepo();

    MailComposeStarter getMailComposeStarter();

    Application getApplication();

    CocosCommandProvider getCocosCommandProvider();

    /**
     * These return provider objects rather than an authenticator or a communicator directly. Any
     * choice between concrete instances therefore happens inside the provider after this call has
     * returned, not at the moment the component hands the provider out.
     */
    TokenAuthenticatorProvider getTokenAuthenticatorProvider();

    MailCommunicatorProvider getMailCommunicatorProvider();

    FeedbackDataRepository getFeedbackDataRepo();

    /**
     * CommandFactory, MailCommunicatorProvider and MailApplication each appear twice in this
     * interface: as a getter result and as an inject parameter. The component can therefore both
     * supply such a type and fill one, and a change to that type's injected fields affects both
     * paths.
     */
    CommandFactory getCommandFactory();

    MailApplication getMailApplication();

    /**
     * Each inject overload returns nothing and fills its argument in place, so the call must
     * finish before any code reads the argument's injected fields. Java picks the overload at
     * compile time from the argument's declared type. A call such as inject(this) compiles only if
     * some overload's parameter type accepts that declared type, and when several do, the most
     * specific one wins.
     */
    void inject(MailApplication application);

    /**
     * Passing a literal null to inject does not compile. With this many unrelated parameter types,
     * no single overload is the most specific, so the call is ambiguous. A variable of a declared
     * type that happens to hold null does compile, and what then happens depends on the
     * implementation.
     */
    void inject(Account account);
    /**
     * Controller and performer objects are filled through inject just like screens are. They can
     * be created with a plain constructor and receive their collaborators afterwards, so they must
     * not be used between construction and this call.
     */
    void inject(RestUiController restUIController);

    void inject(UserActionPerformer userActionPerformer);

    /**
     * Each ad network and interstitial type has its own overload. A new class of this kind needs
     * an overload as well, because an inject call whose argument type matches no parameter type,
     * either exactly or by assignment, fails to compile.
     */
    void inject(DoubleClickInterstitialManager doubleClickInterstitialManager);

    void inject(InterstitialFactory interstitialFactory);

    void inject(AditionNetwork aditionNetwork);

    void inject(DoubleclickNetwork doubleclickNetwork);

    void inject(TropEndpoint tropEndpoint);

    /**
     * Authenticator and MailSizeCalculator sit among the commands but follow the same rule: one
     * parameter type per overload, with no shared base overload to fall back on.
     */
    void inject(Authenticator authenticator);

    void inject(MailSizeCalculator sizeCalculator);

    void inject(DoAdditionalServiceCommand doAdditionalServiceCommand);

    void inject(DownloadUserDataCommand downloadUserDataCommand);

    void inject(GetInterceptionUrlCommand getInterceptionUrlCommand);

    void inject(ForceUpdateCommand forceUpdateCommand);

    /**
     * Login and password-change commands are also filled after construction. Any field the
     * implementation fills stays at its Java default, null for references, until inject has run on
     * that command instance, so executing a freshly constructed command first would see those
     * defaults.
     */
    void inject(AccountSetupCommand accountSetupCommand);

    void inject(AccountSetupWithAuthCodeCommand accountSetupWithAuthCodeCommand);

    void inject(ChangeLegacyTokenPasswordCommand changeLegacyTokenPasswordCommand);

    void inject(ChangeOAuthPasswordCommand changeOAuthPasswordCommand);

    void inject(OAuth2LoginController oAuth2LoginController);

    void inject(OwnerNameResolver ownerNameResolver);

    void inject(RestAccountSetUpController restAccountSetUpController);

    /**
     * CommandFactory is filled here, and the commands listed below are filled separately.
     * Injecting the factory does not by itself inject the commands it creates; each command still
     * goes through its own overload.
     */
    void inject(CommandFactory commandFactory);

    void inject(LoadMoreMailsCommand loadMoreMailsCommand);

    void inject(RefreshFolderCommand refreshFolderCommand);

    /**
     * Every REST mail command from here through UploadDraftCommand has its own overload, even
     * where several share a package. No overload here takes a general command type, so a new
     * command class compiles against inject only once an overload for it, or for a type it can be
     * assigned to, is declared.
     */
    void inject(AddFolderRestCommand addFolderRestCommand);

    void inject(ChangeFolderExpireDaysRestCommand changeFolderExpireDaysRestCommand);

    void inject(ChangeServerSideIdentitiesCommand changeServerSideIdentitiesCommand);

    void inject(ChangeServerSideIdentityCommand changeServerSideIdentityCommand);

    void inject(DeleteFolderRestCommand deleteFolderRestCommand);

    void inject(DeleteMessagesCommand deleteMessagesCommand);

    void inject(DownloadAttachmentRestCommand downloadAttachmentRestCommand);

    void inject(DownloadAttachmentThumbnailCommand downloadAttachmentThumbnailCommand);

    void inject(DownloadBodyRestCommand downloadBodyRestCommand);

    void inject(DownloadInlineAttachmentsCommand downloadInlineAttachmentsCommand);

    void inject(DownloadMessageRFCHeaderCommand downloadMessageRFCHeaderCommand);

    void inject(DownloadMessagesHeadersCommand downloadMessagesHeadersCommand);

    void inject(EmptySpamOrTrashFolderCommand emptySpamOrTrashFolderCommand);

    void inject(FetchServerSideIdentitiesCommand fetchServerSideIdentitiesCommand);

    void inject(GetFoldersRestCommand getFoldersRestCommand);

    void inject(GetMailMetaInfoCommand getMailMetaInfoCommand);

    void inject(GetMailQuotaCommand getMailQuotaCommand);

    void inject(GetMessagesIdsCommand getMessagesIdsCommand);

    void inject(GetSpamSettingCommand getSpamSettingCommand);

    void inject(MoveMessagesRestCommand moveMessagesRestCommand);

    void inject(RenameFolderRestCommand renameFolderRestCommand);

    void inject(SendDenyDispositionNotificationRestCommand sendDenyDispositionNotificationRestCommand);

    void inject(SendDispositionNotificationRestCommand sendDispositionNotificationRestCommand);

    void inject(SendMailRestCommand sendMailRestCommand);

    void inject(SetFlagRestCommand setFlagRestCommand);

    void inject(TextBodyDownloader textBodyDownloader);

    void inject(UploadDraftCommand uploadDraftCommand);

    /**
     * Registering and unregistering push each get an overload. Both commands must be injected
     * independently; injecting one does nothing for the other.
     */
    void inject(RegisterPushCommand registerPushCommand);

    void inject(UnRegisterPushCommand unRegisterPushCommand);

    /**
     * The REST store, push registrar, virtual folder and batch operation are filled the same way
     * as UI classes. None of them is offered through a getter, so code that needs one must obtain
     * the instance some other way and pass it in here.
     */
    void inject(RESTPushRegistrar restPushRegistrar);

    void inject(RESTStore restStore);

    void inject(VirtualFolder virtualFolder);

    void inject(MailProviderBatchOperation mailProviderBatchOperation);

    /**
     * Debug-package types, from AdvertisementModule through Swipe2UpsellModule and the debug
     * activity and command, are declared alongside production types. Because this interface
     * imports each of them, a build without those classes would also need these overloads removed.
     */
    void inject(AdvertisementModule mod);

    void inject(BadgesModule module);

    void inject(DebugSmartInboxWizardConfigActivity debugSmartInboxWizardConfigActivity);

    void inject(GetBannerDebugCommand getBannerDebugCommand);


    void inject(JobsModule module);

    void inject(NewsletterOptinModule newsletterOptinModule);

    void inject(Swipe2UpsellModule swipe2UpsellModule);

    /**
     * Jobs appear only as inject targets. Each job instance must be passed to inject before it
     * does work that reads injected fields, and a job created again for a later run needs the call
     * again, since filling happens per instance.
     */
    void inject(CleanMailDatabaseJob cleanMailDatabaseJob);

    void inject(DownloadFAQConfigJob downloadFAQConfigJob);

    void inject(DownloadOnboardingWizardConfigJob downloadOnboardingWizardConfigJob);

    void inject(DownloadTrustedDialogConfigJob downloadTrustedDialogConfigJob);

    void inject(LocalPCLJob localPCLJob);

    void inject(PacsRequestJob pacsRequestJob);

    void inject(RatingDialogJob ratingDialogJob);

    void inject(RefreshFolderJob refreshFolderJob);

    void inject(RetryOperationsJob retryOperationsJob);

    void inject(HelpAndFeedbackActivity helpAndFeedbackActivity);

    void inject(AdvertisementHelper advertisementHelper);

    void inject(ConversionHelper conversionHelper);

    void inject(PGPActivationHelper pgpActivationHelper);

    void inject(ProcessHelper processHelper);

    /**
     * Workers follow the same per-instance rule as the jobs above. None of them is supplied by a
     * getter, so this component never constructs them through this interface.
     */
    void inject(NewsPushSubscriptionUpdateWorker newsPushSubscriptionUpdateWorker);

    void inject(PostAviseUserStateUpdateWorker postAviseUserStateUpdateWorker);

    void inject(SmartInboxPermissionsReloadWorker smartInboxPermissionsReloadWorker);

    void inject(TracoUpdateWorker tracoUpdateWorker);

    /**
     * MagazineModule is an inject target here, whereas MailHostApiModule further down is a
     * parameter used to open a nested component. The two module types are therefore handled in
     * different ways, and code must not pass one where the other is expected.
     */
    void inject(MagazineFragment magazineFragment);

    void inject(MagazineModule magazineModule);

    void inject(MagazineViewModelFactory magazineViewModelFactory);

    void inject(MagazinePreferenceFragment magazinePreferenceFragment);

    void inject(MagazinePushHandler magazinePushHandler);

    void inject(RegisterNewsPushCommand registerNewsPushCommand);

    void inject(UnregisterNewsPushCommand unregisterNewsPushCommand);

    void inject(ModuleCrashReporter moduleCrashReporter);

    /**
     * MailCommunicator is injected here while the provider for it is also handed out by a getter
     * above. LegacyTokenAuthenticator and UasAuthenticator have separate overloads, so a reference
     * typed only as a shared interface of both would not match either overload unless an overload
     * for that interface were added.
     */
    void inject(MailCommunicator mailCommunicator);

    void inject(MailCommunicatorProvider mailCommunicatorProvider);

    void inject(LegacyTokenAuthenticator legacyTokenAuthenticator);

    void inject(UasAuthenticator uasAuthenticator);

    void inject(NewsletterOptInOptOutJob newsletterOptInOptOutJob);

    void inject(NotificationChannelManager notificationChannelManager);

    void inject(RequestPCLJob requestPCLJob);

    /**
     * Poll controller, poll service and poll reschedule job are filled independently. Injecting
     * the controller does not fill the service or the job.
     */
    void inject(PollController pollController);

    void inject(PollIntentService pollIntentService);

    void inject(ReschedulePollJob reschedulePollJob);

    /**
     * Push preferences, the messaging service and the push controller each have their own
     * overload, while the related PushProblemTracker is only handed out by a getter. Push code can
     * therefore get that tracker either as an injected field or through getPushProblemTracker.
     */
    void inject(FirebasePushPreferences firebasePushPreferences);

    void inject(MailFirebaseMessagingService mailFirebaseMessagingService);

    void inject(PushController pushController);

    /**
     * Android creates broadcast receivers itself, so this component cannot pass them constructor
     * arguments. Each receiver instance that reads injected fields needs its own inject call.
     */
    void inject(OnAppUpdatedReceiver onAppUpdatedReceiver);

    /**
     * The caller constructs the MailHostApiModule and hands it in, so whatever configuration the
     * module carries is fixed at this call. Getting a component for different configuration takes
     * another call with another module.
     */
    MailHostApiComponent plusMailModuleComponent(MailHostApiModule mailHostApiModule);

        /**
         * Android creates Service instances through their no-argument constructor, so services
         * cannot receive dependencies through constructor parameters and are filled through
         * overloads like this one instead.
         */
        void inject(MessageNotificationIntentHandlingService messageNotificationIntentHandlingService);

    void inject(PersistentCommandEnqueuer persistentCommandEnqueuer);

    void inject(UserActionServiceHelper userActionServiceHelper);

    /**
     * Android recreates fragments through their no-argument constructor, for example after a
     * configuration change. Each new instance has to be passed to inject again, because fields
     * filled in the old instance do not carry over to the new one.
     */
    void inject(EnergySmartViewFragment energySmartViewFragment);

    void inject(NewsletterSmartViewFragment newsletterSmartViewFragment);

    void inject(NewsletterTeaserSmartViewFragment newsletterTeaserSmartViewFragment);

    void inject(SmartInboxHeaderFragment smartInboxHeaderFragment);

    /**
     * The order-hiding and order-unhiding jobs are separate types with separate overloads. Each
     * must be injected on its own before it runs.
     */
    void inject(HidePendingOrdersJob hidePendingOrdersJob);

    void inject(UnhidePendingOrdersJob unhidePendingOrdersJob);

    void inject(TnTSmartViewFragment tnTSmartViewFragment);

    void inject(OnboardingActivity onboardingActivity);

    void inject(OnboardingPermissionFragment onboardingPermissionFragment);

    void inject(OnboardingViewModelFactory onboardingViewModelFactory);

    void inject(MyOrdersActivity myOrdersActivity);

    /**
     * Lifecycle tracking and crash-report helpers are inject targets even though CrashManager and
     * CrashTrackingConfigBlock are offered by getters above. A helper can therefore have its
     * collaborators filled in, while other code fetches those managers directly.
     */
    void inject(ActivityLifecycleTracker activityLifecycleTracker);

    void inject(MailEventBuilderHelper mailEventBuilderHelper);

    void inject(SentryCustomEventBuilderHelper sentryCustomEventBuilderHelper);

    /**
     * BaseActivity and HostActivity each have an overload. A call whose argument is declared as
     * BaseActivity binds to the BaseActivity overload at compile time, whatever the runtime class
     * is. A class that needs a more specific overload must make the call with its own declared
     * type.
     */
    void inject(BaseActivity baseActivity);

    void inject(HostActivity hostActivity);

    void inject(IndeterminateProgressDialogFragment indeterminateProgressDialogFragment);

    void inject(NavigationDrawerFragment navigationDrawerFragment);

    void inject(AccountListFragment accountListFragment);

    void inject(SelectableAccountListAdapter selectableAccountListAdapter);

    /**
     * Both abstract and concrete widget types have overloads. Inside an abstract base,
     * inject(this) has the base's static type and picks the abstract overload. What that fills
     * then depends on the implementation of that overload, not on the runtime subclass, so a
     * concrete class reaches its own overload only by calling with its own type.
     */
    void inject(AbstractAppWidgetUpdater abstractAppWidgetUpdater);

    void inject(AbstractRemoteViewFactory abstractRemoteViewFactory);

    void inject(AppWidgetProvider appWidgetProvider);

    void inject(AppWidgetUpdater appWidgetUpdater);

    void inject(CompactAppWidgetProvider compactAppWidgetProvider);

    void inject(CompactAppWidgetUpdater compactAppWidgetUpdater);

    void inject(AbstractAppWidgetConfigurationActivity abstractAppWidgetConfigurationActivity);

    void inject(AppWidgetController appWidgetController);

    /**
     * Several ViewModel factories are inject targets: attachment, mail view, mail list,
     * onboarding, magazine and smart inbox settings. Each factory has to be filled before it is
     * asked to build anything that relies on its injected fields.
     */
    void inject(AttachmentViewModelFactory attachmentViewModelFactory);

    void inject(AttachmentGalleryActivity attachmentGalleryActivity);

    void inject(AttachmentPreviewFragment attachmentPreviewFragment);

    void inject(CheckMarkActivity checkMarkActivity);

    /**
     * The encrypted and plain compose fragments have separate overloads. A reference typed as the
     * plain fragment binds to the plain overload even if the object is some other class at
     * runtime.
     */
    void inject(EncryptedMailComposeFragment encryptedMailComposeFragment);

    void inject(MailComposeActivity mailComposeActivity);

    void inject(MailComposeFragment mailComposeFragment);

    void inject(ChangeSenderNameProgressFragment changeSenderNameProgressFragment);

    void inject(ChooseFolderDialogFragment chooseFolderDialogFragment);

    void inject(ConfirmDeleteFolderDialogFragment confirmDeleteFolderDialogFragment);

    void inject(FolderManagementActivity folderManagementActivity);

    void inject(EditFolderNameFragment editFolderNameFragment);

    void inject(CancellationSurveyDialog cancellationSurveyDialog);

    void inject(IAPPurchaseActivity iAPPurchaseActivity);

    void inject(ChangePasswordActivity changePasswordActivity);

    /**
     * Login screens and the multi-factor redirect activity are filled here after Android creates
     * them. Fields they read during early lifecycle callbacks are only set once inject has run in
     * that instance.
     */
    void inject(LoginActivity loginActivity);

    void inject(LoginContactsFragment loginContactsFragment);

    void inject(LoginFormFragment loginFormFragment);

    void inject(MfARedirectActivity mfARedirectActivity);

    void inject(SendToSettingsDialogFragment sendToSettingsDialogFragment);

    /**
     * InlineResourceConverter and MailObserver are non-UI helpers listed among the mail-detail
     * screens. They are not supplied by a getter, so whoever creates them must also pass them here
     * before use.
     */
    void inject(InlineResourceConverter inlineResourceConverter);

    void inject(MailObserver mailObserver);

    void inject(MailViewActivity mailViewActivity);

    void inject(MailViewActivityViewModelFactory mailViewActivityViewModelFactory);

    void inject(MailViewFragment mailViewFragment);

    void inject(MailViewFragmentViewModelFactory mailViewFragmentViewModelFactory);

    void inject(NewsletterLegalInfoActivity newsletterLegalInfoActivity);

    void inject(NewsletterPermissionBottomSheet newsletterPermissionBottomSheet);

    void inject(UnsubscribeConsentDialogFragment unsubscribeConsentDialogFragment);

    void inject(NewsletterOptInShowHelper newsletterOptInShowHelper);

    void inject(RfcHeaderDialogFragment rfcHeaderDialogFragment);

    void inject(ActionModeMenuActions actionModeMenuActions);

    void inject(EmptyFolderConfirmationDialog emptyFolderConfirmationDialog);

    /**
     * View holders are created far more often than screens. Each new holder that reads injected
     * fields needs its own inject call, so the cost of that call is paid per holder rather than
     * once per list.
     */
    void inject(MailListFragment mailListFragment);

    void inject(MailListMailViewHolder mailListMailViewHolder);

    void inject(MailListViewModelFactory mailListViewModelFactory);

    void inject(PermissionPlayOutDialogFragment permissionPlayOutDialogFragment);

    void inject(PermissionPlayOutLogicFragment permissionPlayOutLogicFragment);

    void inject(PermissionPlayOutProgressFragment permissionPlayOutProgressFragment);

    /**
     * The PGP setup, keychain and activation screens each have separate overloads. A flow that
     * moves between them needs each screen injected in turn, since injecting the setup activity
     * does not fill the fragments it hosts.
     */
    void inject(ActivatePGPOnMobileDialogFragment activatePGPOnMobileDialogFragment);

    void inject(PGPKeysListActivity pGPKeysListActivity);

    void inject(PublicKeySearchDialogFragment publicKeySearchDialogFragment);

    void inject(PGPEnterCodeFragment pGPEnterCodeFragment);

    void inject(PGPSetupActivity pGPSetupActivity);

    void inject(PGPSetupFinishedFragment pGPSetupFinishedFragment);

    void inject(LockScreenActivity lockScreenActivity);

    void inject(PostAviseWebviewActivity postAviseWebviewActivity);

    /**
     * Settings and legal-information screens are filled here. Getters such as getPreferences give
     * the same kinds of services to code that cannot call inject on itself.
     */
    void inject(AboutActivity aboutActivity);

    void inject(AboutPreferenceFragment aboutPreferenceFragment);

    void inject(AccountSettingsActivity accountSettingsActivity);

    void inject(DataPrivacyActivity dataPrivacyActivity);

    void inject(DebugSettingsFragment debugSettingsFragment);

    void inject(GeneralSettingsActivity generalSettingsActivity);

    void inject(GeneralSettingsFragment generalSettingsFragment);

    void inject(ImprintActivity imprintActivity);

    void inject(PinPreferenceFragment pinPreferenceFragment);

    void inject(TermsAndConditionsActivity termsAndConditionsActivity);

    void inject(RegistrationFragment registrationFragment);

    void inject(SearchMailActivity searchMailActivity);

    void inject(SettingsActivity settingsActivity);

    /**
     * Each smart inbox settings screen has its own overload. A new settings screen must add one,
     * or its call to inject will not compile.
     */
    void inject(PackageTrackingSettingsActivity packageTrackingSettingsActivity);

    void inject(SmartAdSettingsActivity smartAdSettingsActivity);

    void inject(SmartInboxPrivacyActivity smartInboxPrivacyActivity);

    void inject(SmartInboxSettingsActivity smartInboxSettingsActivity);

    void inject(SmartInboxSettingsOverviewActivity smartInboxSettingsOverviewActivity);

    void inject(SmartInboxSettingsViewModelFactory smartInboxSettingsViewModelFactory);

    /**
     * Even this formatting helper is filled by inject rather than supplied by a getter. Creating a
     * MailTimeFormatter with new alone leaves any injected fields unset until this call runs on
     * that instance.
     */
    void inject(MailTimeFormatter mailTimeFormatter);
}

package com.meltarix.portal.injection;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.ApplicationHelper;
import com.meltarix.portal.ads.inboxad.InboxAdPreferences;
import com.meltarix.portal.android.database.dao.AttachmentDao;
import com.meltarix.portal.android.database.dao.MailDao;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.compose.ui.dialog.AttachmentsPreviewMailListPreferences;
import com.meltarix.portal.android.mail.operationqueue.OperationQueue;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogRepo;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.authenticator.AccountManagerWrapper;
import com.meltarix.portal.commands.login.CorrectLoginIdentityVerifier;
import com.meltarix.portal.commands.login.OAuth2LoginController;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.commands.mail.rest.SearchRequestExecutor;
import com.meltarix.portal.consents.ConsentStatusProvider;
import com.meltarix.portal.consents.ConsentStorage;
import com.meltarix.portal.consents.TracoConsentUpdater;
import com.meltarix.portal.core.MailComposeModulePlugin;
import com.meltarix.portal.core.MailDraftSyncModuleAdapter;
import com.meltarix.portal.core.MailPgpModulePlugin;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.stream.AppMessageDispatcher;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.gradlemoduleadapter.DomainsModuleAdapter;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.helper.DeviceInfoHelper;
import com.meltarix.portal.helper.DispatcherProvider;
import com.meltarix.portal.helper.FolderHelperWrapper;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import com.meltarix.portal.injection.modules.DatabaseDaggerModule;
import com.meltarix.portal.injection.modules.DatabaseDaggerModule_ProviderFolderDaoFactory;
import com.meltarix.portal.manager.AdFreeIAPConfigBlock;
import com.meltarix.portal.manager.AdvertisementConfigBlock;
import com.meltarix.portal.manager.BillingClientHelper;
import com.meltarix.portal.manager.NewsletterOptInConfigBlock;
import com.meltarix.portal.manager.OnboardingWizardConfigSharedPrefWrapper;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.manager.PermissionPlayOutConfigBlock;
import com.meltarix.portal.modules.AttentionMessageSharedPreferences;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.newsletteroptin.NewsletterPermissionProvider;
import com.meltarix.portal.notifications.BaseNotificationBuilder;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.notifications.message.MessageNotificationBuilder;
import com.meltarix.portal.notifications.message.MessageNotificationManager;
import com.meltarix.portal.pcl.MailPCLActionExecutor;
import com.meltarix.portal.pcl.MailPclMessageProvider;
import com.meltarix.portal.pcl.PCLDisplayFilterValidator;
import com.meltarix.portal.pcl.PclLocalDisplayFilterManager;
import com.meltarix.portal.push.PlayStoreAvailabilityHelper;
import com.meltarix.portal.queue.MailOperationFactory;
import com.meltarix.portal.service.OperationEnqueuer;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.ActivityScreenTimeTracker;
import com.meltarix.portal.tracking.IndexPixelParameters;
import com.meltarix.portal.tracking.TrackingModulePlugin;
import com.meltarix.portal.trackingcrashes.optout.CrashTrackingOptOutPreferences;
import com.meltarix.portal.ui.HostActivityViewModelFactory;
import com.meltarix.portal.ui.NavigationDrawerViewModelFactory;
import com.meltarix.portal.ui.foldermanagement.FolderManagementRepo;
import com.meltarix.portal.ui.login.ChangePasswordCommandProvider;
import com.meltarix.portal.ui.login.ChangePasswordViewModelFactory;
import com.meltarix.portal.ui.maillist.MailListActionProvider;
import com.meltarix.portal.ui.maillist.view.ActionModeMenuActions;
import com.meltarix.portal.ui.maillist.view.ActionModeMenuActions_Factory;
import com.meltarix.portal.ui.maillist.viewmodel.MailListProcessor;
import com.meltarix.portal.ui.maillist.viewmodel.converter.MailListInboxAdItemConverterFactory;
import com.meltarix.portal.ui.permissionPlayOut.PermissionPlayOutHelper;
import com.meltarix.portal.ui.pinlock.PinLockManager;
import com.meltarix.portal.ui.search.FolderNameExtractor;
import com.meltarix.portal.ui.search.SearchActivityViewModelFactory;
import com.meltarix.portal.ui.search.SearchRepo;
import com.meltarix.portal.ui.search.database.SearchSuggestionsDao;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore;
import com.meltarix.portal.ui.utils.FolderListPersister;
import com.meltarix.portal.ui.utils.MailProviderBatchOperationProvider;
import com.meltarix.portal.util.TimeProvider;
import com.meltarix.portal.util.TimeTracker;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The component wires each dependency by hand. The fields hold the bindings that can be shared,
 * and each private getter builds one object from them. Unchecked and raw-type warnings are
 * silenced for the whole class.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
  // Kept as a field because the folder DAO is produced from this module directly on each call, not
  // through a Provider field.
  private final DatabaseDaggerModule databaseDaggerModule;

  // The provider fields are not final, so they are assigned after construction. Every field a
  // getter reads must be set before that getter runs, or its get() call throws a
  // NullPointerException.
  private Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider;

  private Provider<AppMessageDispatcher> appMessageDispatcherProvider;

  private Provider<ApplicationHelper> applicationHelperProvider;

  private Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider;

  private Provider<ChangePasswordCommandProvider> changePasswordCommandProvider;

  private Provider<BaseNotificationBuilder> baseNotificationBuilderProvider;

  private Provider<CommandFactory> commandFactoryProvider;

  private Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  private Provider<AccountProviderClient> provideAccountProviderClientProvider;

  private Provider<AttachmentProviderClient> provideAttachmentProviderClientProvider;

  private Provider<CoroutineDispatcher> provideBackgroundDispatcherProvider;

  private Provider<RxCommandExecutor> provideCommandExecutorProvider;

  private Provider<SharedPreferences> provideConfigHandlerSharedPreferencesProvider;

  private Provider<ConsentStorage> consentStorageProvider;

  private Provider<FeatureManager> provideFeatureManagerProvider;

  private Provider<FolderHelperWrapper> folderHelperWrapperProvider;

  private Provider<FolderProviderClient> provideFolderProviderClientProvider;

  private Provider<MailApplication> provideMailApplicationProvider;

  private Provider<LauncherBadge> provideLauncherBadgeProvider;

  private Provider<MailAppMonProxy> mailAppMonProxyProvider;

  private Provider<MailDao> provideMailDaoProvider;

  private Provider<MailListActionProvider> mailListActionProvider;

  private Provider<MailListInboxAdItemConverterFactory> mailListInboxAdItemConverterFactoryProvider;

  private Provider<MailProviderClient> provideMailProviderClientProvider;

  private Provider<MailPCLActionExecutor> mailPCLActionExecutorProvider;

  private Provider<MailSyncer> mailSyncerProvider;

  private Provider<Boolean> provideIsInstrumentationTestProvider;

  private Provider<Application> provideApplicationProvider;

  private Provider<MailOperationFactory> mailOperationFactoryProvider;

  private Provider<AttachmentDao> provideAttachmentDaoProvider;

  private Provider<MailCommunicatorProvider> provideMailCommunicatorProvider;

  private Provider<NewsletterOptInConfigBlock> newsletterOptInConfigBlockProvider;

  private Provider<OAuth2LoginController> oAuth2LoginControllerProvider;

  private Provider<OnboardingWizardConfigSharedPrefWrapper> onboardingWizardConfigSharedPrefWrapperProvider;

  private Provider<PermissionPlayOutConfigBlock> permissionPlayOutConfigBlockProvider;

  private Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider;

  private Provider<PayMailManager> providePayMailManagerProvider;

  private Provider<PCLProvider> providePCLProvider;

  private Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  private Provider<PinLockManager> pinLockManagerProvider;

  private Provider<Context> provideApplicationContextProvider;

  private Provider<Preferences> providePreferencesProvider;

  private Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider;

  private Provider<ConversionHelper> conversionHelperProvider;

  private Provider<Tracker> provideTrackerProvider;

  private Provider<SearchSuggestionsDao> provideOperationStoreDao$mail_webdeReleaseProvider;

  private Provider<OperationQueue> provideMainOperationQueueProvider;

  private Provider<TrustedDialogRepo> provideTrustedDialogRepoProvider;

  private Provider<ContactBadgeHelper> contactBadgeHelperProvider;

  private Provider<TimeTracker> timeTrackerProvider;

  private Provider<MessageNotificationBuilder> messageNotificationBuilderProvider;

  // Every getter below returns a new object on each call and caches nothing here. Any sharing
  // comes only from the provider fields it reads, so two calls to the same getter give two
  // instances. This one and the TracoConsentUpdater both read consentStorageProvider, and whether
  // they see one storage depends on that provider.
  private ConsentStatusProvider getConsentStatusProvider() {
    return new ConsentStatusProvider(providePreferencesProvider.get(), consentStorageProvider.get());
  }

  private DeviceInfoHelper getDeviceInfoHelper() {
    return new DeviceInfoHelper(provideApplicationContextProvider.get());
  }

  private CrashTrackingOptOutPreferences getCrashTrackingOptOutPreferences() {
    return new CrashTrackingOptOutPreferences(provideApplicationContextProvider.get());
  }

  private IndexPixelParameters getIndexPixelParameters() {
    // DoubleCheck.lazy delays the smart inbox permission store until the first get() on the Lazy,
    // then caches it inside that Lazy only. A new Lazy is made on every call, so the cached value
    // lives no longer than this IndexPixelParameters.
    return new IndexPixelParameters(getCrashTrackingOptOutPreferences(), DoubleCheck.lazy(smartInboxPermissionStoreProvider));
  }

  private TrackingModulePlugin getTrackingModulePlugin() {
    // Each call builds a chain: a fresh IndexPixelParameters, which in turn builds a fresh
    // CrashTrackingOptOutPreferences.
    return new TrackingModulePlugin(provideApplicationContextProvider.get(), providePreferencesProvider.get(), getVersionCodeProvider(), provideMailApplicationProvider.get(), getIndexPixelParameters(), applicationHelperProvider.get(), provideIsInstrumentationTestProvider.get());
  }

  private MailModuleTracker getMailModuleTracker() {
    // This also builds a new TrackingModulePlugin and everything beneath it, so it is not a cheap
    // accessor.
    return new MailModuleTracker(provideTrackerProvider.get(), getTrackingModulePlugin());
  }

  private ActionModeMenuActions getActionModeMenuActions() {
    // The instance comes from its factory with no arguments and passes through
    // injectActionModeMenuActions before it is returned. Callers never receive it without that
    // step.
    return injectActionModeMenuActions(ActionModeMenuActions_Factory.newInstance());
  }

  private FolderNameExtractor getFolderNameExtractor() {
    return new FolderNameExtractor(provideApplicationContextProvider.get(), providePreferencesProvider.get());
  }

  private SearchRequestExecutor getSearchRequestExecutor() {
    return new SearchRequestExecutor(provideMailCommunicatorProvider.get());
  }

  private SearchRepo getSearchRepo() {
    // The search request executor is rebuilt for each repo, while the communicator it wraps comes
    // from the shared provider.
    return new SearchRepo(providePreferencesProvider.get(), provideMailProviderClientProvider.get(), getSearchRequestExecutor(), provideFolderProviderClientProvider.get(), provideBackgroundDispatcherProvider.get());
  }

  private SearchActivityViewModelFactory getSearchActivityViewModelFactory() {
    return new SearchActivityViewModelFactory(provideOperationStoreDao$mail_webdeReleaseProvider.get(), provideCommandExecutorProvider.get(), provideTrackerProvider.get(), getSearchRepo());
  }

  private AttachmentsPreviewMailListPreferences getAttachmentsPreviewMailListPreferences() {
    return new AttachmentsPreviewMailListPreferences(provideApplicationContextProvider.get());
  }

  private PermissionPlayOutHelper getPermissionPlayOutHelper() {
    // TimeProvider is created with new, outside the provider fields, so each helper gets its own.
    return new PermissionPlayOutHelper(provideApplicationContextProvider.get(), provideFeatureManagerProvider.get(), provideMailCommunicatorProvider.get(), permissionPlayOutConfigBlockProvider.get(), provideTrackerProvider.get(), mailAppMonProxyProvider.get(), new TimeProvider(), connectivityManagerWrapperProvider.get(), timeTrackerProvider.get());
  }

  private AttentionMessageSharedPreferences getAttentionMessageSharedPreferences() {
    return new AttentionMessageSharedPreferences(provideApplicationContextProvider.get());
  }

  private HostActivityViewModelFactory getHostActivityViewModelFactory() {
    // The smart inbox store is fetched eagerly here, unlike IndexPixelParameters, which receives
    // it behind a Lazy.
    return new HostActivityViewModelFactory(smartInboxPermissionStoreProvider.get(), getAttentionMessageSharedPreferences(), provideFeatureManagerProvider.get());
  }

  private MailRefresherProvider getMailRefresherProvider() {
    return new MailRefresherProvider(provideApplicationContextProvider.get(), provideAccountProviderClientProvider.get(), provideFolderProviderClientProvider.get(), persistentCommandEnqueuerProvider.get(), connectivityManagerWrapperProvider.get(), messageNotificationBuilderProvider.get());
  }

  private AdFreeIAPConfigBlock getAdFreeIAPConfigBlock() {
    // The config-handler SharedPreferences is wrapped in a Lazy, so the provider is only asked for
    // it when the block first uses it. BillingClientHelper and DispatcherProvider are created
    // fresh for every block.
    return new AdFreeIAPConfigBlock(provideApplicationContextProvider.get(), DoubleCheck.lazy(provideConfigHandlerSharedPreferencesProvider), new BillingClientHelper(), new DispatcherProvider());
  }

  private PCLDisplayFilterValidator getPCLDisplayFilterValidator() {
    // Each validator gets its own AdFreeIAPConfigBlock, and with it its own BillingClientHelper.
    return new PCLDisplayFilterValidator(provideMailApplicationProvider.get(), onboardingWizardConfigSharedPrefWrapperProvider.get(), getBillingUserInventory(), getAdFreeIAPConfigBlock(), providePayMailManagerProvider.get());
  }

  private MailPclMessageProvider getMailPclMessageProvider() {
    // One call here builds a validator, a config block and a billing helper, so the cost grows
    // with the depth of that chain.
    return new MailPclMessageProvider(providePCLProvider.get(), mailPCLActionExecutorProvider.get(), providePreferencesProvider.get(), getPCLDisplayFilterValidator());
  }

  private InboxAdPreferences getInboxAdPreferences() {
    return new InboxAdPreferences(provideApplicationContextProvider.get(), advertisementConfigBlockProvider.get(), providePreferencesProvider.get());
  }

  private PlayStoreAvailabilityHelper getPlayStoreAvailabilityHelper() {
    return new PlayStoreAvailabilityHelper(providePreferencesProvider.get(), provideApplicationContextProvider.get());
  }

  private NavigationDrawerViewModelFactory getNavigationDrawerViewModelFactory() {
    return new NavigationDrawerViewModelFactory(smartInboxPermissionStoreProvider.get(), provideFolderProviderClientProvider.get());
  }

  private MessageNotificationManager getMessageNotificationManager() {
    return new MessageNotificationManager(provideMailProviderClientProvider.get(), providePreferencesProvider.get(), provideLauncherBadgeProvider.get(), baseNotificationBuilderProvider.get(), provideApplicationContextProvider.get(), messageNotificationBuilderProvider.get());
  }

  private FolderListPersister getFolderListPersister() {
    // The batch operation provider is not shared, because each persister gets a new one.
    return new FolderListPersister(provideFolderProviderClientProvider.get(), new MailProviderBatchOperationProvider());
  }

  private FolderManagementRepo getFolderManagementRepo() {
    // The folder DAO is obtained by calling the module's factory method with the stored module
    // each time. It does not pass through any Provider field, so there is no provider-level
    // caching for it here.
    return new FolderManagementRepo(DatabaseDaggerModule_ProviderFolderDaoFactory.providerFolderDao(databaseDaggerModule), provideBackgroundDispatcherProvider.get());
  }

  private DomainsModuleAdapter getDomainsModuleAdapter() {
    return new DomainsModuleAdapter(providePreferencesProvider.get(), provideMailCommunicatorProvider.get());
  }

  private MailComposeModulePlugin getMailComposeModulePlugin() {
    // Both DAOs and the REST executor are passed as Lazy, so the plugin does not trigger their
    // creation until it first uses them. All other arguments are resolved right now, before the
    // constructor runs.
    return new MailComposeModulePlugin(DoubleCheck.lazy(provideMailDaoProvider), DoubleCheck.lazy(provideAttachmentDaoProvider), providePreferencesProvider.get(), commandFactoryProvider.get(), appMessageDispatcherProvider.get(), persistentCommandEnqueuerProvider.get(), provideAttachmentProviderClientProvider.get(), providePayMailManagerProvider.get(), pinLockManagerProvider.get(), provideApplicationContextProvider.get(), DoubleCheck.lazy(restNonPersistedCommandsExecutorProvider), provideFeatureManagerProvider.get(), getCrashManager(), connectivityManagerWrapperProvider.get());
  }

  private MailPgpModulePlugin getMailPgpModulePlugin() {
    return new MailPgpModulePlugin(providePreferencesProvider.get(), provideCommandExecutorProvider.get());
  }

  private MailDraftSyncModuleAdapter getMailDraftSyncModuleAdapter() {
    return new MailDraftSyncModuleAdapter(provideApplicationContextProvider.get(), providePreferencesProvider.get(), getCrashManager());
  }

  private ActivityScreenTimeTracker getActivityScreenTimeTracker() {
    // The tracker sits behind a Lazy here. The feature manager, time tracker and app monitor proxy
    // are resolved at construction.
    return new ActivityScreenTimeTracker(provideFeatureManagerProvider.get(), timeTrackerProvider.get(), DoubleCheck.lazy(provideTrackerProvider), mailAppMonProxyProvider.get());
  }

  private AccountManagerWrapper getAccountManagerWrapper() {
    return new AccountManagerWrapper(provideApplicationContextProvider.get());
  }

  private CorrectLoginIdentityVerifier getCorrectLoginIdentityVerifier() {
    // The account manager wrapper is built fresh for each verifier from the application context.
    return new CorrectLoginIdentityVerifier(provideMailCommunicatorProvider.get(), oAuth2LoginControllerProvider.get(), getAccountManagerWrapper());
  }

  private ChangePasswordViewModelFactory getChangePasswordViewModelFactory() {
    return new ChangePasswordViewModelFactory(providePreferencesProvider.get(), provideCommandExecutorProvider.get(), authorizationCodeGrantHandlerProvider.get(), mailSyncerProvider.get(), changePasswordCommandProvider.get(), getCrashManager());
  }

  private PclLocalDisplayFilterManager getPclLocalDisplayFilterManager() {
    // This takes the Application binding, which is a different provider from
    // provideMailApplicationProvider and provideApplicationContextProvider. The code does not show
    // them returning the same object.
    return new PclLocalDisplayFilterManager(providePCLProvider.get(), providePreferencesProvider.get(), provideApplicationProvider.get());
  }

  private NewsletterPermissionProvider getNewsletterPermissionProvider() {
    return new NewsletterPermissionProvider(newsletterOptInConfigBlockProvider.get(), provideMailApplicationProvider.get());
  }

  private TracoConsentUpdater getTracoConsentUpdater() {
    return new TracoConsentUpdater(provideMailCommunicatorProvider.get(), consentStorageProvider.get(), providePreferencesProvider.get());
  }

  private OperationEnqueuer getOperationEnqueuer() {
    // The main operation queue is pulled from its provider on every call, so whether enqueuers
    // share one queue depends on that provider.
    return new OperationEnqueuer(provideMailProviderClientProvider.get(), providePreferencesProvider.get(), conversionHelperProvider.get(), provideFolderProviderClientProvider.get(), mailOperationFactoryProvider.get(), provideMainOperationQueueProvider.get(), getCrashManager());
  }

  private MailListProcessor getMailListProcessor() {
    // Every call builds a fresh MailPclMessageProvider and the whole PCL validator and billing
    // chain beneath it.
    return new MailListProcessor(folderHelperWrapperProvider.get(), contactBadgeHelperProvider.get(), provideFolderProviderClientProvider.get(), getMailPclMessageProvider(), mailListInboxAdItemConverterFactoryProvider.get(), provideTrustedDialogRepoProvider.get(), mailListActionProvider.get());
  }
}

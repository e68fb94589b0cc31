package com.meltarix.portal.injection;

import com.meltarix.portal.ads.AdController;
import com.meltarix.portal.ads.AdController_Factory;
import com.meltarix.portal.ads.AdPlacementProvider;
import com.meltarix.portal.ads.AdPlacementProvider_Factory;
import com.meltarix.portal.ads.AditionTargetingProvider;
import com.meltarix.portal.ads.AditionTargetingProvider_Factory;
import com.meltarix.portal.ads.ApplicationHelper;
import com.meltarix.portal.ads.ApplicationHelper_Factory;
import com.meltarix.portal.ads.DeviceTargetingHelper;
import com.meltarix.portal.ads.DeviceTargetingHelper_Factory;
import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoader;
import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoaderHelper;
import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoaderHelper_Factory;
import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoader_Factory;
import com.meltarix.portal.ads.inboxad.InboxAdDbInserter;
import com.meltarix.portal.ads.inboxad.InboxAdDbInserter_Factory;
import com.meltarix.portal.ads.inboxad.InboxAdDeleter;
import com.meltarix.portal.ads.inboxad.InboxAdDeleter_Factory;
import com.meltarix.portal.ads.inboxad.InboxAdDownloader;
import com.meltarix.portal.ads.inboxad.InboxAdDownloader_Factory;
import com.meltarix.portal.ads.inboxad.InboxAdMailListInserter_Factory;
import com.meltarix.portal.ads.inboxad.InboxAdPreferences;
import com.meltarix.portal.ads.inboxad.InboxAdPreferences_Factory;
import com.meltarix.portal.ads.inboxad.InboxAdRepo;
import com.meltarix.portal.ads.inboxad.InboxAdRepo_Factory;
import com.meltarix.portal.ads.inboxad.UimInboxAdLoader_Factory;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.cocosconfig.CocosBucketProvider;
import com.meltarix.portal.commands.login.AccountTypeDetector;
import com.meltarix.portal.commands.login.AccountTypeDetector_Factory;
import com.meltarix.portal.commands.login.OAuth2LoginController;
import com.meltarix.portal.commands.login.OAuth2LoginController_Factory;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler_Factory;
import com.meltarix.portal.commands.login.authcodegrant.CodeVerifierUtil_Factory;
import com.meltarix.portal.commands.login.authcodegrant.OAuth2AuthenticatorFactory;
import com.meltarix.portal.commands.login.authcodegrant.OAuth2AuthenticatorFactory_Factory;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.commands.mail.rest.SearchRequestExecutor_Factory;
import com.meltarix.portal.commands.mail.rest.SpecialFolderDetector_Factory;
import com.meltarix.portal.consents.ConsentStatusProvider;
import com.meltarix.portal.consents.ConsentStatusProvider_Factory;
import com.meltarix.portal.consents.ConsentStorage;
import com.meltarix.portal.consents.ConsentStorage_Factory;
import com.meltarix.portal.consents.GoogleConsentStorage;
import com.meltarix.portal.consents.GoogleConsentStorage_Factory;
import com.meltarix.portal.consents.GooglePersonalizedAdsStatusProvider;
import com.meltarix.portal.consents.GooglePersonalizedAdsStatusProvider_Factory;
import com.meltarix.portal.core.controller.rest.CommandsProvider;
import com.meltarix.portal.core.controller.rest.CommandsProvider_Factory;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor_Factory;
import com.meltarix.portal.core.restmail.sync.BaseVirtualFolderSync;
import com.meltarix.portal.core.restmail.sync.MailSyncExceptionHandler_Factory;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.core.restmail.sync.MailSyncer_Factory;
import com.meltarix.portal.core.restmail.sync.SyncPreferences_Factory;
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderUnreadCountHelper_Factory;
import com.meltarix.portal.core.restmail.sync.virtualfolder.folders.VirtualFolder;
import com.meltarix.portal.event.stream.AppMessageDispatcher;
import com.meltarix.portal.event.stream.AppMessageDispatcher_Factory;
import com.meltarix.portal.evernotejob.RetryCommandsScheduler_Factory;
import com.meltarix.portal.helper.AddressWrapper;
import com.meltarix.portal.helper.AddressWrapper_Factory;
import com.meltarix.portal.helper.AdvertisementHelperProvider;
import com.meltarix.portal.helper.AdvertisementHelperProvider_Factory;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.helper.ConversionHelper_Factory;
import com.meltarix.portal.helper.ProcessHelper_Factory;
import com.meltarix.portal.helper.contacts.ContactBadgeCharacterExtractor_Factory;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper_Factory;
import com.meltarix.portal.helper.contacts.Contacts;
import com.meltarix.portal.helper.contacts.Contacts_Factory;
import com.meltarix.portal.injection.modules.AppMonModule;
import com.meltarix.portal.injection.modules.AppWidgetModule;
import com.meltarix.portal.injection.modules.AppWidgetModule_ProvideAppWidgetDatabaseFactory;
import com.meltarix.portal.injection.modules.AppWidgetModule_ProvideAppWidgetUpdaterFactory;
import com.meltarix.portal.injection.modules.AppWidgetModule_ProvideComapctAppWidgetUpdaterFactory;
import com.meltarix.portal.injection.modules.ApplicationModule;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideAttachmentDaoFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideBackgroundDispatcherFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideCrashReporterFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideExecutorServiceFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideForceUpdateControllerFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideIsInstrumentationTestFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideMailDaoFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvidePCLProviderFactory;
import com.meltarix.portal.injection.modules.CocosModule;
import com.meltarix.portal.injection.modules.ComposeDaggerModule;
import com.meltarix.portal.injection.modules.ComposeDaggerModule_ProvideSurreptitiousIntentShareDetectorFactory;
import com.meltarix.portal.injection.modules.DatabaseDaggerModule;
import com.meltarix.portal.injection.modules.DatabaseDaggerModule_ProviderAccountDaoFactory;
import com.meltarix.portal.injection.modules.DeveloperModule;
import com.meltarix.portal.injection.modules.DeveloperModule_ProvideDeveloperOptionsFactory;
import com.meltarix.portal.injection.modules.DraftSyncDaggerModule;
import com.meltarix.portal.injection.modules.DraftSyncDaggerModule_ProvideDraftRepoFactory;
import com.meltarix.portal.injection.modules.DraftSyncDaggerModule_ProvideDraftSyncEnqueuerFactory;
import com.meltarix.portal.injection.modules.FAQCocosModule;
import com.meltarix.portal.injection.modules.KnownReceiversDaggerModule;
import com.meltarix.portal.injection.modules.MailOperationQueueModule;
import com.meltarix.portal.injection.modules.MailOperationQueueModule_ProvideMainOperationQueueFactory;
import com.meltarix.portal.injection.modules.MailOperationQueueModule_ProvideMainOperationQueueHandleFactory;
import com.meltarix.portal.injection.modules.MailSearchModule;
import com.meltarix.portal.injection.modules.MailSearchModule_ProvideOperationStoreDao$mail_webdeReleaseFactory;
import com.meltarix.portal.injection.modules.MailSearchModule_ProvideSearchSuggestionsDatabase$mail_webdeReleaseFactory;
import com.meltarix.portal.injection.modules.MailTrustedDialogModule;
import com.meltarix.portal.injection.modules.MailTrustedDialogModule_ProvideTrustedDialogRepoFactory;
import com.meltarix.portal.injection.modules.NetworkModule;
import com.meltarix.portal.injection.modules.NetworkModule_ProvideNonRedirectOkHttpClientFactory;
import com.meltarix.portal.injection.modules.OnboardingWizardCocosModule;
import com.meltarix.portal.injection.modules.SyncModule;
import com.meltarix.portal.injection.modules.SyncModule_ProvideConversationsFolderSyncFactory;
import com.meltarix.portal.injection.modules.SyncModule_ProvideFavoritesFolderSyncFactory;
import com.meltarix.portal.injection.modules.SyncModule_ProvideGeneralFolderSyncFactory;
import com.meltarix.portal.injection.modules.SyncModule_ProvideNewsLetterFolderSyncFactory;
import com.meltarix.portal.injection.modules.SyncModule_ProvideSocialMediaFolderSyncFactory;
import com.meltarix.portal.injection.modules.TrackAndTraceModule;
import com.meltarix.portal.injection.modules.TrackAndTraceModule_ProvideTrackAndTraceRepoFactory;
import com.meltarix.portal.injection.modules.TrackerModule;
import com.meltarix.portal.injection.modules.TrackerModule_ProvideSingleThreadedExecutorServiceFactory;
import com.meltarix.portal.injection.modules.VirtualFolderModule;
import com.meltarix.portal.intent.IntentMultiResponseManager;
import com.meltarix.portal.intent.IntentMultiResponseManager_Factory;
import com.meltarix.portal.manager.AdvertisementConfigBlock;
import com.meltarix.portal.manager.NewsletterOptInConfigBlock;
import com.meltarix.portal.modules.MailIntentResolver;
import com.meltarix.portal.modules.MailIntentResolver_Factory;
import com.meltarix.portal.newsletteroptin.NewsletterOptInTrackerHelper;
import com.meltarix.portal.newsletteroptin.NewsletterOptInTrackerHelper_Factory;
import com.meltarix.portal.notifications.BaseNotificationBuilder;
import com.meltarix.portal.notifications.BaseNotificationBuilder_Factory;
import com.meltarix.portal.notifications.NotificationChannelManager;
import com.meltarix.portal.notifications.NotificationChannelManager_Factory;
import com.meltarix.portal.notifications.message.MessageNotificationBuilder;
import com.meltarix.portal.notifications.message.MessageNotificationBuilder_Factory;
import com.meltarix.portal.notifications.message.MessageNotificationManager;
import com.meltarix.portal.notifications.message.MessageNotificationManager_Factory;
import com.meltarix.portal.pcl.MailPCLActionExecutor;
import com.meltarix.portal.pcl.MailPCLActionExecutor_Factory;
import com.meltarix.portal.poll.PollController_Factory;
import com.meltarix.portal.poll.PollJobScheduler_Factory;
import com.meltarix.portal.queue.MailOperationFactory;
import com.meltarix.portal.queue.MailOperationFactory_Factory;
import com.meltarix.portal.queue.MailOperationQueueDependencyHandler;
import com.meltarix.portal.queue.MailOperationQueueDependencyHandler_Factory;
import com.meltarix.portal.queue.MailOperationQueueModuleAdapter;
import com.meltarix.portal.queue.MailOperationQueueModuleAdapter_Factory;
import com.meltarix.portal.service.OperationEnqueuer;
import com.meltarix.portal.service.OperationEnqueuer_Factory;
import com.meltarix.portal.service.PersistentCommandEnqueuer_Factory;
import com.meltarix.portal.stats.AppStats;
import com.meltarix.portal.stats.AppStats_Factory;
import com.meltarix.portal.trackandtrace.TrackAndTraceAdapter_Factory;
import com.meltarix.portal.tracking.AccountTrackerHelper;
import com.meltarix.portal.tracking.AccountTrackerHelper_Factory;
import com.meltarix.portal.trackingcrashes.CrashTrackingConfigBlock;
import com.meltarix.portal.trusteddialog.TrustedDialogAdapter_Factory;
import com.meltarix.portal.ui.maildetails.WebViewHitResultUrlSanitizer_Factory;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInDebugPreferences;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInDebugPreferences_Factory;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInPreferences;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInPreferences_Factory;
import com.meltarix.portal.ui.maillist.DraftsDeletionActionHandler;
import com.meltarix.portal.ui.maillist.DraftsDeletionActionHandler_Factory;
import com.meltarix.portal.ui.maillist.DraftsGetter;
import com.meltarix.portal.ui.maillist.DraftsGetter_Factory;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import com.meltarix.portal.ui.maillist.MailListActionProvider;
import com.meltarix.portal.ui.maillist.MailListActionProvider_Factory;
import com.meltarix.portal.ui.maillist.MailsDeleteActionHandler;
import com.meltarix.portal.ui.maillist.MailsDeleteActionHandler_Factory;
import com.meltarix.portal.ui.maillist.MailsGetter;
import com.meltarix.portal.ui.maillist.MailsGetter_Factory;
import com.meltarix.portal.ui.maillist.viewmodel.converter.DraftItemConverter;
import com.meltarix.portal.ui.maillist.viewmodel.converter.DraftItemConverter_Factory;
import com.meltarix.portal.ui.pinlock.PinLockLifecycleObserver_Factory;
import com.meltarix.portal.ui.pinlock.PinLockManager;
import com.meltarix.portal.ui.post.PostAviseRequestManager_Factory;
import com.meltarix.portal.ui.preferences.viewmodel.AccountSettingsViewModelFactory;
import com.meltarix.portal.ui.preferences.viewmodel.AccountSettingsViewModelFactory_Factory;
import com.meltarix.portal.ui.rating.RatingDialogManager_Factory;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionNetworkHandler_Factory;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore_Factory;
import com.meltarix.portal.util.TimeProvider_Factory;
import com.meltarix.portal.util.TimeTracker_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.MapFactory;
import dagger.internal.SingleCheck;

import java.util.Map;

import javax.inject.Provider;

/**
 * Generated Dagger component for the live application. initialize2 wires the providers
 * for ads, consents, notifications, sync and the operation queue.
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
  private Provider<AccountSettingsViewModelFactory> accountSettingsViewModelFactoryProvider;

  private Provider<AccountTrackerHelper> accountTrackerHelperProvider;

  private Provider<AccountTypeDetector> accountTypeDetectorProvider;

  private Provider<AdController> adControllerProvider;

  private Provider<AdPlacementProvider> adPlacementProvider;

  private Provider<AddressWrapper> addressWrapperProvider;

  private Provider<AditionTargetingProvider> aditionTargetingProvider;

  private Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider;

  private Provider<AdvertisementHelperProvider> advertisementHelperProvider;

  private Provider<AppMessageDispatcher> appMessageDispatcherProvider;

  private Provider<AppStats> appStatsProvider;

  private Provider<ApplicationHelper> applicationHelperProvider;

  private Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider;

  private Provider<BaseNotificationBuilder> baseNotificationBuilderProvider;

  private Provider<CocosBucketProvider> cocosBucketProvider;

  private Provider<CommandFactory> commandFactoryProvider;

  private Provider<CommandsProvider> commandsProvider;

  private Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  private Provider<ConsentStatusProvider> consentStatusProvider;

  private Provider<ConsentStorage> consentStorageProvider;

  private Provider<ContactBadgeHelper> contactBadgeHelperProvider;

  private Provider<Contacts> contactsProvider;

  private Provider<ConversionHelper> conversionHelperProvider;

  private Provider<CrashTrackingConfigBlock> crashTrackingConfigBlockProvider;

  private Provider<DeviceTargetingHelper> deviceTargetingHelperProvider;

  private Provider<DraftItemConverter> draftItemConverterProvider;

  private Provider<DraftsDeletionActionHandler> draftsDeletionActionHandlerProvider;

  private Provider<DraftsGetter> draftsGetterProvider;

  private Provider<GoogleConsentStorage> googleConsentStorageProvider;

  private Provider<GoogleInboxAdLoaderHelper> googleInboxAdLoaderHelperProvider;

  private Provider<GoogleInboxAdLoader> googleInboxAdLoaderProvider;

  private Provider<GooglePersonalizedAdsStatusProvider> googlePersonalizedAdsStatusProvider;

  private Provider<InboxAdDbInserter> inboxAdDbInserterProvider;

  private Provider<InboxAdDeleter> inboxAdDeleterProvider;

  private Provider<InboxAdDownloader> inboxAdDownloaderProvider;

  private Provider<InboxAdPreferences> inboxAdPreferencesProvider;

  private Provider<InboxAdRepo> inboxAdRepoProvider;

  private Provider<IntentMultiResponseManager> intentMultiResponseManagerProvider;

  private Provider<MailAppMonProxy> mailAppMonProxyProvider;

  private Provider<MailComposeStarter> mailComposeStarterProvider;

  private Provider<MailIntentResolver> mailIntentResolverProvider;

  private Provider<MailListActionProvider> mailListActionProvider;

  private Provider<MailOperationFactory> mailOperationFactoryProvider;

  private Provider<MailOperationQueueDependencyHandler>
      mailOperationQueueDependencyHandlerProvider;

  private Provider<MailOperationQueueModuleAdapter> mailOperationQueueModuleAdapterProvider;

  private Provider<MailPCLActionExecutor> mailPCLActionExecutorProvider;

  private Provider mailSyncExceptionHandlerProvider;

  private Provider<MailSyncer> mailSyncerProvider;

  private Provider<MailsDeleteActionHandler> mailsDeleteActionHandlerProvider;

  private Provider<MailsGetter> mailsGetterProvider;

  /**
   * Read in this method only by VirtualFolderUnreadCountHelper. It is assigned before this method
   * runs.
   */
  private Provider<Map<Integer, VirtualFolder>> mapOfIntegerAndVirtualFolderProvider;

  /**
   * Keys are the fixed strings put in initialize2; values are rebuilt on each get().
   */
  private Provider<Map<String, BaseVirtualFolderSync>> mapOfStringAndBaseVirtualFolderSyncProvider;

  private Provider<MessageNotificationBuilder> messageNotificationBuilderProvider;

  private Provider<MessageNotificationManager> messageNotificationManagerProvider;

  private Provider<NewsletterOptInConfigBlock> newsletterOptInConfigBlockProvider;

  private Provider<NewsletterOptInDebugPreferences> newsletterOptInDebugPreferencesProvider;

  private Provider<NewsletterOptInPreferences> newsletterOptInPreferencesProvider;

  private Provider<NewsletterOptInTrackerHelper> newsletterOptInTrackerHelperProvider;

  private Provider<NotificationChannelManager> notificationChannelManagerProvider;

  private Provider<OAuth2AuthenticatorFactory> oAuth2AuthenticatorFactoryProvider;

  private Provider<OAuth2LoginController> oAuth2LoginControllerProvider;

  private Provider<OperationEnqueuer> operationEnqueuerProvider;

  private Provider<PinLockManager> pinLockManagerProvider;

  /**
   * Wires the second batch of providers. Each Factory.create call captures the Provider reference
   * it is handed at that moment, so every field read here must already hold its provider. That
   * includes the ones assigned before this method runs, such as provideApplicationContextProvider,
   * providePreferencesProvider, mailAppMonProxyProvider, commandFactoryProvider and
   * pinLockManagerProvider. A null field is stored as null and fails only on the first get(), not
   * here. For the same reason, each statement below comes after the statements that assign its
   * inputs. Three lifetimes are used. DoubleCheck.provider builds the instance once under a lock
   * and returns that one from then on. SingleCheck.provider caches without locking, so threads
   * racing on the first get() may each build and receive their own instance before one is kept. A
   * bare factory builds a new instance on every get().
   */
  private void initialize2(
      final ApplicationModule applicationModuleParam,
      final NetworkModule networkModuleParam,
      final AppWidgetModule appWidgetModuleParam,
      final TrackerModule trackerModuleParam,
      final DeveloperModule developerModuleParam,
      final CocosModule cocosModuleParam,
      OnboardingWizardCocosModule onboardingWizardCocosModuleParam,
      FAQCocosModule faqCocosModuleParam,
      MailSearchModule mailSearchModuleParam,
      KnownReceiversDaggerModule knownReceiversDaggerModuleParam,
      ComposeDaggerModule composeDaggerModuleParam,
      DraftSyncDaggerModule draftSyncDaggerModuleParam,
      MailOperationQueueModule mailOperationQueueModuleParam,
      AppMonModule appMonModuleParam,
      TrackAndTraceModule trackAndTraceModuleParam,
      DatabaseDaggerModule databaseDaggerModuleParam,
      MailTrustedDialogModule mailTrustedDialogModuleParam,
      SyncModule syncModuleParam,
      VirtualFolderModule virtualFolderModuleParam) {
    this.googleInboxAdLoaderHelperProvider =
        SingleCheck.provider(GoogleInboxAdLoaderHelper_Factory.create(provideApplicationContextProvider));
    this.googleConsentStorageProvider =
        SingleCheck.provider(GoogleConsentStorage_Factory.create(provideApplicationContextProvider));
    // Shares the cached GoogleConsentStorage with GooglePersonalizedAdsStatusProvider below, so
    // both read and write through the same object.
    this.consentStorageProvider =
        SingleCheck.provider(
            ConsentStorage_Factory.create(providePreferencesProvider, googleConsentStorageProvider));
    // Unscoped: a new ConsentStatusProvider on every get(). Each one shares the cached
    // ConsentStorage.
    this.consentStatusProvider =
        ConsentStatusProvider_Factory.create(providePreferencesProvider, consentStorageProvider);
    // SingleCheck keeps the first instance, so the one ConsentStatusProvider it receives stays for
    // its lifetime, even though consentStatusProvider itself is unscoped.
    this.googlePersonalizedAdsStatusProvider =
        SingleCheck.provider(
            GooglePersonalizedAdsStatusProvider_Factory.create(
                consentStatusProvider, googleConsentStorageProvider));
    // Built exactly once, even under concurrent first access. TimeProvider_Factory.create() is
    // passed inline, so this loader has its own time provider factory, not one shared with other
    // consumers.
    this.googleInboxAdLoaderProvider =
        DoubleCheck.provider(
            GoogleInboxAdLoader_Factory.create(
                googleInboxAdLoaderHelperProvider,
                providePreferencesProvider,
                provideFeatureManagerProvider,
                TimeProvider_Factory.create(),
                googlePersonalizedAdsStatusProvider));
    this.provideTrackAndTraceRepoProvider =
        SingleCheck.provider(TrackAndTraceModule_ProvideTrackAndTraceRepoFactory.create(trackAndTraceModuleParam));
    // Reads provideBaseOkHttpBuilderProvider, which is assigned before this method runs. This
    // client is separate from provideOkHttpClientProvider, which the ad downloader and OAuth
    // classes use.
    this.provideNonRedirectOkHttpClientProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideNonRedirectOkHttpClientFactory.create(
                networkModuleParam, provideBaseOkHttpBuilderProvider));
    this.provideForceUpdateControllerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideForceUpdateControllerFactory.create(
                applicationModuleParam, provideApplicationContextProvider, versionCodeProvider));
    this.conversionHelperProvider =
        DoubleCheck.provider(
            ConversionHelper_Factory.create(
                provideMailProviderClientProvider,
                provideFolderProviderClientProvider,
                provideAccountProviderClientProvider,
                provideApplicationContextProvider));
    this.commandsProvider =
        SingleCheck.provider(
            CommandsProvider_Factory.create(
                provideMailCommunicatorProvider, provideMailProviderClientProvider));
    this.advertisementHelperProvider =
        SingleCheck.provider(AdvertisementHelperProvider_Factory.create());
    // Unscoped, so InboxAdRepo and InboxAdDbInserter each get their own InboxAdPreferences
    // instance on every get().
    this.inboxAdPreferencesProvider =
        InboxAdPreferences_Factory.create(
            provideApplicationContextProvider,
            advertisementConfigBlockProvider,
            providePreferencesProvider);
    this.inboxAdDownloaderProvider =
        SingleCheck.provider(InboxAdDownloader_Factory.create(provideOkHttpClientProvider));
    this.deviceTargetingHelperProvider =
        SingleCheck.provider(
            DeviceTargetingHelper_Factory.create(
                provideApplicationContextProvider, connectivityManagerWrapperProvider));
    this.applicationHelperProvider =
        SingleCheck.provider(ApplicationHelper_Factory.create());
    this.aditionTargetingProvider =
        SingleCheck.provider(
            AditionTargetingProvider_Factory.create(
                deviceTargetingHelperProvider, applicationHelperProvider));
    // Unscoped. It depends on inboxAdPreferencesProvider, inboxAdDownloaderProvider and
    // aditionTargetingProvider, so it must follow all three.
    this.inboxAdRepoProvider =
        InboxAdRepo_Factory.create(
            provideApplicationContextProvider,
            advertisementHelperProvider,
            inboxAdPreferencesProvider,
            mailAppMonProxyProvider,
            provideMailProviderClientProvider,
            inboxAdDownloaderProvider,
            aditionTargetingProvider);
    // Must be assigned before InboxAdDeleter and MailSyncer, which both capture it.
    this.uimInboxAdLoaderProvider =
        UimInboxAdLoader_Factory.create(
            provideApplicationContextProvider,
            provideMailProviderClientProvider,
            inboxAdRepoProvider);
    // Depends on conversionHelperProvider and uimInboxAdLoaderProvider from above. It is unscoped,
    // so MailSyncer and MailOperationFactory each receive their own deleter.
    this.inboxAdDeleterProvider =
        InboxAdDeleter_Factory.create(
            provideMailApplicationProvider,
            provideTrackerProvider,
            provideMailProviderClientProvider,
            uimInboxAdLoaderProvider,
            conversionHelperProvider);
    this.mailSyncExceptionHandlerProvider =
        SingleCheck.provider(MailSyncExceptionHandler_Factory.create());
    this.provideDraftSyncEnqueuerProvider =
        DraftSyncDaggerModule_ProvideDraftSyncEnqueuerFactory.create(draftSyncDaggerModuleParam);
    this.searchRequestExecutorProvider =
        SearchRequestExecutor_Factory.create(provideMailCommunicatorProvider);
    this.provideDraftRepoProvider =
        DraftSyncDaggerModule_ProvideDraftRepoFactory.create(draftSyncDaggerModuleParam);
    // Unscoped module factory, so each get() calls the module method again. Its consumers include
    // MailSyncer, the queue adapter, OperationEnqueuer and RatingDialogManager.
    this.provideCrashReporterProvider =
        ApplicationModule_ProvideCrashReporterFactory.create(
            applicationModuleParam,
            provideMailApplicationProvider,
            crashTrackingConfigBlockProvider);
    this.baseNotificationBuilderProvider =
        SingleCheck.provider(BaseNotificationBuilder_Factory.create());
    // Shared by Contacts and ContactBadgeHelper, so both see the same AddressWrapper once it is
    // cached.
    this.addressWrapperProvider = SingleCheck.provider(AddressWrapper_Factory.create());
    this.contactsProvider =
        SingleCheck.provider(
            Contacts_Factory.create(
                provideApplicationContextProvider,
                addressWrapperProvider,
                provideCommandExecutorProvider));
    this.contactBadgeHelperProvider =
        SingleCheck.provider(
            ContactBadgeHelper_Factory.create(
                addressWrapperProvider,
                contactsProvider,
                ContactBadgeCharacterExtractor_Factory.create(),
                provideApplicationContextProvider));
    this.provideTrustedDialogRepoProvider =
        SingleCheck.provider(
            MailTrustedDialogModule_ProvideTrustedDialogRepoFactory.create(mailTrustedDialogModuleParam));
    // Reads mailComposeStarterProvider, which is assigned before this method runs.
    this.messageNotificationBuilderProvider =
        SingleCheck.provider(
            MessageNotificationBuilder_Factory.create(
                provideApplicationContextProvider,
                contactBadgeHelperProvider,
                mailComposeStarterProvider,
                provideTrustedDialogRepoProvider,
                baseNotificationBuilderProvider));
    // Unscoped. The DoubleCheck MailSyncer keeps the one instance it is given, and any other
    // consumer gets a fresh one.
    this.messageNotificationManagerProvider =
        MessageNotificationManager_Factory.create(
            provideMailProviderClientProvider,
            providePreferencesProvider,
            provideLauncherBadgeProvider,
            baseNotificationBuilderProvider,
            provideApplicationContextProvider,
            messageNotificationBuilderProvider);
    // One SyncPreferences instance, shared by all five folder syncs below.
    this.syncPreferencesProvider =
        DoubleCheck.provider(SyncPreferences_Factory.create(provideApplicationContextProvider));
    // The five folder syncs take identical inputs; only the module method differs.
    // virtualFolderQueryProvider and commandFactoryProvider are assigned before this method runs.
    this.provideFavoritesFolderSyncProvider =
        SyncModule_ProvideFavoritesFolderSyncFactory.create(
            syncModuleParam,
            provideFolderProviderClientProvider,
            provideMailProviderClientProvider,
            syncPreferencesProvider,
            commandFactoryProvider,
            searchRequestExecutorProvider,
            virtualFolderQueryProvider);
    this.provideNewsLetterFolderSyncProvider =
        SyncModule_ProvideNewsLetterFolderSyncFactory.create(
            syncModuleParam,
            provideFolderProviderClientProvider,
            provideMailProviderClientProvider,
            syncPreferencesProvider,
            commandFactoryProvider,
            searchRequestExecutorProvider,
            virtualFolderQueryProvider);
    this.provideGeneralFolderSyncProvider =
        SyncModule_ProvideGeneralFolderSyncFactory.create(
            syncModuleParam,
            provideFolderProviderClientProvider,
            provideMailProviderClientProvider,
            syncPreferencesProvider,
            commandFactoryProvider,
            searchRequestExecutorProvider,
            virtualFolderQueryProvider);
    this.provideConversationsFolderSyncProvider =
        SyncModule_ProvideConversationsFolderSyncFactory.create(
            syncModuleParam,
            provideFolderProviderClientProvider,
            provideMailProviderClientProvider,
            syncPreferencesProvider,
            commandFactoryProvider,
            searchRequestExecutorProvider,
            virtualFolderQueryProvider);
    this.provideSocialMediaFolderSyncProvider =
        SyncModule_ProvideSocialMediaFolderSyncFactory.create(
            syncModuleParam,
            provideFolderProviderClientProvider,
            provideMailProviderClientProvider,
            syncPreferencesProvider,
            commandFactoryProvider,
            searchRequestExecutorProvider,
            virtualFolderQueryProvider);
    // The folder syncs are reachable only through these string keys, and lookups must use the
    // exact strings, including "conversations_folders" with its trailing s. The 5 is the number of
    // put calls below. The map's values come from unscoped providers, so every get() on this map
    // builds five new sync objects. MailSyncer and VirtualFolderUnreadCountHelper therefore each
    // hold their own set.
    this.mapOfStringAndBaseVirtualFolderSyncProvider =
        MapFactory.<String, BaseVirtualFolderSync>builder(5)
            .put("favorites_folder", provideFavoritesFolderSyncProvider)
            .put("newsletter_folder", provideNewsLetterFolderSyncProvider)
            .put("general_folder", provideGeneralFolderSyncProvider)
            .put("conversations_folders", provideConversationsFolderSyncProvider)
            .put("social_media_folder", provideSocialMediaFolderSyncProvider)
            .build();
    // One MailSyncer for the whole component. It is shared by MailOperationFactory and
    // RestNonPersistedCommandsExecutor, so it must stay above both. All sixteen inputs are
    // assigned either above or before this method runs.
    this.mailSyncerProvider =
        DoubleCheck.provider(
            MailSyncer_Factory.create(
                provideFolderProviderClientProvider,
                provideMailProviderClientProvider,
                provideApplicationContextProvider,
                providePreferencesProvider,
                provideTrackerProvider,
                mailSyncExceptionHandlerProvider,
                inboxAdDeleterProvider,
                uimInboxAdLoaderProvider,
                provideDraftSyncEnqueuerProvider,
                searchRequestExecutorProvider,
                provideFeatureManagerProvider,
                provideDraftRepoProvider,
                provideCrashReporterProvider,
                messageNotificationManagerProvider,
                mapOfStringAndBaseVirtualFolderSyncProvider,
                commandFactoryProvider));
    this.specialFolderDetectorProvider =
        SingleCheck.provider(SpecialFolderDetector_Factory.create());
    this.appMessageDispatcherProvider =
        SingleCheck.provider(AppMessageDispatcher_Factory.create(provideApplicationContextProvider));
    // Takes the same map provider as MailSyncer, but gets separate sync instances (see the map
    // above). mapOfIntegerAndVirtualFolderProvider is assigned before this method runs.
    this.virtualFolderUnreadCountHelperProvider =
        SingleCheck.provider(
            VirtualFolderUnreadCountHelper_Factory.create(
                provideMailCommunicatorProvider,
                provideFolderProviderClientProvider,
                mapOfStringAndBaseVirtualFolderSyncProvider,
                mapOfIntegerAndVirtualFolderProvider));
    // Must follow mailSyncerProvider, specialFolderDetectorProvider, appMessageDispatcherProvider
    // and virtualFolderUnreadCountHelperProvider, which it captures. SingleCheck means concurrent
    // first callers may each receive their own factory.
    this.mailOperationFactoryProvider =
        SingleCheck.provider(
            MailOperationFactory_Factory.create(
                provideFolderProviderClientProvider,
                provideMailProviderClientProvider,
                provideMailCommunicatorProvider,
                commandsProvider,
                inboxAdDeleterProvider,
                providePreferencesProvider,
                mailSyncerProvider,
                provideApplicationContextProvider,
                specialFolderDetectorProvider,
                appMessageDispatcherProvider,
                virtualFolderUnreadCountHelperProvider));
    this.mailOperationQueueDependencyHandlerProvider =
        SingleCheck.provider(MailOperationQueueDependencyHandler_Factory.create());
    this.mailOperationQueueModuleAdapterProvider =
        SingleCheck.provider(
            MailOperationQueueModuleAdapter_Factory.create(provideCrashReporterProvider));
    // The handle and the queue are both DoubleCheck, so exactly one queue exists, built from
    // exactly one handle. The handle must be assigned first because the queue factory captures it.
    this.provideMainOperationQueueHandleProvider =
        DoubleCheck.provider(
            MailOperationQueueModule_ProvideMainOperationQueueHandleFactory.create(
                mailOperationQueueModuleParam,
                provideApplicationContextProvider,
                mailOperationFactoryProvider,
                mailOperationQueueDependencyHandlerProvider,
                RetryCommandsScheduler_Factory.create(),
                mailOperationQueueModuleAdapterProvider));
    this.provideMainOperationQueueProvider =
        DoubleCheck.provider(
            MailOperationQueueModule_ProvideMainOperationQueueFactory.create(
                mailOperationQueueModuleParam, provideMainOperationQueueHandleProvider));
    // Unscoped, so each get() yields a new OperationEnqueuer. All of them share the single main
    // operation queue and the single MailOperationFactory instance once it is cached.
    this.operationEnqueuerProvider =
        OperationEnqueuer_Factory.create(
            provideMailProviderClientProvider,
            providePreferencesProvider,
            conversionHelperProvider,
            provideFolderProviderClientProvider,
            mailOperationFactoryProvider,
            provideMainOperationQueueProvider,
            provideCrashReporterProvider);
    // SingleCheck caches the first PersistentCommandEnqueuer, together with the one
    // OperationEnqueuer it was built with.
    this.persistentCommandEnqueuerProvider =
        SingleCheck.provider(
            PersistentCommandEnqueuer_Factory.create(
                providePreferencesProvider,
                provideCommandExecutorProvider,
                operationEnqueuerProvider));
    this.provideAppWidgetDatabaseProvider =
        DoubleCheck.provider(
            AppWidgetModule_ProvideAppWidgetDatabaseFactory.create(
                appWidgetModuleParam, provideApplicationContextProvider));
    this.webViewHitResultUrlSanitizerProvider =
        SingleCheck.provider(WebViewHitResultUrlSanitizer_Factory.create());
    this.newsletterOptInDebugPreferencesProvider =
        SingleCheck.provider(NewsletterOptInDebugPreferences_Factory.create(provideApplicationContextProvider));
    this.newsletterOptInTrackerHelperProvider =
        SingleCheck.provider(
            NewsletterOptInTrackerHelper_Factory.create(
                provideTrackerProvider,
                newsletterOptInConfigBlockProvider,
                newsletterOptInDebugPreferencesProvider));
    this.newsletterOptInPreferencesProvider =
        DoubleCheck.provider(
            NewsletterOptInPreferences_Factory.create(provideApplicationContextProvider));
    this.provideSurreptitiousIntentShareDetectorProvider =
        ComposeDaggerModule_ProvideSurreptitiousIntentShareDetectorFactory.create(composeDaggerModuleParam);
    this.intentMultiResponseManagerProvider =
        SingleCheck.provider(IntentMultiResponseManager_Factory.create());
    this.provideAppWidgetUpdaterProvider =
        DoubleCheck.provider(AppWidgetModule_ProvideAppWidgetUpdaterFactory.create(appWidgetModuleParam));
    this.provideComapctAppWidgetUpdaterProvider =
        DoubleCheck.provider(AppWidgetModule_ProvideComapctAppWidgetUpdaterFactory.create(appWidgetModuleParam));
    this.postAviseRequestManagerProvider =
        PostAviseRequestManager_Factory.create(provideMailCommunicatorProvider);
    this.accountSettingsViewModelFactoryProvider =
        SingleCheck.provider(
            AccountSettingsViewModelFactory_Factory.create(
                postAviseRequestManagerProvider, connectivityManagerWrapperProvider));
    this.smartInboxPermissionNetworkHandlerProvider =
        SingleCheck.provider(SmartInboxPermissionNetworkHandler_Factory.create(provideMailCommunicatorProvider));
    this.providerAccountDaoProvider =
        DatabaseDaggerModule_ProviderAccountDaoFactory.create(databaseDaggerModuleParam);
    this.smartInboxPermissionStoreProvider =
        SingleCheck.provider(
            SmartInboxPermissionStore_Factory.create(
                smartInboxPermissionNetworkHandlerProvider,
                providerAccountDaoProvider,
                providePreferencesProvider));
    this.provideIsInstrumentationTestProvider =
        DoubleCheck.provider(ApplicationModule_ProvideIsInstrumentationTestFactory.create(applicationModuleParam));
    this.draftItemConverterProvider = SingleCheck.provider(DraftItemConverter_Factory.create());
    // Unscoped, so a new DraftsGetter is built on every get(). Only the DraftItemConverter is
    // shared.
    this.draftsGetterProvider =
        DraftsGetter_Factory.create(draftItemConverterProvider, provideDraftRepoProvider);
    this.adControllerProvider = SingleCheck.provider(AdController_Factory.create());
    this.mailsGetterProvider =
        MailsGetter_Factory.create(provideMailProviderClientProvider, adControllerProvider);
    // Unscoped. Every instance shares the cached PersistentCommandEnqueuer.
    this.mailsDeleteActionHandlerProvider =
        MailsDeleteActionHandler_Factory.create(
            persistentCommandEnqueuerProvider, provideMailProviderClientProvider);
    this.draftsDeletionActionHandlerProvider =
        DraftsDeletionActionHandler_Factory.create(provideDraftRepoProvider);
    // Once cached, it keeps the getters and handlers it received on first get(), even though their
    // providers are unscoped.
    this.mailListActionProvider =
        SingleCheck.provider(
            MailListActionProvider_Factory.create(
                provideApplicationContextProvider,
                provideDraftRepoProvider,
                draftsGetterProvider,
                mailsGetterProvider,
                mailsDeleteActionHandlerProvider,
                draftsDeletionActionHandlerProvider,
                provideFeatureManagerProvider));
    this.provideSearchSuggestionsDatabase$mail_webdeReleaseProvider =
        SingleCheck.provider(
            MailSearchModule_ProvideSearchSuggestionsDatabase$mail_webdeReleaseFactory.create(
                mailSearchModuleParam, provideApplicationContextProvider));
    // The DAO is built from the cached search suggestions database, so the database provider must
    // be assigned first.
    this.provideOperationStoreDao$mail_webdeReleaseProvider =
        SingleCheck.provider(
            MailSearchModule_ProvideOperationStoreDao$mail_webdeReleaseFactory.create(
                mailSearchModuleParam,
                provideSearchSuggestionsDatabase$mail_webdeReleaseProvider));
    this.provideBackgroundDispatcherProvider =
        DoubleCheck.provider(ApplicationModule_ProvideBackgroundDispatcherFactory.create(applicationModuleParam));
    this.mailPCLActionExecutorProvider =
        SingleCheck.provider(
            MailPCLActionExecutor_Factory.create(provideApplicationContextProvider, provideTrackerProvider));
    this.ratingDialogManagerProvider =
        SingleCheck.provider(
            RatingDialogManager_Factory.create(
                provideApplicationContextProvider,
                provideCrashReporterProvider,
                provideTrackerProvider));
    this.appStatsProvider =
        SingleCheck.provider(AppStats_Factory.create(provideApplicationContextProvider));
    // One TimeTracker, built with its own inline TimeProvider factory.
    this.timeTrackerProvider =
        DoubleCheck.provider(TimeTracker_Factory.create(TimeProvider_Factory.create()));
    this.adPlacementProvider =
        SingleCheck.provider(AdPlacementProvider_Factory.create(advertisementConfigBlockProvider));
    this.provideExecutorServiceProvider =
        DoubleCheck.provider(ApplicationModule_ProvideExecutorServiceFactory.create(applicationModuleParam));
    this.mailIntentResolverProvider =
        SingleCheck.provider(MailIntentResolver_Factory.create());
    this.providePCLProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidePCLProviderFactory.create(
                applicationModuleParam, provideApplicationContextProvider));
    this.inboxAdDbInserterProvider =
        SingleCheck.provider(
            InboxAdDbInserter_Factory.create(
                provideApplicationContextProvider,
                provideMailProviderClientProvider,
                provideFolderProviderClientProvider,
                InboxAdMailListInserter_Factory.create(),
                mailAppMonProxyProvider,
                inboxAdPreferencesProvider));
    this.provideDeveloperOptionsProvider =
        DoubleCheck.provider(DeveloperModule_ProvideDeveloperOptionsFactory.create(developerModuleParam));
    // Reads pinLockManagerProvider, which is assigned before this method runs.
    this.pinLockLifecycleObserverProvider =
        SingleCheck.provider(PinLockLifecycleObserver_Factory.create(pinLockManagerProvider));
    this.provideMailDaoProvider =
        DoubleCheck.provider(ApplicationModule_ProvideMailDaoFactory.create(applicationModuleParam));
    this.provideAttachmentDaoProvider =
        DoubleCheck.provider(ApplicationModule_ProvideAttachmentDaoFactory.create(applicationModuleParam));
    // Unscoped. It shares the single MailSyncer, so it must follow that assignment.
    this.restNonPersistedCommandsExecutorProvider =
        RestNonPersistedCommandsExecutor_Factory.create(
            provideFolderProviderClientProvider, providePreferencesProvider, mailSyncerProvider);
    this.trackAndTraceAdapterProvider =
        SingleCheck.provider(TrackAndTraceAdapter_Factory.create());
    this.trustedDialogAdapterProvider =
        SingleCheck.provider(
            TrustedDialogAdapter_Factory.create(provideApplicationContextProvider, cocosBucketProvider));
    this.processHelperProvider =
        SingleCheck.provider(
            ProcessHelper_Factory.create(provideApplicationContextProvider, provideTrackerProvider));
    // Unscoped: each get() builds a new PollController. PollJobScheduler and TimeProvider come
    // from inline factories, not shared fields.
    this.pollControllerProvider =
        PollController_Factory.create(
            providePreferencesProvider,
            provideFolderProviderClientProvider,
            restNonPersistedCommandsExecutorProvider,
            PollJobScheduler_Factory.create(),
            TimeProvider_Factory.create());
    this.oAuth2AuthenticatorFactoryProvider =
        SingleCheck.provider(
            OAuth2AuthenticatorFactory_Factory.create(
                provideOkHttpClientProvider, provideApplicationContextProvider));
    // One handler for the component. OAuth2LoginController captures it, so this must come first.
    this.authorizationCodeGrantHandlerProvider =
        DoubleCheck.provider(
            AuthorizationCodeGrantHandler_Factory.create(
                oAuth2AuthenticatorFactoryProvider, CodeVerifierUtil_Factory.create()));
    // Uses provideOkHttpClientProvider, the same client provider as InboxAdDownloader and
    // OAuth2AuthenticatorFactory, not the non-redirect client.
    this.oAuth2LoginControllerProvider =
        SingleCheck.provider(
            OAuth2LoginController_Factory.create(
                provideOkHttpClientProvider,
                provideApplicationContextProvider,
                authorizationCodeGrantHandlerProvider,
                mailAppMonProxyProvider));
    // Unscoped module factory, so each get() calls the module method again. AccountTrackerHelper
    // keeps the executor service from its first get().
    this.provideSingleThreadedExecutorServiceProvider =
        TrackerModule_ProvideSingleThreadedExecutorServiceFactory.create(trackerModuleParam);
    this.accountTrackerHelperProvider =
        SingleCheck.provider(
            AccountTrackerHelper_Factory.create(
                providePreferencesProvider,
                provideTrackerProvider,
                provideSingleThreadedExecutorServiceProvider));
    this.accountTypeDetectorProvider =
        SingleCheck.provider(AccountTypeDetector_Factory.create());
    this.notificationChannelManagerProvider =
        SingleCheck.provider(
            NotificationChannelManager_Factory.create(
                provideApplicationContextProvider, providePreferencesProvider));
  }
}

package com.meltarix.portal.injection;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import com.meltarix.portal.CocosOnboardingWizardConfigHandler;
import com.meltarix.portal.ads.AdController;
import com.meltarix.portal.ads.AdNetworkFactory;
import com.meltarix.portal.ads.AdPlacementProvider;
import com.meltarix.portal.ads.AditionTargetingProvider;
import com.meltarix.portal.ads.ApplicationHelper;
import com.meltarix.portal.ads.DeviceTargetingHelper;
import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoader;
import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoaderHelper;
import com.meltarix.portal.ads.inboxad.InboxAdDbInserter;
import com.meltarix.portal.ads.inboxad.InboxAdDeleter;
import com.meltarix.portal.ads.inboxad.InboxAdDownloader;
import com.meltarix.portal.ads.inboxad.InboxAdPreferences;
import com.meltarix.portal.ads.inboxad.InboxAdRepo;
import com.meltarix.portal.ads.inboxad.InboxAdsDatabaseProviderClient;
import com.meltarix.portal.android.database.dao.AttachmentDao;
import com.meltarix.portal.android.lib.appmon.AppMon;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.calculation.MailSizeCalculator;
import com.meltarix.portal.cocosconfig.CocosBucketProvider;
import com.meltarix.portal.cocosconfig.CocosConfigHandler;
import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.faq.FAQConfigHandler;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.commands.CocosCommandProvider;
import com.meltarix.portal.commands.login.AccountTypeDetector;
import com.meltarix.portal.commands.login.EmailSplitter;
import com.meltarix.portal.commands.login.OAuth2LoginController;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler;
import com.meltarix.portal.commands.login.authcodegrant.OAuth2AuthenticatorFactory;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.commands.mail.rest.MailViewAttachmentNetworkExecutor;
import com.meltarix.portal.consents.ConsentStatusProvider;
import com.meltarix.portal.consents.ConsentStorage;
import com.meltarix.portal.consents.GoogleConsentStorage;
import com.meltarix.portal.consents.GooglePersonalizedAdsStatusProvider;
import com.meltarix.portal.core.controller.rest.CommandsProvider;
import com.meltarix.portal.core.restmail.sync.BaseVirtualFolderSync;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.core.restmail.sync.virtualfolder.folders.VirtualFolder;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.event.stream.AppMessageDispatcher;
import com.meltarix.portal.event.stream.MailSentEventDispatcher;
import com.meltarix.portal.featuretoggle.features.FeatureProvider;
import com.meltarix.portal.helper.AddressWrapper;
import com.meltarix.portal.helper.AdvertisementHelperProvider;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.helper.FolderHelperWrapper;
import com.meltarix.portal.helper.ProcessHelper;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.helper.contacts.Contacts;
import com.meltarix.portal.intent.IntentMultiResponseManager;
import com.meltarix.portal.magazine.model.MagazineAccessTokenProvider;
import com.meltarix.portal.magazine.preferences.MagazineAccountFilter;
import com.meltarix.portal.magazine.preferences.MagazinePushAccountManager;
import com.meltarix.portal.manager.AdFreeIAPConfigBlock;
import com.meltarix.portal.manager.AdvertisementConfigBlock;
import com.meltarix.portal.manager.AgofConfigBlock;
import com.meltarix.portal.manager.AnalyticsConfigBlock;
import com.meltarix.portal.manager.AppMonConfigBlock;
import com.meltarix.portal.manager.CalDavConfigBlock;
import com.meltarix.portal.manager.CardDavConfigBlock;
import com.meltarix.portal.manager.FAQConfigBlock;
import com.meltarix.portal.manager.FeaturesConfigBlock;
import com.meltarix.portal.manager.InterceptionsConfigBlock;
import com.meltarix.portal.manager.ModulesConfigBlock;
import com.meltarix.portal.manager.NewsletterOptInConfigBlock;
import com.meltarix.portal.manager.OnBoardingWizardConfigBlock;
import com.meltarix.portal.manager.OnboardingWizardConfigSharedPrefWrapper;
import com.meltarix.portal.manager.PermissionPlayOutConfigBlock;
import com.meltarix.portal.modules.MailIntentResolver;
import com.meltarix.portal.newsletteroptin.NewsletterOptInTextProvider;
import com.meltarix.portal.newsletteroptin.NewsletterOptInTrackerHelper;
import com.meltarix.portal.notifications.BaseNotificationBuilder;
import com.meltarix.portal.notifications.MailErrorsNotificationHelper;
import com.meltarix.portal.notifications.MailErrorsNotificationWrapper;
import com.meltarix.portal.notifications.NotificationChannelManager;
import com.meltarix.portal.notifications.message.MessageNotificationBuilder;
import com.meltarix.portal.notifications.message.MessageNotificationManager;
import com.meltarix.portal.pcl.MailPCLActionExecutor;
import com.meltarix.portal.poll.PollController;
import com.meltarix.portal.queue.MailOperationFactory;
import com.meltarix.portal.queue.MailOperationQueueDependencyHandler;
import com.meltarix.portal.queue.MailOperationQueueModuleAdapter;
import com.meltarix.portal.service.OperationEnqueuer;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.stats.AppStats;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingTrackerHelper;
import com.meltarix.portal.tracking.AccountTrackerHelper;
import com.meltarix.portal.trackingcrashes.CrashTrackingConfigBlock;
import com.meltarix.portal.trackingcrashes.optout.CrashTrackingOptOutPreferences;
import com.meltarix.portal.ui.appwidget.AppWidgetUpdater;
import com.meltarix.portal.ui.appwidget.CompactAppWidgetUpdater;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetDatabase;
import com.meltarix.portal.ui.attachment.AttachmentRepo;
import com.meltarix.portal.ui.attachment.AttachmentViewModelFactory;
import com.meltarix.portal.ui.attachment.preview.PgpKeyImport;
import com.meltarix.portal.ui.iapPurchase.IAPTrackerHelper;
import com.meltarix.portal.ui.login.ChangePasswordCommandProvider;
import com.meltarix.portal.ui.maildetails.MailPrinter;
import com.meltarix.portal.ui.maildetails.MailViewItemConverter;
import com.meltarix.portal.ui.maildetails.NewsletterUnsubscribeCommandProvider;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInDebugPreferences;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInPreferences;
import com.meltarix.portal.ui.maillist.DraftsDeletionActionHandler;
import com.meltarix.portal.ui.maillist.DraftsGetter;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import com.meltarix.portal.ui.maillist.MailListActionProvider;
import com.meltarix.portal.ui.maillist.MailsDeleteActionHandler;
import com.meltarix.portal.ui.maillist.MailsGetter;
import com.meltarix.portal.ui.maillist.view.EndlessScrollDecider;
import com.meltarix.portal.ui.maillist.viewmodel.converter.DraftItemConverter;
import com.meltarix.portal.ui.maillist.viewmodel.converter.MailListInboxAdItemConverterFactory;
import com.meltarix.portal.ui.pinlock.PinLockLifecycleObserver;
import com.meltarix.portal.ui.pinlock.PinLockManager;
import com.meltarix.portal.ui.post.OTTProvider;
import com.meltarix.portal.ui.post.PostAviseAccountBrandMatcher;
import com.meltarix.portal.ui.post.PostAviseRequestManager;
import com.meltarix.portal.ui.post.PostAviseWebpageUrlManager;
import com.meltarix.portal.ui.preferences.viewmodel.AccountSettingsViewModelFactory;
import com.meltarix.portal.util.ComposeToggle;

import java.util.Map;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import okhttp3.OkHttpClient;

/**
 * Holds one javax.inject.Provider for each dependency that LiveApplicationComponent hands out.
 * None of the fields is final or has an initializer, so each one stays null until it is assigned.
 * Calling get() on a field before then throws NullPointerException. The class is final, so no
 * subclass can replace any of these fields.
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
    private Provider<Application> provideApplicationProvider;

    /**
     * OkHttpClient.Builder is mutable. Whether get() returns a new builder on each call decides
     * whether settings one caller changes carry over to the next caller.
     */
    private Provider<OkHttpClient.Builder> provideBaseOkHttpBuilderProvider;

    /**
     * Virtual folders are looked up here by Integer key. Under the Map contract, get() with a key
     * that has no entry returns null, so callers must handle an absent folder.
     */
    private Provider<Map<Integer, VirtualFolder>> mapOfIntegerAndVirtualFolderProvider;

    /**
     * This map uses String keys, unlike the Integer-keyed folder map above. A key that is valid
     * for one map says nothing about the other, and a missing key yields null from get().
     */
    private Provider<Map<String, BaseVirtualFolderSync>> mapOfStringAndBaseVirtualFolderSyncProvider;

    private Provider<AppMon> provideAppMonProvider;

    private Provider<AccountTypeDetector> accountTypeDetectorProvider;

    private Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

    private Provider<MailSyncer> mailSyncerProvider;

    /**
     * This Context provider is a separate field from the Application provider above. Code that
     * needs the application as a Context can be given either one, and only the field name tells
     * them apart.
     */
    private Provider<Context> provideApplicationContextProvider;

    private Provider<IAPTrackerHelper> iAPTrackerHelperProvider;

    private Provider<AccountTrackerHelper> accountTrackerHelperProvider;

    private Provider<NewsletterOptInTrackerHelper> newsletterOptInTrackerHelperProvider;

    private Provider<MailAppMonProxy> mailAppMonProxyProvider;

    private Provider<AppStats> appStatsProvider;

    private Provider<PermissionPlayOutConfigBlock> permissionPlayOutConfigBlockProvider;

    private Provider<OnboardingWizardConfigSharedPrefWrapper> onboardingWizardConfigSharedPrefWrapperProvider;

    /**
     * The SharedPreferences type alone does not say which preferences store this supplies. The
     * field name is the only thing linking it to the config handler.
     */
    private Provider<SharedPreferences> provideConfigHandlerSharedPreferencesProvider;

    private Provider<CocosBucketProvider> cocosBucketProvider;

    private Provider<CocosConfigHandler> cocosConfigHandlerProvider;

    private Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

    private Provider<MailSentEventDispatcher> mailSentEventDispatcherProvider;

    /**
     * Only the field name says this dispatcher is meant for background work. Any other
     * CoroutineDispatcher would fit the same field type.
     */
    private Provider<CoroutineDispatcher> provideBackgroundDispatcherProvider;

    private Provider<ContactBadgeHelper> contactBadgeHelperProvider;

    private Provider<Contacts> contactsProvider;

    private Provider<AppMessageDispatcher> appMessageDispatcherProvider;

    private Provider<AttachmentProviderClient> provideAttachmentProviderClientProvider;

    private Provider<FAQConfigHandler> fAQConfigHandlerProvider;

    private Provider<CocosOnboardingWizardConfigHandler> cocosOnboardingWizardConfigHandlerProvider;

    private Provider<MessageNotificationManager> messageNotificationManagerProvider;

    private Provider<BaseNotificationBuilder> baseNotificationBuilderProvider;

    private Provider<OperationEnqueuer> operationEnqueuerProvider;

    private Provider<MailOperationQueueDependencyHandler> mailOperationQueueDependencyHandlerProvider;

    private Provider<MailOperationQueueModuleAdapter> mailOperationQueueModuleAdapterProvider;

    private Provider<MailSizeCalculator> mailSizeCalculatorProvider;

    private Provider<FAQConfigBlock> fAQConfigBlockProvider;

    private Provider<FeaturesConfigBlock> featuresConfigBlockProvider;

    private Provider<InterceptionsConfigBlock> interceptionsConfigBlockProvider;

    private Provider<ModulesConfigBlock> modulesConfigBlockProvider;

    private Provider<NewsletterOptInConfigBlock> newsletterOptInConfigBlockProvider;

    private Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider;

    /**
     * Seven fields share the exact type Provider<ConfigBlock<ConfigDocument>>: this one and the
     * ones for Agof, Analytics, AdFreeIAP, AppMon, CalDav and CardDav. Swapping any two of them
     * still compiles, so the field name is the only link to the right block. Each sits next to a
     * provider of the matching concrete block type.
     */
    private Provider<ConfigBlock<ConfigDocument>> provideAdvertisementConfigBlockProvider;

    private Provider<AgofConfigBlock> agofConfigBlockProvider;

    /**
     * Same type as the other ConfigBlock<ConfigDocument> providers. Only the name ties this one to
     * the Agof block.
     */
    private Provider<ConfigBlock<ConfigDocument>> provideAgofConfigBlockProvider;

    private Provider<AnalyticsConfigBlock> analyticsConfigBlockProvider;

    /**
     * Same type as the other ConfigBlock<ConfigDocument> providers. Only the name ties this one to
     * the Analytics block.
     */
    private Provider<ConfigBlock<ConfigDocument>> provideAnalyticsConfigBlockProvider;

    private Provider<AdFreeIAPConfigBlock> adFreeIAPConfigBlockProvider;

    /**
     * Same type as the other ConfigBlock<ConfigDocument> providers. Only the name ties this one to
     * the AdFreeIAP block.
     */
    private Provider<ConfigBlock<ConfigDocument>> provideAdFreeIAPConfigBlockProvider;

    private Provider<AppMonConfigBlock> appMonConfigBlockProvider;

    /**
     * Same type as the other ConfigBlock<ConfigDocument> providers. Only the name ties this one to
     * the AppMon block.
     */
    private Provider<ConfigBlock<ConfigDocument>> provideAppMonConfigBlockProvider;

    private Provider<CalDavConfigBlock> calDavConfigBlockProvider;

    /**
     * Same type as the other ConfigBlock<ConfigDocument> providers. Only the name ties this one to
     * the CalDav block.
     */
    private Provider<ConfigBlock<ConfigDocument>> provideCalDavConfigBlockProvider;

    private Provider<CardDavConfigBlock> cardDavConfigBlockProvider;

    /**
     * Same type as the other ConfigBlock<ConfigDocument> providers. Only the name ties this one to
     * the CardDav block.
     */
    private Provider<ConfigBlock<ConfigDocument>> provideCardDavConfigBlockProvider;

    private Provider<PgpKeyImport> pgpKeyImportProvider;

    private Provider<CrashTrackingOptOutPreferences> crashTrackingOptOutPreferencesProvider;

    private Provider<CrashTrackingConfigBlock> crashTrackingConfigBlockProvider;

    private Provider<RxCommandExecutor> provideCommandExecutorProvider;

    private Provider<BillingUserInventory> billingUserInventoryProvider;

    private Provider<PostAviseAccountBrandMatcher> postAviseAccountBrandMatcherProvider;

    private Provider<EmailSplitter> emailSplitterProvider;

    private Provider<AccountProviderClient> provideAccountProviderClientProvider;

    private Provider<CocosCommandProvider> cocosCommandProvider;

    private Provider<CommandsProvider> commandsProvider;

    private Provider<AdvertisementHelperProvider> advertisementHelperProvider;

    private Provider<AddressWrapper> addressWrapperProvider;

    private Provider<FolderHelperWrapper> folderHelperWrapperProvider;

    private Provider<AppWidgetUpdater> provideAppWidgetUpdaterProvider;

    private Provider<CompactAppWidgetUpdater> provideComapctAppWidgetUpdaterProvider;

    private Provider<NotificationChannelManager> notificationChannelManagerProvider;

    /**
     * This supplies a single VirtualFolder, apart from the Integer-keyed folder map. The folder it
     * returns need not be an entry of that map.
     */
    private Provider<VirtualFolder> provideConversationsFolderProvider;

    private Provider<AttachmentDao> provideAttachmentDaoProvider;

    private Provider<MailOperationFactory> mailOperationFactoryProvider;

    private Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider;

    private Provider<MessageNotificationBuilder> messageNotificationBuilderProvider;

    private Provider<IntentMultiResponseManager> intentMultiResponseManagerProvider;

    private Provider<AppWidgetDatabase> provideAppWidgetDatabaseProvider;

    private Provider<FeatureProvider> featureProvider;

    /**
     * This supplies a single BaseVirtualFolderSync, apart from the String-keyed sync map. Both
     * have the same element type, so the names are what keep them apart.
     */
    private Provider<BaseVirtualFolderSync> provideConversationsFolderSyncProvider;

    private Provider<MailComposeStarter> mailComposeStarterProvider;

    private Provider<DraftsDeletionActionHandler> draftsDeletionActionHandlerProvider;

    private Provider<DraftsGetter> draftsGetterProvider;

    private Provider<MailsDeleteActionHandler> mailsDeleteActionHandlerProvider;

    private Provider<EndlessScrollDecider> endlessScrollDeciderProvider;

    private Provider<MailViewItemConverter> mailViewItemConverterProvider;

    private Provider<OnBoardingWizardConfigBlock> onBoardingWizardConfigBlockProvider;

    private Provider<MagazineAccountFilter> magazineAccountFilterProvider;

    /**
     * This is a raw Provider, so get() returns Object and the caller has to cast the result. The
     * compiler cannot check that cast, and a wrong type shows up only at run time as
     * ClassCastException.
     */
    private Provider mailSyncExceptionHandlerProvider;

    private Provider<MailPCLActionExecutor> mailPCLActionExecutorProvider;

    private Provider<OnboardingTrackerHelper> onboardingTrackerHelperProvider;

    private Provider<ComposeToggle> composeToggleProvider;

    private Provider<NewsletterOptInPreferences> newsletterOptInPreferencesProvider;

    private Provider<NewsletterOptInDebugPreferences> newsletterOptInDebugPreferencesProvider;

    private Provider<NewsletterOptInTextProvider> newsletterOptInTextProvider;

    private Provider<AdPlacementProvider> adPlacementProvider;

    private Provider<CommandFactory> commandFactoryProvider;

    private Provider<GooglePersonalizedAdsStatusProvider> googlePersonalizedAdsStatusProvider;

    private Provider<AditionTargetingProvider> aditionTargetingProvider;

    private Provider<GoogleConsentStorage> googleConsentStorageProvider;

    private Provider<ConsentStatusProvider> consentStatusProvider;

    private Provider<ConsentStorage> consentStorageProvider;

    private Provider<DeviceTargetingHelper> deviceTargetingHelperProvider;

    private Provider<ApplicationHelper> applicationHelperProvider;

    private Provider<AdNetworkFactory> adNetworkFactoryProvider;

    private Provider<GoogleInboxAdLoaderHelper> googleInboxAdLoaderHelperProvider;

    private Provider<AdController> adControllerProvider;

    private Provider<DraftItemConverter> draftItemConverterProvider;

    private Provider<MailListInboxAdItemConverterFactory> mailListInboxAdItemConverterFactoryProvider;

    private Provider<ConversionHelper> conversionHelperProvider;

    private Provider<ProcessHelper> processHelperProvider;

    /**
     * Raw Provider: get() yields Object, and the unchecked cast at the use site is the only type
     * check.
     */
    private Provider magazineIntentResolverProvider;

    private Provider<MailIntentResolver> mailIntentResolverProvider;

    /**
     * Raw Provider: get() yields Object, and the unchecked cast at the use site is the only type
     * check.
     */
    private Provider legacyLoginControllerProvider;

    private Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider;

    private Provider<AccountSettingsViewModelFactory> accountSettingsViewModelFactoryProvider;

    private Provider<MailsGetter> mailsGetterProvider;

    private Provider<PinLockLifecycleObserver> pinLockLifecycleObserverProvider;

    private Provider<PollController> pollControllerProvider;

    private Provider<AttachmentViewModelFactory> attachmentViewModelFactoryProvider;

    private Provider<AttachmentRepo> attachmentRepoProvider;

    private Provider<MailListActionProvider> mailListActionProvider;

    private Provider<PinLockManager> pinLockManagerProvider;

    private Provider<PostAviseRequestManager> postAviseRequestManagerProvider;

    private Provider<PostAviseWebpageUrlManager> postAviseWebpageUrlManagerProvider;

    private Provider<MailPrinter> mailPrinterProvider;

    private Provider<ChangePasswordCommandProvider> changePasswordCommandProvider;

    private Provider<NewsletterUnsubscribeCommandProvider> newsletterUnsubscribeCommandProvider;

    private Provider<MailErrorsNotificationWrapper> mailErrorsNotificationWrapperProvider;

    private Provider<MailErrorsNotificationHelper> mailErrorsNotificationHelperProvider;

    private Provider<MagazineAccessTokenProvider> magazineAccessTokenProvider;

    private Provider<InboxAdDbInserter> inboxAdDbInserterProvider;

    private Provider<InboxAdDeleter> inboxAdDeleterProvider;

    private Provider<InboxAdDownloader> inboxAdDownloaderProvider;

    private Provider<OTTProvider> oTTProvider;

    private Provider<InboxAdPreferences> inboxAdPreferencesProvider;

    private Provider<InboxAdsDatabaseProviderClient> inboxAdsDatabaseProviderClientProvider;

    private Provider<InboxAdRepo> inboxAdRepoProvider;

    private Provider<GoogleInboxAdLoader> googleInboxAdLoaderProvider;

    private Provider<OAuth2AuthenticatorFactory> oAuth2AuthenticatorFactoryProvider;

    private Provider<OAuth2LoginController> oAuth2LoginControllerProvider;

    private Provider<MailViewAttachmentNetworkExecutor> mailViewAttachmentNetworkExecutorProvider;
}

package com.meltarix.portal.injection;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.inboxad.UimInboxAdLoader;
import com.meltarix.portal.android.database.dao.AccountDao;
import com.meltarix.portal.android.database.dao.MailDao;
import com.meltarix.portal.android.lib.forceupdate.ForceUpdateController;
import com.meltarix.portal.android.mail.compose.attachment.security.SurreptitiousIntentShareDetector;
import com.meltarix.portal.android.mail.draftsync.DraftRepo;
import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftOperationEnqueuer;
import com.meltarix.portal.android.mail.operationqueue.OperationQueue;
import com.meltarix.portal.android.mail.operationqueue.OperationQueueHandle;
import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceRepo;
import com.meltarix.portal.android.mail.tracking.ReachTracker;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogRepo;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.cocosconfig.CocosBucketProvider;
import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.faq.FAQConfigDocument;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.cocosconfig.onboardingconfig.OnboardingWizardConfigDocument;
import com.meltarix.portal.commands.mail.rest.SearchRequestExecutor;
import com.meltarix.portal.commands.mail.rest.SpecialFolderDetector;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor;
import com.meltarix.portal.core.restmail.sync.BaseVirtualFolderSync;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.core.restmail.sync.SyncPreferences;
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderQueryProvider;
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderUnreadCountHelper;
import com.meltarix.portal.core.restmail.sync.virtualfolder.folders.VirtualFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.developer.DeveloperOptions;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helpandfeedback.dao.FAQDao;
import com.meltarix.portal.helper.VersionCodeProvider;
import com.meltarix.portal.injection.modules.AppMonModule;
import com.meltarix.portal.injection.modules.AppWidgetModule;
import com.meltarix.portal.injection.modules.ApplicationModule;
import com.meltarix.portal.injection.modules.CocosModule;
import com.meltarix.portal.injection.modules.ComposeDaggerModule;
import com.meltarix.portal.injection.modules.ComposeDaggerModule_DeleteDraftDialogPreferencesFactory;
import com.meltarix.portal.injection.modules.DatabaseDaggerModule;
import com.meltarix.portal.injection.modules.DeveloperModule;
import com.meltarix.portal.injection.modules.DraftSyncDaggerModule;
import com.meltarix.portal.injection.modules.FAQCocosModule;
import com.meltarix.portal.injection.modules.KnownReceiversDaggerModule;
import com.meltarix.portal.injection.modules.MailOperationQueueModule;
import com.meltarix.portal.injection.modules.MailSearchModule;
import com.meltarix.portal.injection.modules.MailTrustedDialogModule;
import com.meltarix.portal.injection.modules.NetworkModule;
import com.meltarix.portal.injection.modules.OnboardingWizardCocosModule;
import com.meltarix.portal.injection.modules.SyncModule;
import com.meltarix.portal.injection.modules.TrackAndTraceModule;
import com.meltarix.portal.injection.modules.TrackerModule;
import com.meltarix.portal.injection.modules.VirtualFolderModule;
import com.meltarix.portal.manager.NewsletterOptInConfigBlock;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.manager.RegistrationConfigBlock;
import com.meltarix.portal.manager.SmartInboxConfigBlock;
import com.meltarix.portal.manager.SpamSettingsConfigBlock;
import com.meltarix.portal.manager.TimeoutConfigBlock;
import com.meltarix.portal.manager.UpsellingConfigBlock;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.auth.TokenAuthenticatorProvider;
import com.meltarix.portal.newsletteroptin.NewsletterOptInTrackerHelper;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.push.PushProblemTracker;
import com.meltarix.portal.smartinbox.SmartInboxViewCounter;
import com.meltarix.portal.trackandtrace.TrackAndTraceAdapter;
import com.meltarix.portal.tracking.TrackAndTraceTrackingHelper;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trusteddialog.TrustedDialogAdapter;
import com.meltarix.portal.ui.attachment.TokenizedAttachmentUriCreator;
import com.meltarix.portal.ui.attachment.preview.SaveAttachmentToFile;
import com.meltarix.portal.ui.compose.FeedbackBuilder;
import com.meltarix.portal.ui.dialog.ConfirmDeletePreferences;
import com.meltarix.portal.ui.maildetails.SmartInboxViewFragmentFactory;
import com.meltarix.portal.ui.maildetails.WebViewHitResultUrlSanitizer;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInDebugPreferences;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInOptOutJobWrapper;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInPreferences;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInShowHelper;
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellConfigBlock;
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellDebugPreferences;
import com.meltarix.portal.ui.post.TANUrlParser;
import com.meltarix.portal.ui.rating.RatingDialogManager;
import com.meltarix.portal.ui.search.database.SearchSuggestionsDao;
import com.meltarix.portal.ui.search.database.SearchSuggestionsDatabase;
import com.meltarix.portal.ui.settings.SettingsTrackerHelper;
import com.meltarix.portal.ui.smartinbox.SmartInboxAccountBrandMatcher;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionNetworkHandler;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsAccountFilter;
import com.meltarix.portal.util.TimeTracker;
import com.meltarix.portal.util.URLUtilWrapper;
import com.meltarix.portal.util.UserAgentCreator;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Holds one Provider per binding of LiveApplicationComponent and builds the rest on demand in the
 * private getters. Instances come only from builder(), because the constructor is private.
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {

  private Provider<MailSyncer> mailSyncerProvider;

  private Provider<NewsletterOptInConfigBlock> newsletterOptInConfigBlockProvider;

  private Provider<NewsletterOptInDebugPreferences> newsletterOptInDebugPreferencesProvider;

  private Provider<NewsletterOptInPreferences> newsletterOptInPreferencesProvider;

  private Provider<NewsletterOptInTrackerHelper> newsletterOptInTrackerHelperProvider;

  private Provider<Context> provideApplicationContextProvider;

  private Provider<CrashManager> provideCrashReporterProvider;

  /**
   * Several fields share the type ConfigBlock<ConfigDocument> and differ only by name. Passing the
   * wrong one still compiles but wires in a different config block, so match fields by name when
   * editing.
   */
  private Provider<ConfigBlock<ConfigDocument>> provideCrashTrackingConfigBlockProvider;

  private Provider<DeveloperOptions> provideDeveloperOptionsProvider;

  private Provider<DraftRepo> provideDraftRepoProvider;

  private Provider<DraftOperationEnqueuer> provideDraftSyncEnqueuerProvider;

  /**
   * This field and provideSingleThreadedExecutorServiceProvider are both
   * Provider<ExecutorService>. Only the field name tells a general executor from the
   * single-threaded one, which matters for callers that rely on tasks running one at a time.
   */
  private Provider<ExecutorService> provideExecutorServiceProvider;

  private Provider<ConfigBlock<FAQConfigDocument>> provideFAQConfigBlockProvider;

  private Provider<FAQDao> provideFAQDaoProvider;

  /**
   * The VirtualFolder and BaseVirtualFolderSync fields also come in same-typed groups: favorites,
   * general, newsletter, social media and unified inbox. Each folder provider has to stay paired
   * with its own sync provider.
   */
  private Provider<VirtualFolder> provideFavoritesFolderProvider;

  private Provider<BaseVirtualFolderSync> provideFavoritesFolderSyncProvider;

  private Provider<ConfigBlock<ConfigDocument>> provideFeatureConfigBlockProvider;

  private Provider<FeatureManager> provideFeatureManagerProvider;

  private Provider<FolderProviderClient> provideFolderProviderClientProvider;

  private Provider<ForceUpdateController> provideForceUpdateControllerProvider;

  private Provider<BaseVirtualFolderSync> provideGeneralFolderSyncProvider;

  private Provider<VirtualFolder> provideGenereralFolderProvider;

  private Provider<Interceptor> provideHeaderInterceptorProvider;

  /**
   * This Provider<Set<Interceptor>> and setOfInterceptorProvider have the same type. The names are
   * the only way to tell them apart.
   */
  private Provider<Set<Interceptor>> provideHttpLoggingInterceptorProvider;

  private Provider<IdentitiesProviderClient> provideIdentitiesProviderClientProvider;

  private Provider<ConfigBlock<ConfigDocument>> provideInterceptionsConfigBlockProvider;

  private Provider<Boolean> provideIsInstrumentationTestProvider;

  private Provider<LauncherBadge> provideLauncherBadgeProvider;

  private Provider<MailApplication> provideMailApplicationProvider;

  private Provider<MailCommunicatorProvider> provideMailCommunicatorProvider;

  private Provider<MailDao> provideMailDaoProvider;

  private Provider<MailProviderClient> provideMailProviderClientProvider;

  private Provider<OperationQueueHandle> provideMainOperationQueueHandleProvider;

  private Provider<OperationQueue> provideMainOperationQueueProvider;

  private Provider<ConfigBlock<ConfigDocument>> provideModulesConfigBlockProvider;

  private Provider<BaseVirtualFolderSync> provideNewsLetterFolderSyncProvider;

  private Provider<VirtualFolder> provideNewsletterFolderProvider;

  private Provider<ConfigBlock<ConfigDocument>> provideNewsletterOptInConfigBlockProvider;

  /**
   * This field and provideOkHttpClientProvider both supply OkHttpClient. Choose by name: the
   * non-redirect client is the one kept apart from the default client.
   */
  private Provider<OkHttpClient> provideNonRedirectOkHttpClientProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<ConfigBlock<OnboardingWizardConfigDocument>> provideOnBoardingUIConfigBlockProvider;

  /**
   * Two SharedPreferences providers exist, one for onboarding wizard config and one for timeouts.
   * Mixing them would make one feature read and write the other's keys.
   */
  private Provider<SharedPreferences> provideOnboardingWizardConfigHandlerSharedPreferencesProvider;

  private Provider<SearchSuggestionsDao> provideOperationStoreDao$mail_webdeReleaseProvider;

  private Provider<PCLProvider> providePCLProvider;

  private Provider<PayMailManager> providePayMailManagerProvider;

  private Provider<ConfigBlock<ConfigDocument>> providePermissionPlayOutConfigBlockProvider;

  private Provider<Preferences> providePreferencesProvider;

  private Provider<ReachTracker> provideReachTrackerProvider;

  private Provider<ConfigBlock<ConfigDocument>> provideRegistrationConfigBlockProvider;

  private Provider<SearchSuggestionsDatabase> provideSearchSuggestionsDatabase$mail_webdeReleaseProvider;

  private Provider<ExecutorService> provideSingleThreadedExecutorServiceProvider;

  private Provider<VirtualFolder> provideSocialMediaFolderProvider;

  private Provider<BaseVirtualFolderSync> provideSocialMediaFolderSyncProvider;

  private Provider<ConfigBlock<ConfigDocument>> provideSpamSettingsConfigBlockProvider;

  private Provider<SurreptitiousIntentShareDetector> provideSurreptitiousIntentShareDetectorProvider;

  private Provider<ConfigBlock<ConfigDocument>> provideSwipe2UpsellConfigBlockProvider;

  private Provider<ConfigBlock<ConfigDocument>> provideTimeoutConfigBlockProvider;

  private Provider<SharedPreferences> provideTimeoutSharedPreferencesProvider;

  private Provider<TokenAuthenticatorProvider> provideTokenAuthenticatorProvider;

  private Provider<ConfigBlock<ConfigDocument>> provideTrackAndTraceConfigBlockProvider;

  private Provider<TrackAndTraceRepo> provideTrackAndTraceRepoProvider;

  private Provider<Tracker> provideTrackerProvider;

  private Provider<TrustedDialogRepo> provideTrustedDialogRepoProvider;

  private Provider<VirtualFolder> provideUnifiedInboxFolderProvider;

  private Provider<ConfigBlock<ConfigDocument>> provideUpsellingConfigBlockProvider;

  private Provider<AccountDao> providerAccountDaoProvider;

  private Provider<PushProblemTracker> pushProblemTrackerProvider;

  private Provider<RatingDialogManager> ratingDialogManagerProvider;

  private Provider<RegistrationConfigBlock> registrationConfigBlockProvider;

  private Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider;

  private Provider<SaveAttachmentToFile> saveAttachmentToFileProvider;

  private Provider<SearchRequestExecutor> searchRequestExecutorProvider;

  private Provider<Set<ConfigBlock<ConfigDocument>>> setOfConfigBlockOfConfigDocumentProvider;

  private Provider<Set<Interceptor>> setOfInterceptorProvider;

  private Provider<SettingsTrackerHelper> settingsTrackerHelperProvider;

  private Provider<SmartInboxAccountBrandMatcher> smartInboxAccountBrandMatcherProvider;

  private Provider<SmartInboxConfigBlock> smartInboxConfigBlockProvider;

  private Provider<SmartInboxPermissionNetworkHandler> smartInboxPermissionNetworkHandlerProvider;

  private Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider;

  private Provider<SmartInboxSettingsAccountFilter> smartInboxSettingsAccountFilterProvider;

  private Provider<SmartInboxViewCounter> smartInboxViewCounterProvider;

  private Provider<SpamSettingsConfigBlock> spamSettingsConfigBlockProvider;

  private Provider<SpecialFolderDetector> specialFolderDetectorProvider;

  private Provider<Swipe2UpsellConfigBlock> swipe2UpsellConfigBlockProvider;

  private Provider<Swipe2UpsellDebugPreferences> swipe2UpsellDebugPreferencesProvider;

  private Provider<SyncPreferences> syncPreferencesProvider;

  private Provider<TANUrlParser> tANUrlParserProvider;

  private Provider<TimeTracker> timeTrackerProvider;

  private Provider<TimeoutConfigBlock> timeoutConfigBlockProvider;

  private Provider<TokenizedAttachmentUriCreator> tokenizedAttachmentUriCreatorProvider;

  private Provider<TrackAndTraceAdapter> trackAndTraceAdapterProvider;

  private Provider<TrackAndTraceTrackingHelper> trackAndTraceTrackingHelperProvider;

  private Provider<TrustedDialogAdapter> trustedDialogAdapterProvider;

  private Provider<URLUtilWrapper> uRLUtilWrapperProvider;

  private Provider<UimInboxAdLoader> uimInboxAdLoaderProvider;

  private Provider<UpsellingConfigBlock> upsellingConfigBlockProvider;

  private Provider<UserAgentCreator> userAgentCreatorProvider;

  private Provider<VersionCodeProvider> versionCodeProvider;

  private Provider<VirtualFolderQueryProvider> virtualFolderQueryProvider;

  private Provider<VirtualFolderUnreadCountHelper> virtualFolderUnreadCountHelperProvider;

  private Provider<WebViewHitResultUrlSanitizer> webViewHitResultUrlSanitizerProvider;

  private final ApplicationModule applicationModule;

  private final ComposeDaggerModule composeDaggerModule;

  private final KnownReceiversDaggerModule knownReceiversDaggerModule;

  private final AppWidgetModule appWidgetModule;

  private final DatabaseDaggerModule databaseDaggerModule;

  private final DraftSyncDaggerModule draftSyncDaggerModule;

  /**
   * Takes one instance of every module, in a fixed order that the three initialize calls repeat
   * exactly. Adding a module means extending this signature and all three calls together.
   */
  private DaggerLiveApplicationComponent(
      ApplicationModule applicationModuleParam,
      NetworkModule networkModuleParam,
      AppWidgetModule appWidgetModuleParam,
      TrackerModule trackerModuleParam,
      DeveloperModule developerModuleParam,
      CocosModule cocosModuleParam,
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
    // Only these six modules are kept as fields, because they are still needed after construction.
    // getFeedbackBuilder, for example, reads composeDaggerModule. The other modules are passed
    // straight to the initialize calls and are not stored here.
    this.applicationModule = applicationModuleParam;
    this.composeDaggerModule = composeDaggerModuleParam;
    this.knownReceiversDaggerModule = knownReceiversDaggerModuleParam;
    this.appWidgetModule = appWidgetModuleParam;
    this.databaseDaggerModule = databaseDaggerModuleParam;
    this.draftSyncDaggerModule = draftSyncDaggerModuleParam;
    // All three initialize calls must finish before any getter runs. The Provider fields have no
    // initializer, and the getters below dereference them, so a getter called earlier would throw
    // a NullPointerException. Keep new wiring inside these calls rather than before them.
    initialize(applicationModuleParam, networkModuleParam, appWidgetModuleParam, trackerModuleParam, developerModuleParam, cocosModuleParam, onboardingWizardCocosModuleParam, faqCocosModuleParam, mailSearchModuleParam, knownReceiversDaggerModuleParam, composeDaggerModuleParam, draftSyncDaggerModuleParam, mailOperationQueueModuleParam, appMonModuleParam, trackAndTraceModuleParam, databaseDaggerModuleParam, mailTrustedDialogModuleParam, syncModuleParam, virtualFolderModuleParam);
    // Continues the wiring started by initialize. A provider assigned here may depend on one
    // assigned in the first call, so moving a block between these methods can change what is
    // already set when it is read.
    initialize2(applicationModuleParam, networkModuleParam, appWidgetModuleParam, trackerModuleParam, developerModuleParam, cocosModuleParam, onboardingWizardCocosModuleParam, faqCocosModuleParam, mailSearchModuleParam, knownReceiversDaggerModuleParam, composeDaggerModuleParam, draftSyncDaggerModuleParam, mailOperationQueueModuleParam, appMonModuleParam, trackAndTraceModuleParam, databaseDaggerModuleParam, mailTrustedDialogModuleParam, syncModuleParam, virtualFolderModuleParam);
    // Last wiring step. After it returns, every Provider field the getters read has to be
    // non-null.
    initialize3(applicationModuleParam, networkModuleParam, appWidgetModuleParam, trackerModuleParam, developerModuleParam, cocosModuleParam, onboardingWizardCocosModuleParam, faqCocosModuleParam, mailSearchModuleParam, knownReceiversDaggerModuleParam, composeDaggerModuleParam, draftSyncDaggerModuleParam, mailOperationQueueModuleParam, appMonModuleParam, trackAndTraceModuleParam, databaseDaggerModuleParam, mailTrustedDialogModuleParam, syncModuleParam, virtualFolderModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Returns a new factory on every call and never caches it. Only the FeatureManager comes from a
   * provider, so whether it is shared depends on how that provider is scoped.
   */
  private SmartInboxViewFragmentFactory getSmartInboxViewFragmentFactory() {
    return new SmartInboxViewFragmentFactory(provideFeatureManagerProvider.get());
  }

  /**
   * Every call builds a fresh helper. NewsletterOptInOptOutJobWrapper is created here with new
   * rather than taken from a provider, so each helper gets its own wrapper and nothing else can
   * substitute one.
   */
  private NewsletterOptInShowHelper getNewsletterOptInShowHelper() {
    // The argument order must follow the NewsletterOptInShowHelper constructor exactly. Several
    // arguments come from separate providers, and each get() is evaluated at the moment the helper
    // is built.
    return new NewsletterOptInShowHelper(newsletterOptInConfigBlockProvider.get(), newsletterOptInPreferencesProvider.get(), newsletterOptInDebugPreferencesProvider.get(), newsletterOptInTrackerHelperProvider.get(), provideApplicationContextProvider.get(), new NewsletterOptInOptOutJobWrapper());
  }

  /**
   * A new instance per call, built from the application context provider. Any state it keeps lives
   * in what it reads through that context, not in this object.
   */
  private ConfirmDeletePreferences getConfirmDeletePreferences() {
    return new ConfirmDeletePreferences(provideApplicationContextProvider.get());
  }

  /**
   * Not cached. getFeedbackBuilder calls this each time, so every FeedbackBuilder receives its own
   * CocosBucketProvider.
   */
  private CocosBucketProvider getCocosBucketProvider() {
    return new CocosBucketProvider(provideApplicationContextProvider.get());
  }

  /**
   * Like the two getters above, this returns a fresh object on every call, built only from the
   * application context provider.
   */
  private BillingUserInventory getBillingUserInventory() {
    return new BillingUserInventory(provideApplicationContextProvider.get());
  }

  /**
   * Builds the full FeedbackBuilder graph on each call, including new CocosBucketProvider,
   * ConfirmDeletePreferences and BillingUserInventory instances. Callers that hold the result keep
   * those objects. Calling again produces separate ones.
   */
  private FeedbackBuilder getFeedbackBuilder() {
    // The delete-draft dialog preferences come from a static factory method that takes
    // composeDaggerModule, which is why that module is stored. The arguments are positional and
    // must match the FeedbackBuilder constructor order.
    return new FeedbackBuilder(provideApplicationContextProvider.get(), getCrashManager(), getVersionCodeProvider(), providePreferencesProvider.get(), provideFeatureManagerProvider.get(), getCocosBucketProvider(), ComposeDaggerModule_DeleteDraftDialogPreferencesFactory.deleteDraftDialogPreferences(composeDaggerModule), getConfirmDeletePreferences(), getBillingUserInventory(), providePayMailManagerProvider.get());
  }

  /**
   * Returns a new executor on every call. Its three dependencies are fetched from their providers
   * when the executor is created, not when it runs.
   */
  private RestNonPersistedCommandsExecutor getRestNonPersistedCommandsExecutor() {
    // mailSyncerProvider is read here, so it must already have been assigned by the initialize
    // calls. The constructor guarantees this before any getter can run.
    return new RestNonPersistedCommandsExecutor(provideFolderProviderClientProvider.get(), providePreferencesProvider.get(), mailSyncerProvider.get());
  }
}

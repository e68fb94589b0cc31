package com.meltarix.portal.injection;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import com.meltarix.portal.CocosOnboardingWizardConfigHandler;
import com.meltarix.portal.CocosOnboardingWizardConfigHandler_Factory;
import com.meltarix.portal.android.lib.appmon.AppMon;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.appmon.MailAppMonProxy_Factory;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.billing.BillingUserInventory_Factory;
import com.meltarix.portal.cocosconfig.CocosBucketProvider;
import com.meltarix.portal.cocosconfig.CocosBucketProvider_Factory;
import com.meltarix.portal.cocosconfig.CocosConfigHandler;
import com.meltarix.portal.cocosconfig.CocosConfigHandler_Factory;
import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.faq.FAQConfigDocument;
import com.meltarix.portal.cocosconfig.faq.FAQConfigHandler;
import com.meltarix.portal.cocosconfig.faq.FAQConfigHandler_Factory;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.commands.CocosCommandProvider;
import com.meltarix.portal.commands.CocosCommandProvider_Factory;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.commands.mail.CommandFactory_Factory;
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderQueryProvider_Factory;
import com.meltarix.portal.core.restmail.sync.virtualfolder.folders.VirtualFolder;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.featuretoggle.features.FeatureProvider;
import com.meltarix.portal.featuretoggle.features.FeatureProvider_Factory;
import com.meltarix.portal.helpandfeedback.dao.FAQDao;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.ConnectivityManagerWrapper_Factory;
import com.meltarix.portal.helper.DispatcherProvider_Factory;
import com.meltarix.portal.helper.VersionCodeProvider_Factory;
import com.meltarix.portal.injection.modules.AppMonModule;
import com.meltarix.portal.injection.modules.AppMonModule_ProvideAppMonConfigBlockFactory;
import com.meltarix.portal.injection.modules.AppMonModule_ProvideAppMonFactory;
import com.meltarix.portal.injection.modules.AppWidgetModule;
import com.meltarix.portal.injection.modules.ApplicationModule;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideAccountProviderClientFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideApplicationContextFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideApplicationFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideAttachmentProviderClientFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideCommandExecutorFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideFeatureManagerFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideFolderProviderClientFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideIdentitiesProviderClientFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideLauncherBadgeFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideMailApplicationFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideMailProviderClientFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvidePayMailManagerFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvidePreferencesFactory;
import com.meltarix.portal.injection.modules.ApplicationModule_ProvideTokenAuthenticatorProviderFactory;
import com.meltarix.portal.injection.modules.CocosModule;
import com.meltarix.portal.injection.modules.CocosModule_ProvideAdFreeIAPConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideAdvertisementConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideAgofConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideAnalyticsConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideCalDavConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideCardDavConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideConfigHandlerSharedPreferencesFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideCrashTrackingConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideFeatureConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideInterceptionsConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideModulesConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideNewsletterOptInConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvidePermissionPlayOutConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideRegistrationConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideSpamSettingsConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideSwipe2UpsellConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideTimeoutConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideTimeoutSharedPreferencesFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideTrackAndTraceConfigBlockFactory;
import com.meltarix.portal.injection.modules.CocosModule_ProvideUpsellingConfigBlockFactory;
import com.meltarix.portal.injection.modules.ComposeDaggerModule;
import com.meltarix.portal.injection.modules.DatabaseDaggerModule;
import com.meltarix.portal.injection.modules.DeveloperModule;
import com.meltarix.portal.injection.modules.DraftSyncDaggerModule;
import com.meltarix.portal.injection.modules.FAQCocosModule;
import com.meltarix.portal.injection.modules.FAQCocosModule_ProvideFAQConfigBlockFactory;
import com.meltarix.portal.injection.modules.FAQCocosModule_ProvideFAQDaoFactory;
import com.meltarix.portal.injection.modules.KnownReceiversDaggerModule;
import com.meltarix.portal.injection.modules.MailOperationQueueModule;
import com.meltarix.portal.injection.modules.MailSearchModule;
import com.meltarix.portal.injection.modules.MailTrustedDialogModule;
import com.meltarix.portal.injection.modules.NetworkModule;
import com.meltarix.portal.injection.modules.NetworkModule_ProvideBaseOkHttpBuilderFactory;
import com.meltarix.portal.injection.modules.NetworkModule_ProvideHeaderInterceptorFactory;
import com.meltarix.portal.injection.modules.NetworkModule_ProvideHttpLoggingInterceptorFactory;
import com.meltarix.portal.injection.modules.NetworkModule_ProvideMailCommunicatorProviderFactory;
import com.meltarix.portal.injection.modules.NetworkModule_ProvideOkHttpClientFactory;
import com.meltarix.portal.injection.modules.OnboardingWizardCocosModule;
import com.meltarix.portal.injection.modules.OnboardingWizardCocosModule_ProvideOnBoardingUIConfigBlockFactory;
import com.meltarix.portal.injection.modules.OnboardingWizardCocosModule_ProvideOnboardingWizardConfigHandlerSharedPreferencesFactory;
import com.meltarix.portal.injection.modules.SyncModule;
import com.meltarix.portal.injection.modules.TrackAndTraceModule;
import com.meltarix.portal.injection.modules.TrackerModule;
import com.meltarix.portal.injection.modules.TrackerModule_ProvideReachTrackerFactory;
import com.meltarix.portal.injection.modules.TrackerModule_ProvideTrackerFactory;
import com.meltarix.portal.injection.modules.VirtualFolderModule;
import com.meltarix.portal.injection.modules.VirtualFolderModule_ProvideConversationsFolderFactory;
import com.meltarix.portal.injection.modules.VirtualFolderModule_ProvideFavoritesFolderFactory;
import com.meltarix.portal.injection.modules.VirtualFolderModule_ProvideGenereralFolderFactory;
import com.meltarix.portal.injection.modules.VirtualFolderModule_ProvideNewsletterFolderFactory;
import com.meltarix.portal.injection.modules.VirtualFolderModule_ProvideSocialMediaFolderFactory;
import com.meltarix.portal.injection.modules.VirtualFolderModule_ProvideUnifiedInboxFolderFactory;
import com.meltarix.portal.magazine.preferences.MagazineAccountFilter;
import com.meltarix.portal.magazine.preferences.MagazineAccountFilter_Factory;
import com.meltarix.portal.magazine.preferences.MagazinePushAccountManager;
import com.meltarix.portal.magazine.preferences.MagazinePushAccountManager_Factory;
import com.meltarix.portal.manager.AdFreeIAPConfigBlock;
import com.meltarix.portal.manager.AdFreeIAPConfigBlock_Factory;
import com.meltarix.portal.manager.AdvertisementConfigBlock;
import com.meltarix.portal.manager.AdvertisementConfigBlock_Factory;
import com.meltarix.portal.manager.AgofConfigBlock;
import com.meltarix.portal.manager.AgofConfigBlock_Factory;
import com.meltarix.portal.manager.AnalyticsConfigBlock;
import com.meltarix.portal.manager.AnalyticsConfigBlock_Factory;
import com.meltarix.portal.manager.AppMonConfigBlock;
import com.meltarix.portal.manager.AppMonConfigBlock_Factory;
import com.meltarix.portal.manager.BillingClientHelper_Factory;
import com.meltarix.portal.manager.CalDavConfigBlock;
import com.meltarix.portal.manager.CalDavConfigBlock_Factory;
import com.meltarix.portal.manager.CardDavConfigBlock;
import com.meltarix.portal.manager.CardDavConfigBlock_Factory;
import com.meltarix.portal.manager.FAQConfigBlock;
import com.meltarix.portal.manager.FAQConfigBlock_Factory;
import com.meltarix.portal.manager.FeaturesConfigBlock;
import com.meltarix.portal.manager.FeaturesConfigBlock_Factory;
import com.meltarix.portal.manager.InterceptionsConfigBlock;
import com.meltarix.portal.manager.InterceptionsConfigBlock_Factory;
import com.meltarix.portal.manager.ModulesConfigBlock;
import com.meltarix.portal.manager.ModulesConfigBlock_Factory;
import com.meltarix.portal.manager.NewsletterOptInConfigBlock;
import com.meltarix.portal.manager.NewsletterOptInConfigBlock_Factory;
import com.meltarix.portal.manager.OnBoardingWizardConfigBlock;
import com.meltarix.portal.manager.OnBoardingWizardConfigBlock_Factory;
import com.meltarix.portal.manager.OnboardingWizardConfigSharedPrefWrapper;
import com.meltarix.portal.manager.OnboardingWizardConfigSharedPrefWrapper_Factory;
import com.meltarix.portal.manager.PermissionPlayOutConfigBlock;
import com.meltarix.portal.manager.PermissionPlayOutConfigBlock_Factory;
import com.meltarix.portal.manager.RegistrationConfigBlock_Factory;
import com.meltarix.portal.manager.SmartInboxConfigBlock_Factory;
import com.meltarix.portal.manager.SpamSettingsConfigBlock_Factory;
import com.meltarix.portal.manager.TimeoutConfigBlock_Factory;
import com.meltarix.portal.manager.UpsellingConfigBlock_Factory;
import com.meltarix.portal.push.PushProblemTracker_Factory;
import com.meltarix.portal.trackingcrashes.CrashTrackingConfigBlock;
import com.meltarix.portal.trackingcrashes.CrashTrackingConfigBlock_Factory;
import com.meltarix.portal.trackingcrashes.optout.CrashTrackingOptOutPreferences;
import com.meltarix.portal.trackingcrashes.optout.CrashTrackingOptOutPreferences_Factory;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import com.meltarix.portal.ui.maillist.MailComposeStarter_Factory;
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellConfigBlock_Factory;
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellDebugPreferences_Factory;
import com.meltarix.portal.ui.pinlock.PinLockManager;
import com.meltarix.portal.ui.pinlock.PinLockManager_Factory;
import com.meltarix.portal.ui.post.PostAviseAccountBrandMatcher;
import com.meltarix.portal.ui.post.PostAviseAccountBrandMatcher_Factory;
import com.meltarix.portal.ui.smartinbox.SmartInboxAccountBrandMatcher_Factory;
import com.meltarix.portal.util.ComposeToggle;
import com.meltarix.portal.util.ComposeToggle_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.MapFactory;
import dagger.internal.SetFactory;
import dagger.internal.SingleCheck;

import java.util.Map;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Application-wide component. It holds one Provider per binding, and initialize wires them
 * together in dependency order.
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
  private Provider<AdFreeIAPConfigBlock> adFreeIAPConfigBlockProvider;

  private Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider;

  private Provider<AgofConfigBlock> agofConfigBlockProvider;

  private Provider<AnalyticsConfigBlock> analyticsConfigBlockProvider;

  private Provider<AppMonConfigBlock> appMonConfigBlockProvider;

  private Provider<BillingUserInventory> billingUserInventoryProvider;

  private Provider<CalDavConfigBlock> calDavConfigBlockProvider;

  private Provider<CardDavConfigBlock> cardDavConfigBlockProvider;

  private Provider<CocosBucketProvider> cocosBucketProvider;

  private Provider<CocosCommandProvider> cocosCommandProvider;

  private Provider<CocosConfigHandler> cocosConfigHandlerProvider;

  private Provider<CocosOnboardingWizardConfigHandler> cocosOnboardingWizardConfigHandlerProvider;

  private Provider<CommandFactory> commandFactoryProvider;

  private Provider<ComposeToggle> composeToggleProvider;

  private Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  private Provider<CrashTrackingConfigBlock> crashTrackingConfigBlockProvider;

  private Provider<CrashTrackingOptOutPreferences> crashTrackingOptOutPreferencesProvider;

  private Provider<FAQConfigBlock> fAQConfigBlockProvider;

  private Provider<FAQConfigHandler> fAQConfigHandlerProvider;

  private Provider<FeatureProvider> featureProvider;

  private Provider<FeaturesConfigBlock> featuresConfigBlockProvider;

  private Provider<InterceptionsConfigBlock> interceptionsConfigBlockProvider;

  private Provider<MagazineAccountFilter> magazineAccountFilterProvider;

  private Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider;

  private Provider<MailAppMonProxy> mailAppMonProxyProvider;

  private Provider<MailComposeStarter> mailComposeStarterProvider;

  /**
   * Virtual folders keyed by integer ids. Each get() builds a new map by calling every folder
   * provider.
   */
  private Provider<Map<Integer, VirtualFolder>> mapOfIntegerAndVirtualFolderProvider;

  private Provider<ModulesConfigBlock> modulesConfigBlockProvider;

  private Provider<NewsletterOptInConfigBlock> newsletterOptInConfigBlockProvider;

  private Provider<OnBoardingWizardConfigBlock> onBoardingWizardConfigBlockProvider;

  private Provider<OnboardingWizardConfigSharedPrefWrapper> onboardingWizardConfigSharedPrefWrapperProvider;

  private Provider<PermissionPlayOutConfigBlock> permissionPlayOutConfigBlockProvider;

  private Provider<PinLockManager> pinLockManagerProvider;

  private Provider<PostAviseAccountBrandMatcher> postAviseAccountBrandMatcherProvider;

  private Provider<AccountProviderClient> provideAccountProviderClientProvider;

  /**
   * These fields hold module wrappers that expose concrete blocks under the common
   * ConfigBlock<ConfigDocument> type used by the config set.
   */
  private Provider<ConfigBlock<ConfigDocument>> provideAdFreeIAPConfigBlockProvider;

  private Provider<ConfigBlock<ConfigDocument>> provideAdvertisementConfigBlockProvider;

  private Provider<ConfigBlock<ConfigDocument>> provideAgofConfigBlockProvider;

  private Provider<ConfigBlock<ConfigDocument>> provideAnalyticsConfigBlockProvider;

  private Provider<ConfigBlock<ConfigDocument>> provideAppMonConfigBlockProvider;

  private Provider<AppMon> provideAppMonProvider;

  private Provider<Context> provideApplicationContextProvider;

  private Provider<Application> provideApplicationProvider;

  private Provider<AttachmentProviderClient> provideAttachmentProviderClientProvider;

  private Provider<OkHttpClient.Builder> provideBaseOkHttpBuilderProvider;

  private Provider<ConfigBlock<ConfigDocument>> provideCalDavConfigBlockProvider;

  private Provider<ConfigBlock<ConfigDocument>> provideCardDavConfigBlockProvider;

  private Provider<RxCommandExecutor> provideCommandExecutorProvider;

  private Provider<SharedPreferences> provideConfigHandlerSharedPreferencesProvider;

  private Provider<VirtualFolder> provideConversationsFolderProvider;

  private Provider<ConfigBlock<ConfigDocument>> provideCrashTrackingConfigBlockProvider;

  private Provider<ConfigBlock<FAQConfigDocument>> provideFAQConfigBlockProvider;

  private Provider<FAQDao> provideFAQDaoProvider;

  private Provider<VirtualFolder> provideFavoritesFolderProvider;

  private Provider<ConfigBlock<ConfigDocument>> provideFeatureConfigBlockProvider;

  private Provider<FeatureManager> provideFeatureManagerProvider;

  private Provider<FolderProviderClient> provideFolderProviderClientProvider;

  private Provider<VirtualFolder> provideGenereralFolderProvider;

  private Provider<Interceptor> provideHeaderInterceptorProvider;

  /**
   * Wires every provider field of this component and must run before any field is read. Each
   * factory keeps the Provider reference it is handed at the moment of its create call, so a field
   * must be assigned before it is passed to a later factory. A field still null at that point
   * stays null inside that factory and fails only when the factory's get() runs. When adding a
   * binding, place it after all of its inputs and before all of its users.
   */
  @SuppressWarnings("unchecked")
  private void initialize(ApplicationModule applicationModule, NetworkModule networkModule,
      AppWidgetModule appWidgetModule, TrackerModule trackerModule, DeveloperModule developerModule,
      CocosModule cocosModule, OnboardingWizardCocosModule onboardingWizardCocosModule,
      FAQCocosModule fAQCocosModule, MailSearchModule mailSearchModule,
      KnownReceiversDaggerModule knownReceiversDaggerModule, ComposeDaggerModule composeDaggerModule,
      DraftSyncDaggerModule draftSyncDaggerModule, MailOperationQueueModule mailOperationQueueModule,
      AppMonModule appMonModule, TrackAndTraceModule trackAndTraceModule,
      DatabaseDaggerModule databaseDaggerModule, MailTrustedDialogModule mailTrustedDialogModule,
      SyncModule syncModule, VirtualFolderModule virtualFolderModule) {
    this.provideTrackerProvider = DoubleCheck.provider(TrackerModule_ProvideTrackerFactory.create(trackerModule));

    // Assigned early because almost every later factory takes the application context.
    this.provideApplicationContextProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationContextFactory.create(applicationModule));

    this.provideMailApplicationProvider = DoubleCheck.provider(ApplicationModule_ProvideMailApplicationFactory.create(applicationModule));

    // Unscoped, but its only user here is the DoubleCheck crash tracking block, so it is built
    // once per that block.
    this.crashTrackingOptOutPreferencesProvider = CrashTrackingOptOutPreferences_Factory.create(provideApplicationContextProvider);

    this.crashTrackingConfigBlockProvider = DoubleCheck.provider(CrashTrackingConfigBlock_Factory.create(provideApplicationContextProvider, provideMailApplicationProvider, crashTrackingOptOutPreferencesProvider));

    // Shared preferences for nearly every Cocos config block below. DoubleCheck keeps a single
    // instance across threads, so all of those blocks see the same store.
    this.provideConfigHandlerSharedPreferencesProvider = DoubleCheck.provider(CocosModule_ProvideConfigHandlerSharedPreferencesFactory.create(cocosModule, provideApplicationContextProvider));

    // SingleCheck caches the first result without locking. Concurrent first calls may each build
    // an instance, so use it only where a duplicate is harmless. DoubleCheck bindings never create
    // a second instance.
    this.smartInboxConfigBlockProvider = SingleCheck.provider(SmartInboxConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider));

    this.smartInboxAccountBrandMatcherProvider = SingleCheck.provider(SmartInboxAccountBrandMatcher_Factory.create());

    // The onboarding wizard keeps its own SharedPreferences. Its block is fed through a wrapper
    // and served by a separate handler, not through the shared config set.
    this.provideOnboardingWizardConfigHandlerSharedPreferencesProvider = DoubleCheck.provider(OnboardingWizardCocosModule_ProvideOnboardingWizardConfigHandlerSharedPreferencesFactory.create(onboardingWizardCocosModule, provideApplicationContextProvider));

    this.onboardingWizardConfigSharedPrefWrapperProvider = SingleCheck.provider(OnboardingWizardConfigSharedPrefWrapper_Factory.create(provideOnboardingWizardConfigHandlerSharedPreferencesProvider, provideApplicationContextProvider));

    this.composeToggleProvider = SingleCheck.provider(ComposeToggle_Factory.create(provideApplicationContextProvider));

    this.featuresConfigBlockProvider = SingleCheck.provider(FeaturesConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider, composeToggleProvider));

    this.provideAccountProviderClientProvider = DoubleCheck.provider(ApplicationModule_ProvideAccountProviderClientFactory.create(applicationModule, provideApplicationContextProvider));

    this.providePreferencesProvider = DoubleCheck.provider(ApplicationModule_ProvidePreferencesFactory.create(applicationModule, provideMailApplicationProvider, provideAccountProviderClientProvider));

    this.newsletterOptInConfigBlockProvider = SingleCheck.provider(NewsletterOptInConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider, providePreferencesProvider));

    this.advertisementConfigBlockProvider = SingleCheck.provider(AdvertisementConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider, provideApplicationContextProvider));

    this.swipe2UpsellConfigBlockProvider = SingleCheck.provider(Swipe2UpsellConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider));

    this.swipe2UpsellDebugPreferencesProvider = SingleCheck.provider(Swipe2UpsellDebugPreferences_Factory.create(provideApplicationContextProvider));

    this.appMonConfigBlockProvider = SingleCheck.provider(AppMonConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider));

    this.permissionPlayOutConfigBlockProvider = SingleCheck.provider(PermissionPlayOutConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider, provideApplicationContextProvider));

    // Separate binding from the context provider. Code that needs the Application type uses this
    // one.
    this.provideApplicationProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationFactory.create(applicationModule));

    this.postAviseAccountBrandMatcherProvider = SingleCheck.provider(PostAviseAccountBrandMatcher_Factory.create(provideApplicationProvider));

    // Not memoized. Every get() builds a new AnalyticsConfigBlock, so the instance used by the
    // feature provider and the one placed in the config set can be separate objects.
    this.analyticsConfigBlockProvider = AnalyticsConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider);

    // Takes fourteen providers, so every one of them must already be assigned above. Its cached
    // instance also fixes which AppMon, smart inbox and analytics blocks the features see.
    this.featureProvider = SingleCheck.provider(FeatureProvider_Factory.create(provideApplicationContextProvider, crashTrackingConfigBlockProvider, smartInboxConfigBlockProvider, smartInboxAccountBrandMatcherProvider, onboardingWizardConfigSharedPrefWrapperProvider, featuresConfigBlockProvider, newsletterOptInConfigBlockProvider, advertisementConfigBlockProvider, swipe2UpsellConfigBlockProvider, swipe2UpsellDebugPreferencesProvider, appMonConfigBlockProvider, permissionPlayOutConfigBlockProvider, postAviseAccountBrandMatcherProvider, analyticsConfigBlockProvider));

    // The feature manager must exist before the virtual folder providers, since each folder takes
    // it.
    this.provideFeatureManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideFeatureManagerFactory.create(applicationModule, featureProvider));

    // Virtual folder providers are unscoped, so each map build creates new folder objects.
    this.provideGenereralFolderProvider = VirtualFolderModule_ProvideGenereralFolderFactory.create(virtualFolderModule, provideFeatureManagerProvider);

    this.provideFavoritesFolderProvider = VirtualFolderModule_ProvideFavoritesFolderFactory.create(virtualFolderModule, provideFeatureManagerProvider);

    this.provideConversationsFolderProvider = VirtualFolderModule_ProvideConversationsFolderFactory.create(virtualFolderModule, provideFeatureManagerProvider);

    this.provideNewsletterFolderProvider = VirtualFolderModule_ProvideNewsletterFolderFactory.create(virtualFolderModule, provideFeatureManagerProvider);

    this.provideSocialMediaFolderProvider = VirtualFolderModule_ProvideSocialMediaFolderFactory.create(virtualFolderModule, provideFeatureManagerProvider);

    this.provideUnifiedInboxFolderProvider = VirtualFolderModule_ProvideUnifiedInboxFolderFactory.create(virtualFolderModule, provideFeatureManagerProvider);

    // virtual folders keyed by their folder id
    this.mapOfIntegerAndVirtualFolderProvider = MapFactory.<Integer, VirtualFolder>builder(6).put(12, provideGenereralFolderProvider).put(9, provideFavoritesFolderProvider).put(13, provideConversationsFolderProvider).put(10, provideNewsletterFolderProvider).put(14, provideSocialMediaFolderProvider).put(-1, provideUnifiedInboxFolderProvider).build();

    // Consumes the six-entry virtual folder map above, whose builder hint is 6. The map is rebuilt
    // from its providers on each get(), and the folder providers are unscoped, so the folder
    // objects are only stable because this query provider is cached.
    this.virtualFolderQueryProvider = SingleCheck.provider(VirtualFolderQueryProvider_Factory.create(mapOfIntegerAndVirtualFolderProvider));

    this.provideAttachmentProviderClientProvider = DoubleCheck.provider(ApplicationModule_ProvideAttachmentProviderClientFactory.create(applicationModule, provideApplicationContextProvider));

    // Depends on the virtual folder query provider and the attachment client, so both are assigned
    // first.
    this.provideMailProviderClientProvider = DoubleCheck.provider(ApplicationModule_ProvideMailProviderClientFactory.create(applicationModule, provideApplicationContextProvider, virtualFolderQueryProvider, provideAttachmentProviderClientProvider));

    this.provideFolderProviderClientProvider = DoubleCheck.provider(ApplicationModule_ProvideFolderProviderClientFactory.create(applicationModule, provideApplicationContextProvider));

    this.provideIdentitiesProviderClientProvider = DoubleCheck.provider(ApplicationModule_ProvideIdentitiesProviderClientFactory.create(applicationModule, provideApplicationContextProvider));

    this.provideCommandExecutorProvider = DoubleCheck.provider(ApplicationModule_ProvideCommandExecutorFactory.create(applicationModule));

    // Single shared command factory that uses the mail provider client, preferences and command
    // executor created just above.
    this.commandFactoryProvider = DoubleCheck.provider(CommandFactory_Factory.create(provideMailProviderClientProvider, providePreferencesProvider, provideCommandExecutorProvider));

    this.provideLauncherBadgeProvider = DoubleCheck.provider(ApplicationModule_ProvideLauncherBadgeFactory.create(applicationModule, provideApplicationContextProvider, provideMailProviderClientProvider, providePreferencesProvider));

    this.provideTokenAuthenticatorProvider = DoubleCheck.provider(ApplicationModule_ProvideTokenAuthenticatorProviderFactory.create(applicationModule));

    this.provideMailCommunicatorProvider = DoubleCheck.provider(NetworkModule_ProvideMailCommunicatorProviderFactory.create(networkModule));

    this.providePayMailManagerProvider = DoubleCheck.provider(ApplicationModule_ProvidePayMailManagerFactory.create(applicationModule, provideApplicationContextProvider, providePreferencesProvider));

    this.magazineAccountFilterProvider = SingleCheck.provider(MagazineAccountFilter_Factory.create(provideApplicationProvider, providePreferencesProvider, providePayMailManagerProvider));

    this.magazinePushAccountManagerProvider = SingleCheck.provider(MagazinePushAccountManager_Factory.create(magazineAccountFilterProvider));

    this.provideReachTrackerProvider = DoubleCheck.provider(TrackerModule_ProvideReachTrackerFactory.create(trackerModule));

    this.pushProblemTrackerProvider = DoubleCheck.provider(PushProblemTracker_Factory.create(provideApplicationContextProvider));

    this.pinLockManagerProvider = DoubleCheck.provider(PinLockManager_Factory.create(provideApplicationContextProvider));

    this.connectivityManagerWrapperProvider = SingleCheck.provider(ConnectivityManagerWrapper_Factory.create(provideApplicationContextProvider));

    // The CocosModule methods re-expose each concrete, cached block as ConfigBlock<ConfigDocument>
    // so it can enter the set. The wrapper itself is unscoped, but it returns the cached block.
    this.provideCrashTrackingConfigBlockProvider = CocosModule_ProvideCrashTrackingConfigBlockFactory.create(cocosModule, crashTrackingConfigBlockProvider);

    this.modulesConfigBlockProvider = SingleCheck.provider(ModulesConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider));

    this.provideModulesConfigBlockProvider = CocosModule_ProvideModulesConfigBlockFactory.create(cocosModule, modulesConfigBlockProvider);

    this.provideAdvertisementConfigBlockProvider = CocosModule_ProvideAdvertisementConfigBlockFactory.create(cocosModule, advertisementConfigBlockProvider);

    // The track-and-trace entry wraps the smart inbox block, not a block of its own. The same
    // SingleCheck instance therefore serves both the feature provider and this entry in the config
    // set.
    this.provideTrackAndTraceConfigBlockProvider = CocosModule_ProvideTrackAndTraceConfigBlockFactory.create(cocosModule, smartInboxConfigBlockProvider);

    this.cardDavConfigBlockProvider = SingleCheck.provider(CardDavConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider));

    this.provideCardDavConfigBlockProvider = CocosModule_ProvideCardDavConfigBlockFactory.create(cocosModule, cardDavConfigBlockProvider);

    this.calDavConfigBlockProvider = SingleCheck.provider(CalDavConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider));

    this.provideCalDavConfigBlockProvider = CocosModule_ProvideCalDavConfigBlockFactory.create(cocosModule, calDavConfigBlockProvider);

    this.agofConfigBlockProvider = SingleCheck.provider(AgofConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider));

    this.provideAgofConfigBlockProvider = CocosModule_ProvideAgofConfigBlockFactory.create(cocosModule, agofConfigBlockProvider);

    this.interceptionsConfigBlockProvider = SingleCheck.provider(InterceptionsConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider));

    this.provideInterceptionsConfigBlockProvider = CocosModule_ProvideInterceptionsConfigBlockFactory.create(cocosModule, interceptionsConfigBlockProvider);

    this.upsellingConfigBlockProvider = SingleCheck.provider(UpsellingConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider));

    this.provideUpsellingConfigBlockProvider = CocosModule_ProvideUpsellingConfigBlockFactory.create(cocosModule, upsellingConfigBlockProvider);

    this.spamSettingsConfigBlockProvider = SingleCheck.provider(SpamSettingsConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider));

    this.provideSpamSettingsConfigBlockProvider = CocosModule_ProvideSpamSettingsConfigBlockFactory.create(cocosModule, spamSettingsConfigBlockProvider);

    this.registrationConfigBlockProvider = SingleCheck.provider(RegistrationConfigBlock_Factory.create(provideConfigHandlerSharedPreferencesProvider));

    this.provideRegistrationConfigBlockProvider = CocosModule_ProvideRegistrationConfigBlockFactory.create(cocosModule, registrationConfigBlockProvider);

    this.provideFeatureConfigBlockProvider = CocosModule_ProvideFeatureConfigBlockFactory.create(cocosModule, featuresConfigBlockProvider);

    this.provideNewsletterOptInConfigBlockProvider = CocosModule_ProvideNewsletterOptInConfigBlockFactory.create(cocosModule, newsletterOptInConfigBlockProvider);

    this.provideSwipe2UpsellConfigBlockProvider = CocosModule_ProvideSwipe2UpsellConfigBlockFactory.create(cocosModule, swipe2UpsellConfigBlockProvider);

    this.providePermissionPlayOutConfigBlockProvider = CocosModule_ProvidePermissionPlayOutConfigBlockFactory.create(cocosModule, permissionPlayOutConfigBlockProvider);

    // Unscoped, as are the helper and dispatcher factories passed in. Each get() creates a new
    // block with new collaborators, and that includes every rebuild of the config set.
    this.adFreeIAPConfigBlockProvider = AdFreeIAPConfigBlock_Factory.create(provideApplicationContextProvider, provideConfigHandlerSharedPreferencesProvider, BillingClientHelper_Factory.create(), DispatcherProvider_Factory.create());

    this.provideAdFreeIAPConfigBlockProvider = CocosModule_ProvideAdFreeIAPConfigBlockFactory.create(cocosModule, adFreeIAPConfigBlockProvider);

    // The timeout block reads its own SharedPreferences, separate from the shared Cocos config
    // preferences used by the other blocks.
    this.provideTimeoutSharedPreferencesProvider = DoubleCheck.provider(CocosModule_ProvideTimeoutSharedPreferencesFactory.create(cocosModule, provideApplicationContextProvider));

    this.timeoutConfigBlockProvider = SingleCheck.provider(TimeoutConfigBlock_Factory.create(provideTimeoutSharedPreferencesProvider));

    this.provideTimeoutConfigBlockProvider = CocosModule_ProvideTimeoutConfigBlockFactory.create(cocosModule, timeoutConfigBlockProvider);

    this.provideAnalyticsConfigBlockProvider = CocosModule_ProvideAnalyticsConfigBlockFactory.create(cocosModule, analyticsConfigBlockProvider);

    // This block is provided by AppMonModule, not CocosModule, yet it still ends up in the shared
    // config set.
    this.provideAppMonConfigBlockProvider = AppMonModule_ProvideAppMonConfigBlockFactory.create(appMonModule, appMonConfigBlockProvider);

    // Collects every block typed ConfigBlock<ConfigDocument> for the Cocos config handler. The
    // arguments 19 and 0 are the counts of single-element and collection providers added in this
    // chain. Keep them in step with the addProvider calls when a block is added or removed. The
    // set is rebuilt on each get() by calling get() on every entry, so unscoped entries produce
    // fresh block instances each time. Blocks typed with another document, such as the FAQ block,
    // cannot join this set and are handled by their own handlers below.
    this.setOfConfigBlockOfConfigDocumentProvider = SetFactory.<ConfigBlock<ConfigDocument>>builder(19, 0).addProvider(provideCrashTrackingConfigBlockProvider).addProvider(provideModulesConfigBlockProvider).addProvider(provideAdvertisementConfigBlockProvider).addProvider(provideTrackAndTraceConfigBlockProvider).addProvider(provideCardDavConfigBlockProvider).addProvider(provideCalDavConfigBlockProvider).addProvider(provideAgofConfigBlockProvider).addProvider(provideInterceptionsConfigBlockProvider).addProvider(provideUpsellingConfigBlockProvider).addProvider(provideSpamSettingsConfigBlockProvider).addProvider(provideRegistrationConfigBlockProvider).addProvider(provideFeatureConfigBlockProvider).addProvider(provideNewsletterOptInConfigBlockProvider).addProvider(provideSwipe2UpsellConfigBlockProvider).addProvider(providePermissionPlayOutConfigBlockProvider).addProvider(provideAdFreeIAPConfigBlockProvider).addProvider(provideTimeoutConfigBlockProvider).addProvider(provideAnalyticsConfigBlockProvider).addProvider(provideAppMonConfigBlockProvider).build();

    // SingleCheck, so the config set is normally read once. The handler keeps the block instances
    // created at that first get().
    this.cocosConfigHandlerProvider = SingleCheck.provider(CocosConfigHandler_Factory.create(setOfConfigBlockOfConfigDocumentProvider, provideConfigHandlerSharedPreferencesProvider));

    this.onBoardingWizardConfigBlockProvider = SingleCheck.provider(OnBoardingWizardConfigBlock_Factory.create(onboardingWizardConfigSharedPrefWrapperProvider));

    this.provideOnBoardingUIConfigBlockProvider = OnboardingWizardCocosModule_ProvideOnBoardingUIConfigBlockFactory.create(onboardingWizardCocosModule, onBoardingWizardConfigBlockProvider);

    // Separate handler for the onboarding block, fed only by the module-provided UI config block.
    this.cocosOnboardingWizardConfigHandlerProvider = SingleCheck.provider(CocosOnboardingWizardConfigHandler_Factory.create(provideOnBoardingUIConfigBlockProvider));

    this.provideFAQDaoProvider = DoubleCheck.provider(FAQCocosModule_ProvideFAQDaoFactory.create(fAQCocosModule, provideApplicationContextProvider));

    this.fAQConfigBlockProvider = SingleCheck.provider(FAQConfigBlock_Factory.create(provideApplicationContextProvider, provideFAQDaoProvider));

    this.provideFAQConfigBlockProvider = FAQCocosModule_ProvideFAQConfigBlockFactory.create(fAQCocosModule, fAQConfigBlockProvider);

    // FAQ uses ConfigBlock<FAQConfigDocument>, so it gets its own handler instead of joining the
    // shared set.
    this.fAQConfigHandlerProvider = SingleCheck.provider(FAQConfigHandler_Factory.create(provideFAQConfigBlockProvider));

    // Version code and bucket providers are unscoped, and the command provider reads them through
    // these factories.
    this.versionCodeProvider = VersionCodeProvider_Factory.create(provideApplicationContextProvider);

    this.cocosBucketProvider = CocosBucketProvider_Factory.create(provideApplicationContextProvider);

    this.provideHeaderInterceptorProvider = NetworkModule_ProvideHeaderInterceptorFactory.create(networkModule, provideApplicationContextProvider);

    this.provideHttpLoggingInterceptorProvider = NetworkModule_ProvideHttpLoggingInterceptorFactory.create(networkModule);

    // One single interceptor plus one collection contribution, matching the (1, 1) counts. The
    // logging provider is added with addCollectionProvider, so it supplies a collection whose
    // elements are merged in, and that collection may be empty. The header interceptor factory is
    // unscoped, so each set build calls it again.
    this.setOfInterceptorProvider = SetFactory.<Interceptor>builder(1, 1).addProvider(provideHeaderInterceptorProvider).addCollectionProvider(provideHttpLoggingInterceptorProvider).build();

    // The interceptor set is passed to the base builder here. Interceptors added to the set later
    // would not be picked up by this cached builder.
    this.provideBaseOkHttpBuilderProvider = DoubleCheck.provider(NetworkModule_ProvideBaseOkHttpBuilderFactory.create(networkModule, setOfInterceptorProvider));

    // Client built from the cached base builder. Both are DoubleCheck, so the whole app shares one
    // OkHttpClient.
    this.provideOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideOkHttpClientFactory.create(networkModule, provideBaseOkHttpBuilderProvider));

    // AppMon needs the shared OkHttpClient, so the network chain above must be complete before
    // this line.
    this.provideAppMonProvider = DoubleCheck.provider(AppMonModule_ProvideAppMonFactory.create(appMonModule, provideApplicationContextProvider, provideOkHttpClientProvider));

    // Proxy over AppMon that also consults the feature manager. It is created lazily, and AppMon
    // is only built when the proxy is first requested.
    this.mailAppMonProxyProvider = SingleCheck.provider(MailAppMonProxy_Factory.create(provideAppMonProvider, provideFeatureManagerProvider));

    // Unscoped, so every get() returns a new inventory.
    this.billingUserInventoryProvider = BillingUserInventory_Factory.create(provideApplicationContextProvider);

    // Takes eleven providers, including all three config handlers and the AppMon proxy. It must
    // stay after every one of them.
    this.cocosCommandProvider = SingleCheck.provider(CocosCommandProvider_Factory.create(provideApplicationContextProvider, cocosConfigHandlerProvider, cocosOnboardingWizardConfigHandlerProvider, fAQConfigHandlerProvider, providePayMailManagerProvider, providePreferencesProvider, versionCodeProvider, provideAccountProviderClientProvider, cocosBucketProvider, mailAppMonProxyProvider, billingUserInventoryProvider));

    this.mailComposeStarterProvider = SingleCheck.provider(MailComposeStarter_Factory.create());
  }
}

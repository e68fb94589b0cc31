package com.meltarix.portal.injection;

import android.app.Application;
import android.content.Context;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.AdNetworkFactory;
import com.meltarix.portal.ads.AdNetworkFactory_Factory;
import com.meltarix.portal.ads.AditionTargetingProvider;
import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoader;
import com.meltarix.portal.ads.inboxad.InboxAdsDatabaseProviderClient;
import com.meltarix.portal.ads.inboxad.InboxAdsDatabaseProviderClient_Factory;
import com.meltarix.portal.android.database.dao.AttachmentDao;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogRepo;
import com.meltarix.portal.calculation.MailSizeCalculator;
import com.meltarix.portal.calculation.MailSizeCalculator_Factory;
import com.meltarix.portal.commands.login.EmailSplitter;
import com.meltarix.portal.commands.login.EmailSplitter_Factory;
import com.meltarix.portal.commands.login.LegacyLoginController_Factory;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.commands.mail.rest.MailViewAttachmentNetworkExecutor;
import com.meltarix.portal.commands.mail.rest.MailViewAttachmentNetworkExecutor_Factory;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.stream.MailSentEventDispatcher;
import com.meltarix.portal.event.stream.MailSentEventDispatcher_Factory;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.AddressWrapper;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.FolderHelperWrapper;
import com.meltarix.portal.helper.FolderHelperWrapper_Factory;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.injection.modules.AppMonModule;
import com.meltarix.portal.injection.modules.AppWidgetModule;
import com.meltarix.portal.injection.modules.ApplicationModule;
import com.meltarix.portal.injection.modules.CocosModule;
import com.meltarix.portal.injection.modules.ComposeDaggerModule;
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
import com.meltarix.portal.magazine.MagazineIntentResolver_Factory;
import com.meltarix.portal.magazine.model.MagazineAccessTokenProvider;
import com.meltarix.portal.magazine.model.MagazineAccessTokenProvider_Factory;
import com.meltarix.portal.magazine.preferences.MagazineAccountFilter;
import com.meltarix.portal.manager.AdFreeIAPConfigBlock;
import com.meltarix.portal.manager.NewsletterOptInConfigBlock;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.newsletteroptin.NewsletterOptInTextProvider;
import com.meltarix.portal.newsletteroptin.NewsletterOptInTextProvider_Factory;
import com.meltarix.portal.notifications.BaseNotificationBuilder;
import com.meltarix.portal.notifications.MailErrorsNotificationHelper;
import com.meltarix.portal.notifications.MailErrorsNotificationHelper_Factory;
import com.meltarix.portal.notifications.MailErrorsNotificationWrapper;
import com.meltarix.portal.notifications.MailErrorsNotificationWrapper_Factory;
import com.meltarix.portal.smartinbox.SmartInboxViewCounter;
import com.meltarix.portal.smartinbox.SmartInboxViewCounter_Factory;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingTrackerHelper;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingTrackerHelper_Factory;
import com.meltarix.portal.tracking.TrackAndTraceTrackingHelper;
import com.meltarix.portal.tracking.TrackAndTraceTrackingHelper_Factory;
import com.meltarix.portal.ui.attachment.AttachmentRepo;
import com.meltarix.portal.ui.attachment.AttachmentRepo_Factory;
import com.meltarix.portal.ui.attachment.AttachmentViewModelFactory;
import com.meltarix.portal.ui.attachment.AttachmentViewModelFactory_Factory;
import com.meltarix.portal.ui.attachment.TokenizedAttachmentUriCreator;
import com.meltarix.portal.ui.attachment.TokenizedAttachmentUriCreator_Factory;
import com.meltarix.portal.ui.attachment.preview.PgpKeyImport;
import com.meltarix.portal.ui.attachment.preview.PgpKeyImport_Factory;
import com.meltarix.portal.ui.attachment.preview.SaveAttachmentToFile;
import com.meltarix.portal.ui.attachment.preview.SaveAttachmentToFile_Factory;
import com.meltarix.portal.ui.iapPurchase.IAPTrackerHelper;
import com.meltarix.portal.ui.iapPurchase.IAPTrackerHelper_Factory;
import com.meltarix.portal.ui.login.ChangePasswordCommandProvider;
import com.meltarix.portal.ui.login.ChangePasswordCommandProvider_Factory;
import com.meltarix.portal.ui.maildetails.MailPrinter;
import com.meltarix.portal.ui.maildetails.MailPrinter_Factory;
import com.meltarix.portal.ui.maildetails.MailViewItemConverter;
import com.meltarix.portal.ui.maildetails.MailViewItemConverter_Factory;
import com.meltarix.portal.ui.maildetails.NewsletterUnsubscribeCommandProvider;
import com.meltarix.portal.ui.maildetails.NewsletterUnsubscribeCommandProvider_Factory;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInDebugPreferences;
import com.meltarix.portal.ui.maillist.view.EndlessScrollDecider;
import com.meltarix.portal.ui.maillist.view.EndlessScrollDecider_Factory;
import com.meltarix.portal.ui.maillist.viewmodel.converter.MailListInboxAdItemConverterFactory;
import com.meltarix.portal.ui.maillist.viewmodel.converter.MailListInboxAdItemConverterFactory_Factory;
import com.meltarix.portal.ui.post.OTTProvider;
import com.meltarix.portal.ui.post.OTTProvider_Factory;
import com.meltarix.portal.ui.post.PostAviseWebpageUrlManager;
import com.meltarix.portal.ui.post.PostAviseWebpageUrlManager_Factory;
import com.meltarix.portal.ui.post.TANUrlParser;
import com.meltarix.portal.ui.post.TANUrlParser_Factory;
import com.meltarix.portal.ui.settings.SettingsTrackerHelper;
import com.meltarix.portal.ui.settings.SettingsTrackerHelper_Factory;
import com.meltarix.portal.ui.smartinbox.SmartInboxAccountBrandMatcher;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsAccountFilter;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsAccountFilter_Factory;
import com.meltarix.portal.util.URLUtilWrapper;
import com.meltarix.portal.util.URLUtilWrapper_Factory;
import com.meltarix.portal.util.UserAgentCreator;
import com.meltarix.portal.util.UserAgentCreator_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

/**
 * Dagger component that keeps one Provider per binding and builds objects only when get() is
 * called. The fields are filled in batches by the initialize methods. Each Factory.create call
 * captures a field's current value, so a field read before it is assigned is captured as null and
 * fails only later, at get().
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
    private Provider<AdFreeIAPConfigBlock> adFreeIAPConfigBlockProvider;

    private Provider<AdNetworkFactory> adNetworkFactoryProvider;

    private Provider<AddressWrapper> addressWrapperProvider;

    private Provider<AditionTargetingProvider> aditionTargetingProvider;

    private Provider<AttachmentRepo> attachmentRepoProvider;

    private Provider<AttachmentViewModelFactory> attachmentViewModelFactoryProvider;

    private Provider<BaseNotificationBuilder> baseNotificationBuilderProvider;

    private Provider<ChangePasswordCommandProvider> changePasswordCommandProvider;

    private Provider<CommandFactory> commandFactoryProvider;

    private Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

    private Provider<ContactBadgeHelper> contactBadgeHelperProvider;

    private Provider<EmailSplitter> emailSplitterProvider;

    private Provider<EndlessScrollDecider> endlessScrollDeciderProvider;

    private Provider<FolderHelperWrapper> folderHelperWrapperProvider;

    private Provider<GoogleInboxAdLoader> googleInboxAdLoaderProvider;

    private Provider<IAPTrackerHelper> iAPTrackerHelperProvider;

    private Provider<InboxAdsDatabaseProviderClient> inboxAdsDatabaseProviderClientProvider;

    /**
     * Raw Provider type, so get() returns Object and every caller has to cast the result.
     */
    private javax.inject.Provider legacyLoginControllerProvider;

    private Provider<MagazineAccessTokenProvider> magazineAccessTokenProvider;

    private Provider<MagazineAccountFilter> magazineAccountFilterProvider;

    /**
     * Raw Provider type like legacyLoginControllerProvider, so callers cast what get() returns.
     */
    private javax.inject.Provider magazineIntentResolverProvider;

    private Provider<MailErrorsNotificationHelper> mailErrorsNotificationHelperProvider;

    private Provider<MailErrorsNotificationWrapper> mailErrorsNotificationWrapperProvider;

    private Provider<MailListInboxAdItemConverterFactory> mailListInboxAdItemConverterFactoryProvider;

    private Provider<MailPrinter> mailPrinterProvider;

    private Provider<MailSentEventDispatcher> mailSentEventDispatcherProvider;

    private Provider<MailSizeCalculator> mailSizeCalculatorProvider;

    private Provider<MailViewAttachmentNetworkExecutor> mailViewAttachmentNetworkExecutorProvider;

    private Provider<MailViewItemConverter> mailViewItemConverterProvider;

    private Provider<NewsletterOptInConfigBlock> newsletterOptInConfigBlockProvider;

    private Provider<NewsletterOptInDebugPreferences> newsletterOptInDebugPreferencesProvider;

    private Provider<NewsletterOptInTextProvider> newsletterOptInTextProvider;

    private Provider<NewsletterUnsubscribeCommandProvider> newsletterUnsubscribeCommandProvider;

    private Provider<OTTProvider> oTTProvider;

    private Provider<OnboardingTrackerHelper> onboardingTrackerHelperProvider;

    private Provider<PgpKeyImport> pgpKeyImportProvider;

    private Provider<PostAviseWebpageUrlManager> postAviseWebpageUrlManagerProvider;

    private Provider<AccountProviderClient> provideAccountProviderClientProvider;

    private Provider<Context> provideApplicationContextProvider;

    private Provider<Application> provideApplicationProvider;

    private Provider<AttachmentDao> provideAttachmentDaoProvider;

    private Provider<AttachmentProviderClient> provideAttachmentProviderClientProvider;

    private Provider<FeatureManager> provideFeatureManagerProvider;

    private Provider<FolderProviderClient> provideFolderProviderClientProvider;

    private Provider<IdentitiesProviderClient> provideIdentitiesProviderClientProvider;

    private Provider<MailApplication> provideMailApplicationProvider;

    private Provider<MailCommunicatorProvider> provideMailCommunicatorProvider;

    private Provider<MailProviderClient> provideMailProviderClientProvider;

    private Provider<Preferences> providePreferencesProvider;

    private Provider<Tracker> provideTrackerProvider;

    private Provider<TrustedDialogRepo> provideTrustedDialogRepoProvider;

    private Provider<SaveAttachmentToFile> saveAttachmentToFileProvider;

    private Provider<SettingsTrackerHelper> settingsTrackerHelperProvider;

    private Provider<SmartInboxAccountBrandMatcher> smartInboxAccountBrandMatcherProvider;

    private Provider<SmartInboxSettingsAccountFilter> smartInboxSettingsAccountFilterProvider;

    private Provider<SmartInboxViewCounter> smartInboxViewCounterProvider;

    private Provider<TANUrlParser> tANUrlParserProvider;

    private Provider<TokenizedAttachmentUriCreator> tokenizedAttachmentUriCreatorProvider;

    private Provider<TrackAndTraceTrackingHelper> trackAndTraceTrackingHelperProvider;

    private Provider<URLUtilWrapper> uRLUtilWrapperProvider;

    private Provider<UserAgentCreator> userAgentCreatorProvider;

    // Wires one batch of provider fields; the modules are not used in this batch.
    private void initialize3(ApplicationModule applicationModule, NetworkModule networkModule,
            AppWidgetModule appWidgetModule, TrackerModule trackerModule, DeveloperModule developerModule,
            CocosModule cocosModule, OnboardingWizardCocosModule onboardingWizardCocosModule,
            FAQCocosModule faqCocosModule, MailSearchModule mailSearchModule,
            KnownReceiversDaggerModule knownReceiversDaggerModule, ComposeDaggerModule composeDaggerModule,
            DraftSyncDaggerModule draftSyncDaggerModule, MailOperationQueueModule mailOperationQueueModule,
            AppMonModule appMonModule, TrackAndTraceModule trackAndTraceModule,
            DatabaseDaggerModule databaseDaggerModule, MailTrustedDialogModule mailTrustedDialogModule,
            SyncModule syncModule, VirtualFolderModule virtualFolderModule) {
        // SingleCheck caches the first instance and returns it on later get() calls without
        // locking. Two threads racing on first access may each build one, so it suits only
        // bindings where an extra instance does no harm.
        emailSplitterProvider = SingleCheck.provider(EmailSplitter_Factory.create());
        // Both providers passed here must already be assigned when this method runs. The factory
        // keeps these references, not the objects they produce.
        mailErrorsNotificationHelperProvider = SingleCheck.provider(MailErrorsNotificationHelper_Factory.create(provideApplicationContextProvider,
                baseNotificationBuilderProvider));
        // Must stay after the helper line above, because this factory captures
        // mailErrorsNotificationHelperProvider as it is at this point.
        mailErrorsNotificationWrapperProvider = SingleCheck.provider(MailErrorsNotificationWrapper_Factory.create(mailErrorsNotificationHelperProvider));
        mailSentEventDispatcherProvider = SingleCheck.provider(MailSentEventDispatcher_Factory.create());
        mailSizeCalculatorProvider = SingleCheck.provider(MailSizeCalculator_Factory.create(provideMailProviderClientProvider));
        magazineIntentResolverProvider = SingleCheck.provider(MagazineIntentResolver_Factory.create());
        changePasswordCommandProvider = SingleCheck.provider(ChangePasswordCommandProvider_Factory.create());
        // smartInboxAccountBrandMatcherProvider and the application, preferences and feature
        // manager providers are not assigned in this method, so they must be set before it is
        // called.
        smartInboxSettingsAccountFilterProvider = SingleCheck.provider(SmartInboxSettingsAccountFilter_Factory.create(provideApplicationProvider,
                providePreferencesProvider, provideFeatureManagerProvider, smartInboxAccountBrandMatcherProvider));
        onboardingTrackerHelperProvider = SingleCheck.provider(OnboardingTrackerHelper_Factory.create(provideTrackerProvider));
        // DoubleCheck, unlike the SingleCheck wrappers around it, locks on first creation. Every
        // caller therefore shares exactly one MagazineAccessTokenProvider, even when first access
        // is concurrent.
        magazineAccessTokenProvider = DoubleCheck.provider(MagazineAccessTokenProvider_Factory.create(magazineAccountFilterProvider,
                provideMailCommunicatorProvider));
        folderHelperWrapperProvider = SingleCheck.provider(FolderHelperWrapper_Factory.create());
        inboxAdsDatabaseProviderClientProvider = SingleCheck.provider(InboxAdsDatabaseProviderClient_Factory.create(provideApplicationContextProvider));
        // Depends on inboxAdsDatabaseProviderClientProvider from the line above; moving this
        // earlier would capture null.
        mailListInboxAdItemConverterFactoryProvider = SingleCheck.provider(MailListInboxAdItemConverterFactory_Factory.create(inboxAdsDatabaseProviderClientProvider,
                googleInboxAdLoaderProvider, provideFeatureManagerProvider));
        endlessScrollDeciderProvider = SingleCheck.provider(EndlessScrollDecider_Factory.create());
        mailPrinterProvider = SingleCheck.provider(MailPrinter_Factory.create());
        mailViewItemConverterProvider = SingleCheck.provider(MailViewItemConverter_Factory.create(provideAttachmentProviderClientProvider,
                provideApplicationContextProvider, addressWrapperProvider, contactBadgeHelperProvider,
                provideTrustedDialogRepoProvider));
        newsletterUnsubscribeCommandProvider = SingleCheck.provider(NewsletterUnsubscribeCommandProvider_Factory.create());
        saveAttachmentToFileProvider = SingleCheck.provider(SaveAttachmentToFile_Factory.create(provideAttachmentProviderClientProvider,
                provideApplicationContextProvider));
        mailViewAttachmentNetworkExecutorProvider = SingleCheck.provider(MailViewAttachmentNetworkExecutor_Factory.create(provideMailCommunicatorProvider,
                provideMailProviderClientProvider, providePreferencesProvider));
        // Left unwrapped, so every get() builds a new TokenizedAttachmentUriCreator.
        // pgpKeyImportProvider and attachmentViewModelFactoryProvider both receive this provider,
        // so they do not share one instance.
        tokenizedAttachmentUriCreatorProvider = TokenizedAttachmentUriCreator_Factory.create(provideApplicationContextProvider,
                provideMailApplicationProvider, providePreferencesProvider);
        // Also unwrapped, so each resolution by attachmentRepoProvider creates a fresh
        // PgpKeyImport. It must come after tokenizedAttachmentUriCreatorProvider, which it
        // captures.
        pgpKeyImportProvider = PgpKeyImport_Factory.create(tokenizedAttachmentUriCreatorProvider, provideApplicationContextProvider);
        // Must come after the saveAttachmentToFile, mailViewAttachmentNetworkExecutor and
        // pgpKeyImport providers above, which it captures. commandFactoryProvider and
        // provideAttachmentDaoProvider have to be set before this method runs.
        attachmentRepoProvider = SingleCheck.provider(AttachmentRepo_Factory.create(provideAttachmentDaoProvider,
                commandFactoryProvider, saveAttachmentToFileProvider, mailViewAttachmentNetworkExecutorProvider,
                pgpKeyImportProvider));
        // aditionTargetingProvider is not assigned here and must already be set when this runs.
        adNetworkFactoryProvider = SingleCheck.provider(AdNetworkFactory_Factory.create(aditionTargetingProvider));
        legacyLoginControllerProvider = SingleCheck.provider(LegacyLoginController_Factory.create(provideApplicationContextProvider));
        userAgentCreatorProvider = SingleCheck.provider(UserAgentCreator_Factory.create(provideApplicationContextProvider));
        // Needs tokenizedAttachmentUriCreatorProvider and attachmentRepoProvider from above. The
        // creator stays unscoped, while the repo is cached by SingleCheck.
        attachmentViewModelFactoryProvider = SingleCheck.provider(AttachmentViewModelFactory_Factory.create(provideAttachmentProviderClientProvider,
                commandFactoryProvider, tokenizedAttachmentUriCreatorProvider, connectivityManagerWrapperProvider,
                attachmentRepoProvider, providePreferencesProvider));
        // The config block and debug preference providers are assigned outside this method and
        // must be set before it runs.
        newsletterOptInTextProvider = SingleCheck.provider(NewsletterOptInTextProvider_Factory.create(newsletterOptInConfigBlockProvider,
                newsletterOptInDebugPreferencesProvider));
        uRLUtilWrapperProvider = SingleCheck.provider(URLUtilWrapper_Factory.create());
        // Unwrapped, so each get() makes a new counter. trackAndTraceTrackingHelperProvider is
        // cached by SingleCheck, so it resolves a counter only when the helper itself is built.
        smartInboxViewCounterProvider = SmartInboxViewCounter_Factory.create(provideApplicationContextProvider);
        // Must stay after the uRLUtilWrapper and smartInboxViewCounter lines, which it captures.
        trackAndTraceTrackingHelperProvider = SingleCheck.provider(TrackAndTraceTrackingHelper_Factory.create(provideTrackerProvider,
                uRLUtilWrapperProvider, smartInboxViewCounterProvider));
        // iAPTrackerHelperProvider and settingsTrackerHelperProvider both read
        // adFreeIAPConfigBlockProvider, which must be assigned before this method runs.
        iAPTrackerHelperProvider = SingleCheck.provider(IAPTrackerHelper_Factory.create(adFreeIAPConfigBlockProvider,
                provideTrackerProvider));
        settingsTrackerHelperProvider = SingleCheck.provider(SettingsTrackerHelper_Factory.create(adFreeIAPConfigBlockProvider,
                provideTrackerProvider));
        tANUrlParserProvider = SingleCheck.provider(TANUrlParser_Factory.create());
        // Must follow tANUrlParserProvider, which it captures.
        postAviseWebpageUrlManagerProvider = SingleCheck.provider(PostAviseWebpageUrlManager_Factory.create(tANUrlParserProvider));
        oTTProvider = SingleCheck.provider(OTTProvider_Factory.create(provideApplicationProvider));
    }

    /**
     * Each getter delegates to its provider. The wrapper chosen when the field was assigned
     * decides whether repeated calls return the same instance. Calling a getter before its field
     * is assigned throws NullPointerException.
     */
    @Override
    public Tracker getTracker() {
        return provideTrackerProvider.get();
    }

    @Override
    public MailProviderClient getMailProviderClient() {
        return provideMailProviderClientProvider.get();
    }

    @Override
    public AccountProviderClient getAccountProviderClient() {
        return provideAccountProviderClientProvider.get();
    }

    @Override
    public AttachmentProviderClient getAttachmentProviderClient() {
        return provideAttachmentProviderClientProvider.get();
    }

    @Override
    public FolderProviderClient getFolderProviderClient() {
        return provideFolderProviderClientProvider.get();
    }

    @Override
    public IdentitiesProviderClient getIdentitiesProviderClient() {
        return provideIdentitiesProviderClientProvider.get();
    }

    @Override
    public Context getApplicationContext() {
        return provideApplicationContextProvider.get();
    }

}

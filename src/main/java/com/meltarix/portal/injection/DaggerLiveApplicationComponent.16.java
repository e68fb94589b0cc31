package com.meltarix.portal.injection;
import android.content.Context;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.AdNetworkFactory;
import com.meltarix.portal.ads.ApplicationHelper;
import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoader;
import com.meltarix.portal.ads.inboxad.InboxAdsDatabaseProviderClient;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.calculation.MailSizeCalculator;
import com.meltarix.portal.calculation.MailSizeCalculator_MembersInjector;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.commands.mail.LoadMoreMailsCommand;
import com.meltarix.portal.commands.mail.LoadMoreMailsCommand_MembersInjector;
import com.meltarix.portal.commands.mail.RefreshFolderCommand;
import com.meltarix.portal.commands.mail.RefreshFolderCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.GetMessagesIdsCommand;
import com.meltarix.portal.commands.mail.rest.GetMessagesIdsCommand_MembersInjector;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.debug.DebugSmartInboxWizardConfigActivity;
import com.meltarix.portal.debug.DebugSmartInboxWizardConfigActivity_MembersInjector;
import com.meltarix.portal.event.stream.AppMessageDispatcher;
import com.meltarix.portal.event.stream.MailSentEventDispatcher;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.AdvertisementHelper;
import com.meltarix.portal.helper.AdvertisementHelper_MembersInjector;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.FolderHelperWrapper;
import com.meltarix.portal.helper.InlineAttachmentDownloader;
import com.meltarix.portal.helper.Rfc822TokenizerWrapper;
import com.meltarix.portal.injection.modules.DraftSyncDaggerModule;
import com.meltarix.portal.injection.modules.DraftSyncDaggerModule_ProvideDraftRepoFactory;
import com.meltarix.portal.injection.modules.KnownReceiversDaggerModule;
import com.meltarix.portal.injection.modules.KnownReceiversDaggerModule_ProvideKnownReceiversModuleFactory;
import com.meltarix.portal.magazine.model.MagazineAccessTokenProvider;
import com.meltarix.portal.magazine.model.MagazineViewModelFactory;
import com.meltarix.portal.magazine.model.MagazineViewModelFactory_MembersInjector;
import com.meltarix.portal.manager.OnboardingWizardConfigSharedPrefWrapper;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.notifications.NotificationChannelManager;
import com.meltarix.portal.notifications.NotificationChannelManager_MembersInjector;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.service.PersistentCommandEnqueuer_MembersInjector;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingActivity;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingActivity_MembersInjector;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingTrackerHelper;
import com.meltarix.portal.trackandtrace.ui.onboarding.viewmodel.OnboardingViewModelFactory;
import com.meltarix.portal.trackandtrace.ui.onboarding.viewmodel.OnboardingViewModelFactory_MembersInjector;
import com.meltarix.portal.ui.attachment.AttachmentRepo;
import com.meltarix.portal.ui.attachment.preview.SaveAttachmentToFile;
import com.meltarix.portal.ui.maildetails.MailObserver;
import com.meltarix.portal.ui.maildetails.MailObserver_MembersInjector;
import com.meltarix.portal.ui.maildetails.MailPrinter;
import com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory;
import com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory_MembersInjector;
import com.meltarix.portal.ui.maildetails.MailViewItemConverter;
import com.meltarix.portal.ui.maildetails.NewsletterUnsubscribeCommandProvider;
import com.meltarix.portal.ui.maillist.MailListActionProvider;
import com.meltarix.portal.ui.maillist.view.EndlessScrollDecider;
import com.meltarix.portal.ui.maillist.viewmodel.MailListViewModelFactory;
import com.meltarix.portal.ui.maillist.viewmodel.MailListViewModelFactory_MembersInjector;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsAccountFilter;
import com.meltarix.portal.ui.utils.MailTimeFormatter;
import com.meltarix.portal.ui.utils.MailTimeFormatter_MembersInjector;

import javax.inject.Provider;

/**
 * Supplies dependencies for the LiveApplicationComponent interface. Each private inject method
 * takes an object that already exists, fills its members through the matching MembersInjector and
 * returns that same reference, so a caller can construct and inject in a single expression.
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {

    /**
     * These provider fields are not final, so every one of them must be assigned before any inject
     * method runs. A field left null makes the first get() on it throw NullPointerException,
     * partway through filling an instance.
     */
    private Provider<AppMessageDispatcher> appMessageDispatcherProvider;
    private Provider<MailSentEventDispatcher> mailSentEventDispatcherProvider;
    private Provider<GoogleInboxAdLoader> googleInboxAdLoaderProvider;
    private Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;
    private Provider<Context> provideApplicationContextProvider;
    private Provider<MailCommunicatorProvider> provideMailCommunicatorProvider;
    private Provider<Preferences> providePreferencesProvider;
    private Provider<MagazineAccessTokenProvider> magazineAccessTokenProvider;
    private Provider<FeatureManager> provideFeatureManagerProvider;
    private Provider<RxCommandExecutor> provideCommandExecutorProvider;
    private Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider;
    private Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;
    private Provider<MailProviderClient> provideMailProviderClientProvider;
    private Provider<EndlessScrollDecider> endlessScrollDeciderProvider;
    private Provider<FolderProviderClient> provideFolderProviderClientProvider;
    private Provider<InboxAdsDatabaseProviderClient> inboxAdsDatabaseProviderClientProvider;
    private Provider<AccountProviderClient> provideAccountProviderClientProvider;
    private Provider<MailApplication> provideMailApplicationProvider;
    private Provider<FolderHelperWrapper> folderHelperWrapperProvider;
    private Provider<CommandFactory> commandFactoryProvider;
    private Provider<ApplicationHelper> applicationHelperProvider;
    private Provider<AdNetworkFactory> adNetworkFactoryProvider;
    private Provider<MailSyncer> mailSyncerProvider;
    private Provider<SmartInboxSettingsAccountFilter> smartInboxSettingsAccountFilterProvider;
    private Provider<MailListActionProvider> mailListActionProvider;
    private Provider<MailViewItemConverter> mailViewItemConverterProvider;
    private Provider<OnboardingTrackerHelper> onboardingTrackerHelperProvider;
    private Provider<NewsletterUnsubscribeCommandProvider>
            newsletterUnsubscribeCommandProvider;
    private Provider<AttachmentProviderClient> provideAttachmentProviderClientProvider;
    private Provider<AttachmentRepo> attachmentRepoProvider;
    private Provider<SaveAttachmentToFile> saveAttachmentToFileProvider;
    private Provider<OnboardingWizardConfigSharedPrefWrapper>
            onboardingWizardConfigSharedPrefWrapperProvider;
    private Provider<MailPrinter> mailPrinterProvider;

    /**
     * The modules are final and set once per component. Their provide methods are called directly
     * at each injection, not through a Provider field, so nothing in this class keeps their
     * results between calls.
     */
    private final KnownReceiversDaggerModule knownReceiversDaggerModule;
    private final DraftSyncDaggerModule draftSyncDaggerModule;

    /**
     * Each get() is resolved during this call. Whether two injected helpers share an object
     * therefore depends on how that provider is scoped, not on this method. The consent status
     * provider comes from a getter that is also invoked per injection.
     */
    private AdvertisementHelper injectAdvertisementHelper(AdvertisementHelper instance) {
        AdvertisementHelper_MembersInjector.injectAdNetworkFactory(instance, adNetworkFactoryProvider.get());
        AdvertisementHelper_MembersInjector.injectAccountPreferences(instance, providePreferencesProvider.get());
        AdvertisementHelper_MembersInjector.injectMailApplication(instance, provideMailApplicationProvider.get());
        AdvertisementHelper_MembersInjector.injectApplicationHelper(instance, applicationHelperProvider.get());
        AdvertisementHelper_MembersInjector.injectConsentStatusProvider(instance, getConsentStatusProvider());
        return instance;
    }

    private MagazineViewModelFactory injectMagazineViewModelFactory(MagazineViewModelFactory instance) {
        MagazineViewModelFactory_MembersInjector.injectMagazineAccessTokenProvider(instance, magazineAccessTokenProvider.get());
        return instance;
    }

    /**
     * The network watcher is the one value here taken from a getter instead of a Provider field.
     * Preferences and the wizard config wrapper use the same providers as the other injectees, so
     * the factory sees whatever those providers return at this moment.
     */
    private OnboardingViewModelFactory injectOnboardingViewModelFactory(OnboardingViewModelFactory instance) {
        OnboardingViewModelFactory_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        OnboardingViewModelFactory_MembersInjector.injectSmartInboxPermissionStore(instance, smartInboxPermissionStoreProvider.get());
        OnboardingViewModelFactory_MembersInjector.injectNetworkWatcherWrapper(instance, getNetworkWatcherWrapper());
        OnboardingViewModelFactory_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        OnboardingViewModelFactory_MembersInjector.injectOnboardingTrackerHelper(instance, onboardingTrackerHelperProvider.get());
        OnboardingViewModelFactory_MembersInjector.injectOnboardingWizardConfigSharedPrefWrapper(instance, onboardingWizardConfigSharedPrefWrapperProvider.get());
        return instance;
    }

    private GetMessagesIdsCommand injectGetMessagesIdsCommand(GetMessagesIdsCommand instance) {
        GetMessagesIdsCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        return instance;
    }

    private MailTimeFormatter injectMailTimeFormatter(MailTimeFormatter instance) {
        MailTimeFormatter_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        return instance;
    }

    /**
     * The operation enqueuer is obtained fresh from the getter on each injection. The Rx executor
     * comes from the same provider that the mail list and mail view factories use.
     */
    private PersistentCommandEnqueuer injectPersistentCommandEnqueuer(PersistentCommandEnqueuer instance) {
        PersistentCommandEnqueuer_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        PersistentCommandEnqueuer_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
        PersistentCommandEnqueuer_MembersInjector.injectOperationEnqueuer(instance, getOperationEnqueuer());
        return instance;
    }

    private LoadMoreMailsCommand injectLoadMoreMailsCommand(LoadMoreMailsCommand instance) {
        LoadMoreMailsCommand_MembersInjector.injectCommandFactory(instance, commandFactoryProvider.get());
        return instance;
    }

    /**
     * Takes the same application Context provider as MailTimeFormatter, MailObserver and both view
     * model factories. That provider keeps these objects tied to the application Context and not
     * to any narrower one.
     */
    private NotificationChannelManager injectNotificationChannelManager(NotificationChannelManager instance) {
        NotificationChannelManager_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        NotificationChannelManager_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        return instance;
    }

    /**
     * Shares its config wrapper provider with OnboardingViewModelFactory, so a change made through
     * one is visible to the other only if that provider returns a shared instance.
     */
    private DebugSmartInboxWizardConfigActivity injectDebugSmartInboxWizardConfigActivity(DebugSmartInboxWizardConfigActivity instance) {
        DebugSmartInboxWizardConfigActivity_MembersInjector.injectOnboardingWizardConfigSharedPrefWrapper(instance, onboardingWizardConfigSharedPrefWrapperProvider.get());
        return instance;
    }

    private OnboardingActivity injectOnboardingActivity(OnboardingActivity instance) {
        OnboardingActivity_MembersInjector.injectSmartInboxSettingsAccountFilter(instance, smartInboxSettingsAccountFilterProvider.get());
        OnboardingActivity_MembersInjector.injectOnboardingTrackerHelper(instance, onboardingTrackerHelperProvider.get());
        return instance;
    }

    private MailSizeCalculator injectMailSizeCalculator(MailSizeCalculator instance) {
        MailSizeCalculator_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        return instance;
    }

    /**
     * The non-persisted commands executor comes from a getter called here, unlike the folder
     * client and preferences, which come from provider fields.
     */
    private RefreshFolderCommand injectRefreshFolderCommand(RefreshFolderCommand instance) {
        RefreshFolderCommand_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
        RefreshFolderCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        RefreshFolderCommand_MembersInjector.injectRestNonPersistedCommandsExecutor(instance, getRestNonPersistedCommandsExecutor());
        return instance;
    }

    /**
     * All of the listed members are set before the instance is returned. A factory used before
     * this call has every one of them unset.
     */
    private MailListViewModelFactory injectMailListViewModelFactory(MailListViewModelFactory instance) {
        MailListViewModelFactory_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        MailListViewModelFactory_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
        MailListViewModelFactory_MembersInjector.injectMailListProcessor(instance, getMailListProcessor());
        MailListViewModelFactory_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        MailListViewModelFactory_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        MailListViewModelFactory_MembersInjector.injectUserActionPerformer(instance, getUserActionPerformer());
        MailListViewModelFactory_MembersInjector.injectEndlessScrollDecider(instance, endlessScrollDeciderProvider.get());
        MailListViewModelFactory_MembersInjector.injectTracker(instance, getMailModuleTracker());
        MailListViewModelFactory_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
        MailListViewModelFactory_MembersInjector.injectMailSyncer(instance, mailSyncerProvider.get());
        MailListViewModelFactory_MembersInjector.injectMessageDispatcher(instance, appMessageDispatcherProvider.get());
        MailListViewModelFactory_MembersInjector.injectMailSentEventDispatcher(instance, mailSentEventDispatcherProvider.get());
        MailListViewModelFactory_MembersInjector.injectFolderHelperWrapper(instance, folderHelperWrapperProvider.get());
        MailListViewModelFactory_MembersInjector.injectGoogleInboxAdLoader(instance, googleInboxAdLoaderProvider.get());
        MailListViewModelFactory_MembersInjector.injectInboxAdTrackerHelper(instance, getInboxAdTrackerHelper());
        // provideDraftRepo is called on the module each time a list factory is injected. Any reuse
        // of the repository across factories has to come from the module itself.
        MailListViewModelFactory_MembersInjector.injectDraftRepo(instance, DraftSyncDaggerModule_ProvideDraftRepoFactory.provideDraftRepo(draftSyncDaggerModule));
        MailListViewModelFactory_MembersInjector.injectMailListActionProvider(instance, mailListActionProvider.get());
        MailListViewModelFactory_MembersInjector.injectDeleteNotUndoableSwipesPreferences(instance, getDeleteNotUndoableSwipesPreferences());
        return instance;
    }

    private MailObserver injectMailObserver(MailObserver instance) {
        MailObserver_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        return instance;
    }

    /**
     * This is the largest injection in the component. Every member below is assigned before
     * return, and the object is handed back only after the final call completes, with no early
     * exit.
     */
    private MailViewFragmentViewModelFactory injectMailViewFragmentViewModelFactory(MailViewFragmentViewModelFactory instance) {
        MailViewFragmentViewModelFactory_MembersInjector.injectTrackerHelper(instance, getMailModuleTracker());
        MailViewFragmentViewModelFactory_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectInboxAdsDatabaseProviderClient(instance, inboxAdsDatabaseProviderClientProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        // Like the draft repository, the known receivers repository is asked of the module on each
        // injection and is not held in a field here.
        MailViewFragmentViewModelFactory_MembersInjector.injectKnownReceiversRepo(instance, KnownReceiversDaggerModule_ProvideKnownReceiversModuleFactory.provideKnownReceiversModule(knownReceiversDaggerModule));
        MailViewFragmentViewModelFactory_MembersInjector.injectMessageBodyDownloader(instance, getMailBodyDownloader());
        MailViewFragmentViewModelFactory_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectExternalContentManager(instance, getExternalContentManager());
        MailViewFragmentViewModelFactory_MembersInjector.injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectInlineResourceConverter(instance, getInlineResourceConverter());
        MailViewFragmentViewModelFactory_MembersInjector.injectPgpInviteDelegate(instance, getPgpInviteDelegate());
        // The mail refresher provider is passed on as the value the getter returns. Resolving what
        // it yields is left to the factory.
        MailViewFragmentViewModelFactory_MembersInjector.injectMailRefreshProvider(instance, getMailRefresherProvider());
        MailViewFragmentViewModelFactory_MembersInjector.injectFeatureManager(instance, provideFeatureManagerProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectPgpBodyDelegate(instance, getPgpBodyDelegate());
        // Created with new for every injected factory, so two factories never receive the same
        // tokenizer wrapper from this component.
        MailViewFragmentViewModelFactory_MembersInjector.injectRfc822TokenizerWrapper(instance, new Rfc822TokenizerWrapper());
        // Also constructed per injection, so each view model factory has its own downloader. None
        // is shared with other consumers.
        MailViewFragmentViewModelFactory_MembersInjector.injectInlineAttachmentDownloader(instance, new InlineAttachmentDownloader());
        MailViewFragmentViewModelFactory_MembersInjector.injectFolderHelperWrapper(instance, folderHelperWrapperProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectMailPrinter(instance, mailPrinterProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectMailViewItemConverter(instance, mailViewItemConverterProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectCrashManager(instance, getCrashManager());
        MailViewFragmentViewModelFactory_MembersInjector.injectNewsletterUnsubscribeCommandProvider(instance, newsletterUnsubscribeCommandProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectAttachmentProviderClient(instance, provideAttachmentProviderClientProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectCommandFactory(instance, commandFactoryProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectSaveAttachmentToFile(instance, saveAttachmentToFileProvider.get());
        MailViewFragmentViewModelFactory_MembersInjector.injectAttachmentRepo(instance, attachmentRepoProvider.get());
        // SmartInboxPermissionStore comes from the same provider used for
        // OnboardingViewModelFactory, so both see the same store whenever that provider is scoped.
        MailViewFragmentViewModelFactory_MembersInjector.injectSmartInboxPermissionStore(instance, smartInboxPermissionStoreProvider.get());
        return instance;
    }

}

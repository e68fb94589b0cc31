package com.meltarix.portal.injection;
import android.content.Context;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Account_MembersInjector;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.adapter.RestUiController;
import com.meltarix.portal.adapter.RestUiController_MembersInjector;
import com.meltarix.portal.ads.AdPlacementProvider;
import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoader;
import com.meltarix.portal.ads.inboxad.InboxAdDbInserter;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.tracking.ReachTracker;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.commands.mail.rest.AddFolderRestCommand;
import com.meltarix.portal.commands.mail.rest.AddFolderRestCommand_MembersInjector;
import com.meltarix.portal.database.MailProviderBatchOperation;
import com.meltarix.portal.database.MailProviderBatchOperation_MembersInjector;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.helper.ConversionHelper_MembersInjector;
import com.meltarix.portal.helper.PGPActivationHelper;
import com.meltarix.portal.helper.PGPActivationHelper_MembersInjector;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.manager.OnboardingWizardConfigSharedPrefWrapper;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.manager.UpsellingConfigBlock;
import com.meltarix.portal.modules.MailIntentResolver;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.receiver.OnAppUpdatedReceiver;
import com.meltarix.portal.receiver.OnAppUpdatedReceiver_MembersInjector;
import com.meltarix.portal.service.MessageNotificationIntentHandlingService;
import com.meltarix.portal.service.MessageNotificationIntentHandlingService_MembersInjector;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.ActivityLifecycleTracker;
import com.meltarix.portal.tracking.ActivityLifecycleTracker_MembersInjector;
import com.meltarix.portal.ui.BaseActivity_MembersInjector;
import com.meltarix.portal.ui.NavigationDrawerFragment;
import com.meltarix.portal.ui.NavigationDrawerFragment_MembersInjector;
import com.meltarix.portal.ui.account.AccountListFragment;
import com.meltarix.portal.ui.account.AccountListFragment_MembersInjector;
import com.meltarix.portal.ui.foldermanagement.view.EditFolderNameFragment;
import com.meltarix.portal.ui.foldermanagement.view.EditFolderNameFragment_MembersInjector;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import com.meltarix.portal.ui.maillist.MailListActionProvider;
import com.meltarix.portal.ui.maillist.view.MailListFragment;
import com.meltarix.portal.ui.maillist.view.MailListFragment_MembersInjector;
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellConfigBlock;
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellDebugPreferences;
import com.meltarix.portal.ui.pgp.ActivatePGPOnMobileDialogFragment;
import com.meltarix.portal.ui.pgp.ActivatePGPOnMobileDialogFragment_MembersInjector;
import com.meltarix.portal.ui.pgp.setup.PGPEnterCodeFragment;
import com.meltarix.portal.ui.pgp.setup.PGPEnterCodeFragment_MembersInjector;
import com.meltarix.portal.ui.pgp.setup.PGPSetupActivity;
import com.meltarix.portal.ui.pgp.setup.PGPSetupActivity_MembersInjector;
import com.meltarix.portal.ui.pgp.setup.PGPSetupFinishedFragment;
import com.meltarix.portal.ui.pgp.setup.PGPSetupFinishedFragment_MembersInjector;
import com.meltarix.portal.ui.pinlock.PinLockManager;
import com.meltarix.portal.ui.preferences.PinPreferenceFragment;
import com.meltarix.portal.ui.preferences.PinPreferenceFragment_MembersInjector;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

/**
 * Holds the injection helpers that push provided dependencies into mail, navigation, PGP,
 * account, receiver and folder classes.
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
    /**
     * Every inject method below calls get() on these fields at the moment it runs, so all of them
     * must be assigned before the first injection. Because get() is called afresh each time,
     * whether two targets share one object or get separate ones is decided by each provider, not
     * by this class.
     */
    private Provider<ExecutorService> provideExecutorServiceProvider;
    private Provider<AccountProviderClient> provideAccountProviderClientProvider;
    private Provider<FolderProviderClient> provideFolderProviderClientProvider;
    private Provider<Preferences> providePreferencesProvider;
    private Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;
    private Provider<ReachTracker> provideReachTrackerProvider;
    private Provider<Tracker> provideTrackerProvider;
    private Provider<MailProviderClient> provideMailProviderClientProvider;
    private Provider<IdentitiesProviderClient> provideIdentitiesProviderClientProvider;
    private Provider<AttachmentProviderClient> provideAttachmentProviderClientProvider;
    private Provider<LauncherBadge> provideLauncherBadgeProvider;
    private Provider<PayMailManager> providePayMailManagerProvider;
    private Provider<RxCommandExecutor> provideCommandExecutorProvider;
    private Provider<Context> provideApplicationContextProvider;
    private Provider<MailApplication> provideMailApplicationProvider;
    private Provider<FeatureManager> provideFeatureManagerProvider;
    private Provider<AdPlacementProvider> adPlacementProvider;
    private Provider<ContactBadgeHelper> contactBadgeHelperProvider;
    private Provider<MailIntentResolver> mailIntentResolverProvider;
    private Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;
    private Provider<MailComposeStarter> mailComposeStarterProvider;
    private Provider<Swipe2UpsellConfigBlock> swipe2UpsellConfigBlockProvider;
    private Provider<Swipe2UpsellDebugPreferences> swipe2UpsellDebugPreferencesProvider;
    private Provider<GoogleInboxAdLoader> googleInboxAdLoaderProvider;
    private Provider<MailListActionProvider> mailListActionProvider;
    private Provider<PinLockManager> pinLockManagerProvider;
    private Provider<UpsellingConfigBlock> upsellingConfigBlockProvider;
    private Provider<OnboardingWizardConfigSharedPrefWrapper> onboardingWizardConfigSharedPrefWrapperProvider;
    private Provider<InboxAdDbInserter> inboxAdDbInserterProvider;
    private Provider<MailCommunicatorProvider> provideMailCommunicatorProvider;
    /**
     * MailListFragment has the widest dependency set in this component, with 23 members. Values
     * come from two kinds of source: provider fields resolved by get() at this moment, and getter
     * methods such as getActionModeMenuActions() or getInboxAdPreferences(), each called once per
     * injection. Every member is set after construction, so the fragment cannot rely on any of
     * them in its constructor and must be injected before it first reads them.
     */
    private MailListFragment injectMailListFragment(MailListFragment instance) {
        // The tracker helper here comes from getMailModuleTracker(), not from
        // provideTrackerProvider as in the service, PIN, PGP, lifecycle and activity injectors.
        // NavigationDrawerFragment and RestUiController use the same getter. Switching the source
        // would hand these classes a different binding from the one they get now.
        MailListFragment_MembersInjector.injectTrackerHelper(instance, getMailModuleTracker());
        MailListFragment_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
        MailListFragment_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
        MailListFragment_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        MailListFragment_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
        MailListFragment_MembersInjector.injectFeatureManager(instance, provideFeatureManagerProvider.get());
        MailListFragment_MembersInjector.injectMailRefresherProvider(instance, getMailRefresherProvider());
        MailListFragment_MembersInjector.injectAdPlacementProvider(instance, adPlacementProvider.get());
        MailListFragment_MembersInjector.injectContactBadgeHelper(instance, contactBadgeHelperProvider.get());
        MailListFragment_MembersInjector.injectMailIntentResolver(instance, mailIntentResolverProvider.get());
        MailListFragment_MembersInjector.injectActionModeMenuActions(instance, getActionModeMenuActions());
        MailListFragment_MembersInjector.injectMailPclMessageProvider(instance, getMailPclMessageProvider());
        MailListFragment_MembersInjector.injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
        MailListFragment_MembersInjector.injectMailComposeStarter(instance, mailComposeStarterProvider.get());
        MailListFragment_MembersInjector.injectSwipe2UpsellConfigBlock(instance, swipe2UpsellConfigBlockProvider.get());
        MailListFragment_MembersInjector.injectSwipe2UpsellDebugPreferences(instance, swipe2UpsellDebugPreferencesProvider.get());
        MailListFragment_MembersInjector.injectGoogleInboxAdLoader(instance, googleInboxAdLoaderProvider.get());
        MailListFragment_MembersInjector.injectAdFreeIAPConfigBlock(instance, getAdFreeIAPConfigBlock());
        MailListFragment_MembersInjector.injectInboxAdPreferences(instance, getInboxAdPreferences());
        MailListFragment_MembersInjector.injectMailListActionProvider(instance, mailListActionProvider.get());
        MailListFragment_MembersInjector.injectPlayStoreAvailabilityHelper(instance, getPlayStoreAvailabilityHelper());
        MailListFragment_MembersInjector.injectConfirmDeletePreferences(instance, getConfirmDeletePreferences());
        MailListFragment_MembersInjector.injectAttachmentsPreviewMailListPreferences(instance, getAttachmentsPreviewMailListPreferences());
        // Returns the very instance it was given, so a caller can inject and use the result in one
        // expression. The same holds for every inject method here.
        return instance;
    }

    /**
     * The drawer shares PayMailManager with the activity injector and PinLockManager with the PIN
     * preference and activity injectors. Whether these are shared objects depends on the
     * providers' binding. The view-model factory is built through
     * getNavigationDrawerViewModelFactory() on each injection.
     */
    private NavigationDrawerFragment injectNavigationDrawerFragment(NavigationDrawerFragment instance) {
        NavigationDrawerFragment_MembersInjector.injectTrackerHelper(instance, getMailModuleTracker());
        NavigationDrawerFragment_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
        NavigationDrawerFragment_MembersInjector.injectFeatureManager(instance, provideFeatureManagerProvider.get());
        NavigationDrawerFragment_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
        NavigationDrawerFragment_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
        NavigationDrawerFragment_MembersInjector.injectUpsellingConfig(instance, upsellingConfigBlockProvider.get());
        NavigationDrawerFragment_MembersInjector.injectNavigationDrawerViewModelFactory(instance, getNavigationDrawerViewModelFactory());
        return instance;
    }

    /**
     * The notification service gets the plain Tracker rather than the mail-module tracker. It also
     * gets the launcher badge, the persistent command enqueuer and the inbox ad loader, all from
     * the same providers the list and activity injectors use. The notification manager is obtained
     * through a getter call on each injection.
     */
    private MessageNotificationIntentHandlingService injectMessageNotificationIntentHandlingService(MessageNotificationIntentHandlingService instance) {
        MessageNotificationIntentHandlingService_MembersInjector.injectPrefs(instance, providePreferencesProvider.get());
        MessageNotificationIntentHandlingService_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
        MessageNotificationIntentHandlingService_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        MessageNotificationIntentHandlingService_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
        MessageNotificationIntentHandlingService_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
        MessageNotificationIntentHandlingService_MembersInjector.injectGoogleInboxAdLoader(instance, googleInboxAdLoaderProvider.get());
        MessageNotificationIntentHandlingService_MembersInjector.injectMessageNotificationManager(instance, getMessageNotificationManager());
        return instance;
    }

    /**
     * The PIN preference screen shares pinLockManagerProvider with the drawer and the activity
     * injector.
     */
    private PinPreferenceFragment injectPinPreferenceFragment(PinPreferenceFragment instance) {
        PinPreferenceFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
        PinPreferenceFragment_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
        return instance;
    }

    /**
     * Only the tracker and the context are set. The tracker is the shared one from
     * provideTrackerProvider, not the mail-module tracker.
     */
    private ActivityLifecycleTracker injectActivityLifecycleTracker(ActivityLifecycleTracker instance) {
        ActivityLifecycleTracker_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
        ActivityLifecycleTracker_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        return instance;
    }

    /**
     * Gets the same two members as the lifecycle tracker, from the same two providers.
     */
    private ActivatePGPOnMobileDialogFragment injectActivatePGPOnMobileDialogFragment(ActivatePGPOnMobileDialogFragment instance) {
        ActivatePGPOnMobileDialogFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
        ActivatePGPOnMobileDialogFragment_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        return instance;
    }

    /**
     * The PGP setup fragments need only the shared tracker. Adding a dependency to either fragment
     * requires a matching call here.
     */
    private PGPEnterCodeFragment injectPGPEnterCodeFragment(PGPEnterCodeFragment instance) {
        PGPEnterCodeFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
        return instance;
    }

    private PGPSetupFinishedFragment injectPGPSetupFinishedFragment(PGPSetupFinishedFragment instance) {
        PGPSetupFinishedFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
        return instance;
    }

    /**
     * RestUiController mixes provider-backed database clients with getFolderListPersister() and
     * getFolderManagementRepo(). Those two getters are invoked again for every controller
     * injected.
     */
    private RestUiController injectRestUiController(RestUiController instance) {
        RestUiController_MembersInjector.injectTrackerHelper(instance, getMailModuleTracker());
        RestUiController_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        RestUiController_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
        RestUiController_MembersInjector.injectInboxAdDbInserter(instance, inboxAdDbInserterProvider.get());
        RestUiController_MembersInjector.injectAttachmentProviderClient(instance, provideAttachmentProviderClientProvider.get());
        RestUiController_MembersInjector.injectMailApplication(instance, provideMailApplicationProvider.get());
        RestUiController_MembersInjector.injectFolderListPersister(instance, getFolderListPersister());
        RestUiController_MembersInjector.injectFolderManagementRepo(instance, getFolderManagementRepo());
        return instance;
    }

    /**
     * Sets the base-activity members first and then the ones PGPSetupActivity declares, following
     * the class hierarchy. Preferences are injected twice, once through each injector, from two
     * separate get() calls on the same provider. Whether both fields end up holding one object
     * depends on how that provider is bound, so keep both calls on the same source.
     */
    private PGPSetupActivity injectPGPSetupActivity(PGPSetupActivity instance) {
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
        // From here on only members declared by PGPSetupActivity itself are set. They follow the
        // base-activity members above, so moving them before those calls changes the order in
        // which the two injectors write into the instance.
        PGPSetupActivity_MembersInjector.injectExecutorService(instance, provideExecutorServiceProvider.get());
        PGPSetupActivity_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
        PGPSetupActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        return instance;
    }

    /**
     * Account is a plain class yet is injected the same way as the Android components. Its Context
     * comes from provideApplicationContextProvider, the same source used for the receiver, the
     * lifecycle tracker, the PGP dialog and the helpers below.
     */
    private Account injectAccount(Account instance) {
        Account_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        Account_MembersInjector.injectIdentitiesProviderClient(instance, provideIdentitiesProviderClientProvider.get());
        Account_MembersInjector.injectApplication(instance, provideMailApplicationProvider.get());
        Account_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        return instance;
    }

    /**
     * The account list gets the account client, the MailApplication and Preferences, each resolved
     * by a fresh get() call.
     */
    private AccountListFragment injectAccountListFragment(AccountListFragment instance) {
        AccountListFragment_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
        AccountListFragment_MembersInjector.injectApplication(instance, provideMailApplicationProvider.get());
        AccountListFragment_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        return instance;
    }

    /**
     * Gets the mail provider client and the context from the same providers as Account and
     * ConversionHelper.
     */
    private MailProviderBatchOperation injectMailProviderBatchOperation(MailProviderBatchOperation instance) {
        MailProviderBatchOperation_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        MailProviderBatchOperation_MembersInjector.injectApplicationContext(instance, provideApplicationContextProvider.get());
        return instance;
    }

    /**
     * The receiver gets getRestNonPersistedCommandsExecutor() through a getter called per
     * injection. It also gets the same getPlayStoreAvailabilityHelper() source as the mail list,
     * and the onboarding wizard config from its provider.
     */
    private OnAppUpdatedReceiver injectOnAppUpdatedReceiver(OnAppUpdatedReceiver instance) {
        OnAppUpdatedReceiver_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        OnAppUpdatedReceiver_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        OnAppUpdatedReceiver_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        OnAppUpdatedReceiver_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
        OnAppUpdatedReceiver_MembersInjector.injectRestNonPersistedCommandsExecutor(instance, getRestNonPersistedCommandsExecutor());
        OnAppUpdatedReceiver_MembersInjector.injectOnboardingWizardConfig(instance, onboardingWizardConfigSharedPrefWrapperProvider.get());
        OnAppUpdatedReceiver_MembersInjector.injectPlayStoreAvailabilityHelper(instance, getPlayStoreAvailabilityHelper());
        return instance;
    }

    /**
     * Only the communicator provider and the account client are set. Any other field of
     * PGPActivationHelper stays as its own initialisation leaves it.
     */
    private PGPActivationHelper injectPGPActivationHelper(PGPActivationHelper instance) {
        PGPActivationHelper_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        PGPActivationHelper_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
        return instance;
    }

    /**
     * Receives all three database clients (mail, folder, account) plus the application context.
     */
    private ConversionHelper injectConversionHelper(ConversionHelper instance) {
        ConversionHelper_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        ConversionHelper_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
        ConversionHelper_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
        ConversionHelper_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        return instance;
    }

    /**
     * The command receives the persistent command enqueuer from the same provider as the mail
     * list, drawer, notification service and the enqueuer's other users. It also receives the
     * communicator provider shared with PGPActivationHelper.
     */
    private AddFolderRestCommand injectAddFolderRestCommand(AddFolderRestCommand instance) {
        AddFolderRestCommand_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
        AddFolderRestCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        AddFolderRestCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        AddFolderRestCommand_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
        return instance;
    }

    /**
     * Only the folder provider client is injected into this fragment.
     */
    private EditFolderNameFragment injectEditFolderNameFragment(EditFolderNameFragment instance) {
        EditFolderNameFragment_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
        return instance;
    }

}

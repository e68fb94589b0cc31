package com.meltarix.portal.injection;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.network.adition.AditionNetwork;
import com.meltarix.portal.ads.network.doubleclick.DoubleclickNetwork;
import com.meltarix.portal.ads.network.doubleclick.DoubleclickNetwork_MembersInjector;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.tracking.ReachTracker;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.tracking.endpoints.TropEndpoint;
import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogRepo;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.commands.mail.rest.ChangeFolderExpireDaysRestCommand;
import com.meltarix.portal.commands.mail.rest.ChangeFolderExpireDaysRestCommand_MembersInjector;
import com.meltarix.portal.consents.GooglePersonalizedAdsStatusProvider;
import com.meltarix.portal.core.restmail.sync.virtualfolder.folders.VirtualFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.debug.AdvertisementModule;
import com.meltarix.portal.debug.AdvertisementModule_MembersInjector;
import com.meltarix.portal.debug.BadgesModule;
import com.meltarix.portal.debug.BadgesModule_MembersInjector;
import com.meltarix.portal.evernotejob.DownloadTrustedDialogConfigJob;
import com.meltarix.portal.evernotejob.DownloadTrustedDialogConfigJob_MembersInjector;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.ProcessHelper;
import com.meltarix.portal.injection.modules.ComposeDaggerModule;
import com.meltarix.portal.injection.modules.ComposeDaggerModule_DeleteDraftDialogPreferencesFactory;
import com.meltarix.portal.jobs.NewsPushSubscriptionUpdateWorker;
import com.meltarix.portal.jobs.NewsPushSubscriptionUpdateWorker_MembersInjector;
import com.meltarix.portal.jobs.PostAviseUserStateUpdateWorker;
import com.meltarix.portal.jobs.PostAviseUserStateUpdateWorker_MembersInjector;
import com.meltarix.portal.jobs.SmartInboxPermissionsReloadWorker;
import com.meltarix.portal.jobs.SmartInboxPermissionsReloadWorker_MembersInjector;
import com.meltarix.portal.jobs.TracoUpdateWorker;
import com.meltarix.portal.jobs.TracoUpdateWorker_MembersInjector;
import com.meltarix.portal.magazine.MagazineModule;
import com.meltarix.portal.magazine.MagazineModule_MembersInjector;
import com.meltarix.portal.manager.AdvertisementConfigBlock;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.poll.PollController;
import com.meltarix.portal.smartinbox.ui.SmartInboxHeaderFragment;
import com.meltarix.portal.smartinbox.ui.SmartInboxHeaderFragment_MembersInjector;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingPermissionFragment;
import com.meltarix.portal.trackingcrashes.sentry.MailEventBuilderHelper;
import com.meltarix.portal.ui.BaseActivity_MembersInjector;
import com.meltarix.portal.ui.checkmarkscreen.CheckMarkActivity;
import com.meltarix.portal.ui.checkmarkscreen.CheckMarkActivity_MembersInjector;
import com.meltarix.portal.ui.foldermanagement.FolderManagementActivity;
import com.meltarix.portal.ui.foldermanagement.FolderManagementActivity_MembersInjector;
import com.meltarix.portal.ui.iapPurchase.CancellationSurveyDialog;
import com.meltarix.portal.ui.iapPurchase.CancellationSurveyDialog_MembersInjector;
import com.meltarix.portal.ui.iapPurchase.IAPPurchaseActivity;
import com.meltarix.portal.ui.iapPurchase.IAPPurchaseActivity_MembersInjector;
import com.meltarix.portal.ui.iapPurchase.IAPTrackerHelper;
import com.meltarix.portal.ui.permissionPlayOut.PermissionPlayOutDialogFragment;
import com.meltarix.portal.ui.permissionPlayOut.PermissionPlayOutDialogFragment_MembersInjector;
import com.meltarix.portal.ui.permissionPlayOut.PermissionPlayOutLogicFragment;
import com.meltarix.portal.ui.permissionPlayOut.PermissionPlayOutLogicFragment_MembersInjector;
import com.meltarix.portal.ui.permissionPlayOut.PermissionPlayOutProgressFragment;
import com.meltarix.portal.ui.permissionPlayOut.PermissionPlayOutProgressFragment_MembersInjector;
import com.meltarix.portal.ui.pinlock.PinLockManager;
import com.meltarix.portal.ui.post.PostAviseWebviewActivity;
import com.meltarix.portal.ui.post.PostAviseWebviewActivity_MembersInjector;
import com.meltarix.portal.ui.preferences.AboutActivity;
import com.meltarix.portal.ui.preferences.AboutActivity_MembersInjector;
import com.meltarix.portal.ui.preferences.AboutPreferenceFragment;
import com.meltarix.portal.ui.preferences.AboutPreferenceFragment_MembersInjector;
import com.meltarix.portal.ui.preferences.GeneralSettingsFragment;
import com.meltarix.portal.ui.preferences.GeneralSettingsFragment_MembersInjector;
import com.meltarix.portal.ui.settings.SettingsActivity;
import com.meltarix.portal.ui.settings.SettingsActivity_MembersInjector;
import com.meltarix.portal.ui.settings.SettingsTrackerHelper;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore;
import com.meltarix.portal.util.TimeTracker;

import javax.inject.Provider;

public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
    /**
     * The providers are read only inside the injectX methods. Each must be set before the first
     * injection that uses it, or that call fails with a NullPointerException.
     */
    private Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider;
    private Provider<GooglePersonalizedAdsStatusProvider> googlePersonalizedAdsStatusProvider;
    private Provider<IAPTrackerHelper> iAPTrackerHelperProvider;
    private Provider<MailAppMonProxy> mailAppMonProxyProvider;
    private Provider<PinLockManager> pinLockManagerProvider;
    private Provider<RxCommandExecutor> provideCommandExecutorProvider;
    private Provider<FeatureManager> provideFeatureManagerProvider;
    private Provider<FolderProviderClient> provideFolderProviderClientProvider;
    private Provider<LauncherBadge> provideLauncherBadgeProvider;
    private Provider<MailCommunicatorProvider> provideMailCommunicatorProvider;
    private Provider<PayMailManager> providePayMailManagerProvider;
    private Provider<Preferences> providePreferencesProvider;
    private Provider<ReachTracker> provideReachTrackerProvider;
    private Provider<Tracker> provideTrackerProvider;
    private Provider<TrustedDialogRepo> provideTrustedDialogRepoProvider;
    private Provider<SettingsTrackerHelper> settingsTrackerHelperProvider;
    private Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider;
    private Provider<TimeTracker> timeTrackerProvider;
    /**
     * Held directly rather than behind a Provider. GeneralSettingsFragment's draft-dialog
     * preferences are built from this module on every injection.
     */
    private final ComposeDaggerModule composeDaggerModule;

    /**
     * The folder client, the communicator and the preferences are each taken from their provider
     * once per command object. Two commands may or may not share them, depending on the provider.
     */
    private ChangeFolderExpireDaysRestCommand injectChangeFolderExpireDaysRestCommand(ChangeFolderExpireDaysRestCommand instance) {
        ChangeFolderExpireDaysRestCommand_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
        ChangeFolderExpireDaysRestCommand_MembersInjector.injectMailCommunicatorProvider(instance, this.provideMailCommunicatorProvider.get());
        ChangeFolderExpireDaysRestCommand_MembersInjector.injectPreferences(instance, this.providePreferencesProvider.get());
        return instance;
    }

    private FolderManagementActivity injectFolderManagementActivity(FolderManagementActivity instance) {
        FolderManagementActivity_MembersInjector.injectTracker(instance, this.provideTrackerProvider.get());
        // The view-model factory comes from a getter, not a provider field, so each activity
        // instance triggers a fresh call.
        FolderManagementActivity_MembersInjector.injectFolderManagementViewModelFactory(instance, this.getFolderManagementViewModelFactory());
        return instance;
    }

    /**
     * The eleven BaseActivity members are set first, then the two belonging to
     * IAPPurchaseActivity. The other BaseActivity subclasses here (PostAviseWebviewActivity,
     * AboutActivity) use the same base sequence. A new base member has to be added to all three.
     */
    private IAPPurchaseActivity injectIAPPurchaseActivity(IAPPurchaseActivity instance) {
        BaseActivity_MembersInjector.injectTrackerHelper(instance, this.provideTrackerProvider.get());
        BaseActivity_MembersInjector.injectPreferences(instance, this.providePreferencesProvider.get());
        BaseActivity_MembersInjector.injectLauncherBadge(instance, this.provideLauncherBadgeProvider.get());
        BaseActivity_MembersInjector.injectPayMailManager(instance, this.providePayMailManagerProvider.get());
        // The billing inventory, crash manager, consent provider and device-info helper come from
        // getter methods. Every other base member comes from a provider field.
        BaseActivity_MembersInjector.injectBillingUserInventory(instance, this.getBillingUserInventory());
        BaseActivity_MembersInjector.injectRxCommandExecutor(instance, this.provideCommandExecutorProvider.get());
        BaseActivity_MembersInjector.injectReachTracker(instance, this.provideReachTrackerProvider.get());
        BaseActivity_MembersInjector.injectPinLockManager(instance, this.pinLockManagerProvider.get());
        BaseActivity_MembersInjector.injectCrashManager(instance, this.getCrashManager());
        BaseActivity_MembersInjector.injectConsentStatusProvider(instance, this.getConsentStatusProvider());
        BaseActivity_MembersInjector.injectDeviceInfoHelper(instance, this.getDeviceInfoHelper());
        IAPPurchaseActivity_MembersInjector.injectViewModelFactory(instance, this.getIAPPurchaseViewModelFactory());
        IAPPurchaseActivity_MembersInjector.injectIapTrackerHelper(instance, this.iAPTrackerHelperProvider.get());
        return instance;
    }

    /**
     * CheckMarkActivity takes no BaseActivity members here. It gets only the billing inventory and
     * the IAP tracker helper.
     */
    private CheckMarkActivity injectCheckMarkActivity(CheckMarkActivity instance) {
        CheckMarkActivity_MembersInjector.injectBillingUserInventory(instance, this.getBillingUserInventory());
        CheckMarkActivity_MembersInjector.injectIapTrackerHelper(instance, this.iAPTrackerHelperProvider.get());
        return instance;
    }

    /**
     * The tracker and the time tracker come from providers, while the play-out helper comes from a
     * getter. PermissionPlayOutProgressFragment takes the same helper from the same getter.
     */
    private PermissionPlayOutDialogFragment injectPermissionPlayOutDialogFragment(PermissionPlayOutDialogFragment instance) {
        PermissionPlayOutDialogFragment_MembersInjector.injectTracker(instance, this.provideTrackerProvider.get());
        PermissionPlayOutDialogFragment_MembersInjector.injectPermissionPlayOutHelper(instance, this.getPermissionPlayOutHelper());
        PermissionPlayOutDialogFragment_MembersInjector.injectTimeTracker(instance, this.timeTrackerProvider.get());
        return instance;
    }

    /**
     * SettingsActivity gets its own PinLockManager member from the same provider that BaseActivity
     * subclasses use.
     */
    private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
        SettingsActivity_MembersInjector.injectSettingsViewModelFactory(instance, this.getSettingsViewModelFactory());
        SettingsActivity_MembersInjector.injectSettingsTrackerHelper(instance, this.settingsTrackerHelperProvider.get());
        SettingsActivity_MembersInjector.injectPinLockManager(instance, this.pinLockManagerProvider.get());
        return instance;
    }

    private DownloadTrustedDialogConfigJob injectDownloadTrustedDialogConfigJob(DownloadTrustedDialogConfigJob instance) {
        DownloadTrustedDialogConfigJob_MembersInjector.injectTrustedDialogRepo(instance, this.provideTrustedDialogRepoProvider.get());
        return instance;
    }

    private CancellationSurveyDialog injectCancellationSurveyDialog(CancellationSurveyDialog instance) {
        CancellationSurveyDialog_MembersInjector.injectIapTrackerHelper(instance, this.iAPTrackerHelperProvider.get());
        return instance;
    }

    /**
     * Base members first, then three PostAviseWebviewActivity members: a view-model factory, a
     * header provider and the app-monitoring proxy.
     */
    private PostAviseWebviewActivity injectPostAviseWebviewActivity(PostAviseWebviewActivity instance) {
        BaseActivity_MembersInjector.injectTrackerHelper(instance, this.provideTrackerProvider.get());
        BaseActivity_MembersInjector.injectPreferences(instance, this.providePreferencesProvider.get());
        BaseActivity_MembersInjector.injectLauncherBadge(instance, this.provideLauncherBadgeProvider.get());
        BaseActivity_MembersInjector.injectPayMailManager(instance, this.providePayMailManagerProvider.get());
        BaseActivity_MembersInjector.injectBillingUserInventory(instance, this.getBillingUserInventory());
        BaseActivity_MembersInjector.injectRxCommandExecutor(instance, this.provideCommandExecutorProvider.get());
        BaseActivity_MembersInjector.injectReachTracker(instance, this.provideReachTrackerProvider.get());
        BaseActivity_MembersInjector.injectPinLockManager(instance, this.pinLockManagerProvider.get());
        BaseActivity_MembersInjector.injectCrashManager(instance, this.getCrashManager());
        BaseActivity_MembersInjector.injectConsentStatusProvider(instance, this.getConsentStatusProvider());
        BaseActivity_MembersInjector.injectDeviceInfoHelper(instance, this.getDeviceInfoHelper());
        PostAviseWebviewActivity_MembersInjector.injectViewModelFactory(instance, this.getPostAviseWebviewViewModelFactory());
        PostAviseWebviewActivity_MembersInjector.injectHeaderProvider(instance, this.getWebAppHeaderProvider());
        PostAviseWebviewActivity_MembersInjector.injectMailAppMonProxy(instance, this.mailAppMonProxyProvider.get());
        return instance;
    }

    /**
     * The ad config block is taken from its provider each time a module object is injected.
     */
    private AdvertisementModule injectAdvertisementModule(AdvertisementModule instance) {
        AdvertisementModule_MembersInjector.injectAdvertisementConfigBlock(instance, this.advertisementConfigBlockProvider.get());
        return instance;
    }

    /**
     * BadgesModule and MagazineModule both take their attention-message preferences from
     * getAttentionMessageSharedPreferences, one call per injection.
     */
    private BadgesModule injectBadgesModule(BadgesModule instance) {
        BadgesModule_MembersInjector.injectAttentionMessageSharedPreferences(instance, this.getAttentionMessageSharedPreferences());
        return instance;
    }

    private MagazineModule injectMagazineModule(MagazineModule instance) {
        MagazineModule_MembersInjector.injectAttentionMessageSharedPreferences(instance, this.getAttentionMessageSharedPreferences());
        MagazineModule_MembersInjector.injectTracker(instance, this.provideTrackerProvider.get());
        MagazineModule_MembersInjector.injectAccountEventHandler(instance, this.getAccountEventHandler());
        return instance;
    }

    /**
     * The request manager comes from a getter. The preferences and feature manager come from the
     * same providers the other workers use.
     */
    private PostAviseUserStateUpdateWorker injectPostAviseUserStateUpdateWorker(PostAviseUserStateUpdateWorker instance) {
        PostAviseUserStateUpdateWorker_MembersInjector.injectPostAviseRequestManager(instance, this.getPostAviseRequestManager());
        PostAviseUserStateUpdateWorker_MembersInjector.injectPreferences(instance, this.providePreferencesProvider.get());
        PostAviseUserStateUpdateWorker_MembersInjector.injectFeatureManager(instance, this.provideFeatureManagerProvider.get());
        return instance;
    }

    private NewsPushSubscriptionUpdateWorker injectNewsPushSubscriptionUpdateWorker(NewsPushSubscriptionUpdateWorker instance) {
        NewsPushSubscriptionUpdateWorker_MembersInjector.injectFeatureManager(instance, this.provideFeatureManagerProvider.get());
        NewsPushSubscriptionUpdateWorker_MembersInjector.injectPreferences(instance, this.providePreferencesProvider.get());
        return instance;
    }

    /**
     * provideTrackerProvider.get() is called twice: once for the BaseActivity tracker helper and
     * once for AboutActivity's own tracker. The two fields hold the same object only if the
     * provider returns a shared instance.
     */
    private AboutActivity injectAboutActivity(AboutActivity instance) {
        BaseActivity_MembersInjector.injectTrackerHelper(instance, this.provideTrackerProvider.get());
        BaseActivity_MembersInjector.injectPreferences(instance, this.providePreferencesProvider.get());
        BaseActivity_MembersInjector.injectLauncherBadge(instance, this.provideLauncherBadgeProvider.get());
        BaseActivity_MembersInjector.injectPayMailManager(instance, this.providePayMailManagerProvider.get());
        BaseActivity_MembersInjector.injectBillingUserInventory(instance, this.getBillingUserInventory());
        BaseActivity_MembersInjector.injectRxCommandExecutor(instance, this.provideCommandExecutorProvider.get());
        BaseActivity_MembersInjector.injectReachTracker(instance, this.provideReachTrackerProvider.get());
        BaseActivity_MembersInjector.injectPinLockManager(instance, this.pinLockManagerProvider.get());
        BaseActivity_MembersInjector.injectCrashManager(instance, this.getCrashManager());
        BaseActivity_MembersInjector.injectConsentStatusProvider(instance, this.getConsentStatusProvider());
        BaseActivity_MembersInjector.injectDeviceInfoHelper(instance, this.getDeviceInfoHelper());
        AboutActivity_MembersInjector.injectTracker(instance, this.provideTrackerProvider.get());
        return instance;
    }

    /**
     * The view-model factory is obtained per fragment instance. The tracker comes from the same
     * provider the activities use.
     */
    private AboutPreferenceFragment injectAboutPreferenceFragment(AboutPreferenceFragment instance) {
        AboutPreferenceFragment_MembersInjector.injectViewModelFactory(instance, this.getAboutPreferencesViewModelFactory());
        AboutPreferenceFragment_MembersInjector.injectTracker(instance, this.provideTrackerProvider.get());
        return instance;
    }

    /**
     * The permission store and the preferences are fetched on every worker injection.
     */
    private SmartInboxPermissionsReloadWorker injectSmartInboxPermissionsReloadWorker(SmartInboxPermissionsReloadWorker instance) {
        SmartInboxPermissionsReloadWorker_MembersInjector.injectSmartInboxPermissionStore(instance, this.smartInboxPermissionStoreProvider.get());
        SmartInboxPermissionsReloadWorker_MembersInjector.injectPreferences(instance, this.providePreferencesProvider.get());
        return instance;
    }

    /**
     * Only the personalized-ads status provider is set on DoubleclickNetwork. The AditionNetwork
     * entry point below sets nothing.
     */
    private DoubleclickNetwork injectDoubleclickNetwork(DoubleclickNetwork instance) {
        DoubleclickNetwork_MembersInjector.injectGooglePersonalizedAdsStatusProvider(instance, this.googlePersonalizedAdsStatusProvider.get());
        return instance;
    }

    /**
     * The consent updater comes from a getter. The preferences and feature manager come from
     * providers, in the same style as the other workers.
     */
    private TracoUpdateWorker injectTracoUpdateWorker(TracoUpdateWorker instance) {
        TracoUpdateWorker_MembersInjector.injectPreferences(instance, this.providePreferencesProvider.get());
        TracoUpdateWorker_MembersInjector.injectFeatureManager(instance, this.provideFeatureManagerProvider.get());
        TracoUpdateWorker_MembersInjector.injectTracoConsentUpdater(instance, this.getTracoConsentUpdater());
        return instance;
    }

    /**
     * The counter comes from getSmartInboxViewCounter on each injection.
     */
    private SmartInboxHeaderFragment injectSmartInboxHeaderFragment(SmartInboxHeaderFragment instance) {
        SmartInboxHeaderFragment_MembersInjector.injectTracker(instance, this.provideTrackerProvider.get());
        SmartInboxHeaderFragment_MembersInjector.injectCounter(instance, this.getSmartInboxViewCounter());
        return instance;
    }

    /**
     * The tracker helper here comes from getMailModuleTracker, not from provideTrackerProvider.
     * Changing provideTrackerProvider does not affect this fragment.
     */
    private GeneralSettingsFragment injectGeneralSettingsFragment(GeneralSettingsFragment instance) {
        GeneralSettingsFragment_MembersInjector.injectTrackerHelper(instance, this.getMailModuleTracker());
        GeneralSettingsFragment_MembersInjector.injectConfirmDeletePreferences(instance, this.getConfirmDeletePreferences());
        GeneralSettingsFragment_MembersInjector.injectNotUndoableSwipesPreferences(instance, this.getDeleteNotUndoableSwipesPreferences());
        // The factory method is called directly with composeDaggerModule. The result is not held
        // in a Provider field, so every fragment injection calls the module again.
        GeneralSettingsFragment_MembersInjector.injectDeleteDraftDialogPreferences(instance, ComposeDaggerModule_DeleteDraftDialogPreferencesFactory.deleteDraftDialogPreferences(this.composeDaggerModule));
        GeneralSettingsFragment_MembersInjector.injectAttachmentsPreviewMailListPreference(instance, this.getAttachmentsPreviewMailListPreferences());
        return instance;
    }

    /**
     * Only the view-model factory is set. Other members the fragment needs must reach it some
     * other way.
     */
    private PermissionPlayOutLogicFragment injectPermissionPlayOutLogicFragment(PermissionPlayOutLogicFragment instance) {
        PermissionPlayOutLogicFragment_MembersInjector.injectViewModelFactory(instance, this.getPermissionPlayOutLogicViewModelFactory());
        return instance;
    }

    private PermissionPlayOutProgressFragment injectPermissionPlayOutProgressFragment(PermissionPlayOutProgressFragment instance) {
        PermissionPlayOutProgressFragment_MembersInjector.injectPermissionPlayOutHelper(instance, this.getPermissionPlayOutHelper());
        return instance;
    }

    /**
     * These entry points set no fields on their arguments. After the call, the object is in the
     * same state as before. The same holds for every override down to TropEndpoint.
     */
    @Override
    public void inject(MailEventBuilderHelper mailEventBuilderHelper) {
    }

    @Override
    public void inject(CommandFactory commandFactory) {
    }

    @Override
    public void inject(OnboardingPermissionFragment onboardingPermissionFragment) {
    }

    @Override
    public void inject(ProcessHelper processHelper) {
    }

    @Override
    public void inject(AditionNetwork aditionNetwork) {
    }

    @Override
    public void inject(PollController pollController) {
    }

    @Override
    public void inject(VirtualFolder virtualFolder) {
    }

    @Override
    public void inject(TropEndpoint tropEndpoint) {
    }
}

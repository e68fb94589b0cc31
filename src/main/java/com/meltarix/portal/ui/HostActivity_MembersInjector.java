/*
 * Fills the dependency fields of a HostActivity from twenty-three Dagger providers held by one
 * injector object. The constructor, or the static create method that wraps it, stores the
 * providers without resolving any of them, so nothing is looked up until injectMembers runs.
 * injectMembers then calls get() on each provider in a fixed sequence and passes each result
 * straight to a setter. The first eleven go through the static setters of
 * BaseActivity_MembersInjector, and the remaining twelve go through the static inject methods
 * declared here, which assign HostActivity fields directly. Those static setters can also be
 * called on their own to set a single field.
 */
package com.meltarix.portal.ui;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.tracking.ReachTracker;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.consents.ConsentStatusProvider;
import com.meltarix.portal.consents.ConsentStorage;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.DeviceInfoHelper;
import com.meltarix.portal.manager.AgofConfigBlock;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.pcl.MailPCLActionExecutor;
import com.meltarix.portal.push.PushProblemTracker;
import com.meltarix.portal.stats.AppStats;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.ui.permissionPlayOut.PermissionPlayOutHelper;
import com.meltarix.portal.ui.pinlock.PinLockManager;
import com.meltarix.portal.ui.rating.RatingDialogManager;
import com.meltarix.portal.util.TimeTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Implements Dagger's MembersInjector contract for HostActivity, so the object graph can fill in
 * an activity that already exists instead of creating it; apart from its final provider fields,
 * the class holds no state.
 */
public final class HostActivity_MembersInjector implements MembersInjector<HostActivity> {
    /**
     * Typed as Tracker; its value reaches the activity only through
     * BaseActivity_MembersInjector.injectTrackerHelper, not through a setter of this class.
     */
    private final Provider<Tracker> trackerHelperProvider;

    private final Provider<Preferences> preferencesProvider;

    private final Provider<LauncherBadge> launcherBadgeProvider;

    private final Provider<PayMailManager> payMailManagerProvider;

    private final Provider<BillingUserInventory> billingUserInventoryProvider;

    private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

    private final Provider<ReachTracker> reachTrackerProvider;

    private final Provider<PinLockManager> pinLockManagerProvider;

    private final Provider<CrashManager> crashManagerProvider;

    /**
     * Despite its name this is the Provider, not the dependency: consentStatusProvider.get() in
     * injectMembers returns the ConsentStatusProvider object itself, which is then handed to
     * BaseActivity_MembersInjector.injectConsentStatusProvider.
     */
    private final Provider<ConsentStatusProvider> consentStatusProvider;

    private final Provider<DeviceInfoHelper> deviceInfoHelperProvider;

    private final Provider<AccountProviderClient> accountProviderClientProvider;

    private final Provider<PushProblemTracker> pushProblemTrackerProvider;

    private final Provider<MailPCLActionExecutor> mailPCLActionExecutorProvider;

    private final Provider<RatingDialogManager> ratingDialogManagerProvider;

    private final Provider<AppStats> appStatsProvider;

    private final Provider<AgofConfigBlock> agofConfigBlockProvider;

    private final Provider<FeatureManager> featureManagerProvider;

    private final Provider<PermissionPlayOutHelper> permissionPlayOutHelperProvider;

    private final Provider<MailAppMonProxy> mailAppMonProxyProvider;

    private final Provider<HostActivityViewModelFactory> viewModelFactoryProvider;

    private final Provider<TimeTracker> timeTrackerProvider;

    private final Provider<ConsentStorage> consentStorageProvider;

    /**
     * Stores each provider reference as given, with no null checks and no lookups; a null provider
     * is only noticed when injectMembers calls get() on it and throws NullPointerException. The
     * parameters are positional, so their order must stay in step with create and with the
     * assignments below.
     */
    public HostActivity_MembersInjector(
            final Provider<Tracker> trackerHelperProvider,
            final Provider<Preferences> preferencesProvider,
            final Provider<LauncherBadge> launcherBadgeProvider,
            final Provider<PayMailManager> payMailManagerProvider,
            final Provider<BillingUserInventory> billingUserInventoryProvider,
            final Provider<RxCommandExecutor> rxCommandExecutorProvider,
            final Provider<ReachTracker> reachTrackerProvider,
            final Provider<PinLockManager> pinLockManagerProvider,
            final Provider<CrashManager> crashManagerProvider,
            final Provider<ConsentStatusProvider> consentStatusProvider,
            final Provider<DeviceInfoHelper> deviceInfoHelperProvider,
            final Provider<AccountProviderClient> accountProviderClientProvider,
            final Provider<PushProblemTracker> pushProblemTrackerProvider,
            final Provider<MailPCLActionExecutor> mailPCLActionExecutorProvider,
            final Provider<RatingDialogManager> ratingDialogManagerProvider,
            final Provider<AppStats> appStatsProvider,
            final Provider<AgofConfigBlock> agofConfigBlockProvider,
            final Provider<FeatureManager> featureManagerProvider,
            final Provider<PermissionPlayOutHelper> permissionPlayOutHelperProvider,
            final Provider<MailAppMonProxy> mailAppMonProxyProvider,
            final Provider<HostActivityViewModelFactory> viewModelFactoryProvider,
            final Provider<TimeTracker> timeTrackerProvider,
            final Provider<ConsentStorage> consentStorageProvider
    ) {
        this.trackerHelperProvider = trackerHelperProvider;
        this.preferencesProvider = preferencesProvider;
        this.launcherBadgeProvider = launcherBadgeProvider;
        this.payMailManagerProvider = payMailManagerProvider;
        this.billingUserInventoryProvider = billingUserInventoryProvider;
        this.rxCommandExecutorProvider = rxCommandExecutorProvider;
        this.reachTrackerProvider = reachTrackerProvider;
        this.pinLockManagerProvider = pinLockManagerProvider;
        this.crashManagerProvider = crashManagerProvider;
        this.consentStatusProvider = consentStatusProvider;
        this.deviceInfoHelperProvider = deviceInfoHelperProvider;
        this.accountProviderClientProvider = accountProviderClientProvider;
        this.pushProblemTrackerProvider = pushProblemTrackerProvider;
        this.mailPCLActionExecutorProvider = mailPCLActionExecutorProvider;
        this.ratingDialogManagerProvider = ratingDialogManagerProvider;
        this.appStatsProvider = appStatsProvider;
        this.agofConfigBlockProvider = agofConfigBlockProvider;
        this.featureManagerProvider = featureManagerProvider;
        this.permissionPlayOutHelperProvider = permissionPlayOutHelperProvider;
        this.mailAppMonProxyProvider = mailAppMonProxyProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.timeTrackerProvider = timeTrackerProvider;
        this.consentStorageProvider = consentStorageProvider;
    }

    /**
     * Static entry point for obtaining the injector; it forwards its twenty-three arguments to the
     * constructor in the same order, so adding a dependency means extending both parameter lists,
     * the field list and injectMembers together.
     */
    public static MembersInjector<HostActivity> create(
            final Provider<Tracker> trackerHelperProvider,
            final Provider<Preferences> preferencesProvider,
            final Provider<LauncherBadge> launcherBadgeProvider,
            final Provider<PayMailManager> payMailManagerProvider,
            final Provider<BillingUserInventory> billingUserInventoryProvider,
            final Provider<RxCommandExecutor> rxCommandExecutorProvider,
            final Provider<ReachTracker> reachTrackerProvider,
            final Provider<PinLockManager> pinLockManagerProvider,
            final Provider<CrashManager> crashManagerProvider,
            final Provider<ConsentStatusProvider> consentStatusProvider,
            final Provider<DeviceInfoHelper> deviceInfoHelperProvider,
            final Provider<AccountProviderClient> accountProviderClientProvider,
            final Provider<PushProblemTracker> pushProblemTrackerProvider,
            final Provider<MailPCLActionExecutor> mailPCLActionExecutorProvider,
            final Provider<RatingDialogManager> ratingDialogManagerProvider,
            final Provider<AppStats> appStatsProvider,
            final Provider<AgofConfigBlock> agofConfigBlockProvider,
            final Provider<FeatureManager> featureManagerProvider,
            final Provider<PermissionPlayOutHelper> permissionPlayOutHelperProvider,
            final Provider<MailAppMonProxy> mailAppMonProxyProvider,
            final Provider<HostActivityViewModelFactory> viewModelFactoryProvider,
            final Provider<TimeTracker> timeTrackerProvider,
            final Provider<ConsentStorage> consentStorageProvider
    ) {
        return new HostActivity_MembersInjector(
                trackerHelperProvider,
                preferencesProvider,
                launcherBadgeProvider,
                payMailManagerProvider,
                billingUserInventoryProvider,
                rxCommandExecutorProvider,
                reachTrackerProvider,
                pinLockManagerProvider,
                crashManagerProvider,
                consentStatusProvider,
                deviceInfoHelperProvider,
                accountProviderClientProvider,
                pushProblemTrackerProvider,
                mailPCLActionExecutorProvider,
                ratingDialogManagerProvider,
                appStatsProvider,
                agofConfigBlockProvider,
                featureManagerProvider,
                permissionPlayOutHelperProvider,
                mailAppMonProxyProvider,
                viewModelFactoryProvider,
                timeTrackerProvider,
                consentStorageProvider
        );
    }

    /**
     * Resolves and assigns every dependency in one pass, calling each provider's get() exactly
     * once per injection, immediately before its value is stored. If a get() throws, the fields
     * assigned before it keep their values and the later ones stay unset, leaving the activity
     * partly injected. Whether get() hands back a shared or a fresh object depends on how each
     * provider was bound, not on this class.
     */
    @Override
    public void injectMembers(final HostActivity instance) {
        // These eleven dependencies are assigned through BaseActivity_MembersInjector's static
        // setters rather than by this class, so their field writes live in one place for that
        // layer.
        BaseActivity_MembersInjector.injectTrackerHelper(instance, trackerHelperProvider.get());
        BaseActivity_MembersInjector.injectPreferences(instance, preferencesProvider.get());
        BaseActivity_MembersInjector.injectLauncherBadge(instance, launcherBadgeProvider.get());
        BaseActivity_MembersInjector.injectPayMailManager(instance, payMailManagerProvider.get());
        BaseActivity_MembersInjector.injectBillingUserInventory(instance, billingUserInventoryProvider.get());
        BaseActivity_MembersInjector.injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
        BaseActivity_MembersInjector.injectReachTracker(instance, reachTrackerProvider.get());
        BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
        BaseActivity_MembersInjector.injectCrashManager(instance, crashManagerProvider.get());
        BaseActivity_MembersInjector.injectConsentStatusProvider(instance, consentStatusProvider.get());
        BaseActivity_MembersInjector.injectDeviceInfoHelper(instance, deviceInfoHelperProvider.get());
        // From here on, each field is written by a static method of this class that assigns the
        // HostActivity field directly.
        injectAccountProviderClient(instance, accountProviderClientProvider.get());
        injectPushProblemTracker(instance, pushProblemTrackerProvider.get());
        // The provider and parameter spell the abbreviation as PCL while the setter and the field
        // use Pcl; this call is what links mailPCLActionExecutorProvider to mailPclActionExecutor.
        injectMailPclActionExecutor(instance, mailPCLActionExecutorProvider.get());
        injectRatingDialogManager(instance, ratingDialogManagerProvider.get());
        injectAppStats(instance, appStatsProvider.get());
        injectAgofConfigBlock(instance, agofConfigBlockProvider.get());
        injectFeatureManager(instance, featureManagerProvider.get());
        injectPermissionPlayOutHelper(instance, permissionPlayOutHelperProvider.get());
        injectMailAppMonProxy(instance, mailAppMonProxyProvider.get());
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
        injectTimeTracker(instance, timeTrackerProvider.get());
        // Consent storage is the last assignment; once injectMembers returns normally, all
        // twenty-three fields hold whatever their providers returned, including null if a provider
        // returned null.
        injectConsentStorage(instance, consentStorageProvider.get());
    }

    /**
     * Public and static so a single field can be set without running the whole injector. It writes
     * the field directly, so accountProviderClient on HostActivity must be visible to this
     * package; any earlier value is replaced and null is stored unchanged.
     */
    public static void injectAccountProviderClient(
            final HostActivity instance,
            final AccountProviderClient accountProviderClient
    ) {
        instance.accountProviderClient = accountProviderClient;
    }

    /**
     * A plain field write with no other effect; calling it after injectMembers replaces the
     * tracker the activity already holds.
     */
    public static void injectPushProblemTracker(final HostActivity instance, final PushProblemTracker pushProblemTracker) {
        instance.pushProblemTracker = pushProblemTracker;
    }

    /**
     * Bridges the spelling difference between the parameter mailPCLActionExecutor and the field
     * mailPclActionExecutor, so renaming either must keep this assignment in step.
     */
    public static void injectMailPclActionExecutor(
            final HostActivity instance,
            final MailPCLActionExecutor mailPCLActionExecutor
    ) {
        instance.mailPclActionExecutor = mailPCLActionExecutor;
    }

    public static void injectRatingDialogManager(final HostActivity instance, final RatingDialogManager ratingDialogManager) {
        instance.ratingDialogManager = ratingDialogManager;
    }

    /**
     * Overwrites appStats unconditionally; nothing here checks whether the activity already had
     * one.
     */
    public static void injectAppStats(final HostActivity instance, final AppStats appStats) {
        instance.appStats = appStats;
    }

    public static void injectAgofConfigBlock(
            final HostActivity instance,
            final AgofConfigBlock agofConfigBlock
    ) {
        // Like the other setters, this does no validation and has no ordering requirement of its
        // own; any order constraint comes only from the sequence in injectMembers.
        instance.agofConfigBlock = agofConfigBlock;
    }

    public static void injectFeatureManager(final HostActivity instance, final FeatureManager featureManager) {
        instance.featureManager = featureManager;
    }

    public static void injectPermissionPlayOutHelper(
            final HostActivity instance,
            final PermissionPlayOutHelper permissionPlayOutHelper
    ) {
        instance.permissionPlayOutHelper = permissionPlayOutHelper;
    }

    public static void injectMailAppMonProxy(final HostActivity instance, final MailAppMonProxy mailAppMonProxy) {
        instance.mailAppMonProxy = mailAppMonProxy;
    }

    /**
     * The stored factory is the HostActivityViewModelFactory returned by viewModelFactoryProvider;
     * injectMembers sets it after the app monitoring proxy and before the time tracker and consent
     * storage.
     */
    public static void injectViewModelFactory(
            final HostActivity instance,
            final HostActivityViewModelFactory viewModelFactory
    ) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void injectTimeTracker(final HostActivity instance, final TimeTracker timeTracker) {
        instance.timeTracker = timeTracker;
    }

    public static void injectConsentStorage(final HostActivity instance, final ConsentStorage consentStorage) {
        // Final setter in the injection sequence; like the others it requires consentStorage on
        // HostActivity to be assignable from this package.
        instance.consentStorage = consentStorage;
    }
}

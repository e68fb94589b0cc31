/*
 * Fills in the dependency fields of an existing MailListFragment, following Dagger's
 * MembersInjector contract. Twenty-three javax.inject providers are passed to the constructor or
 * to create and kept in final fields; none of them is read until injectMembers runs. injectMembers
 * takes one value from each provider in a fixed order and hands it to a matching static method,
 * which writes it straight into the fragment field of the same name. The providers are the only
 * state, and every injectMembers call shares them; the fragment gets no values from here until
 * injectMembers is called on it.
 */
package com.meltarix.portal.ui.maillist.view;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.AdPlacementProvider;
import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoader;
import com.meltarix.portal.ads.inboxad.InboxAdPreferences;
import com.meltarix.portal.android.mail.compose.ui.dialog.AttachmentsPreviewMailListPreferences;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import com.meltarix.portal.manager.AdFreeIAPConfigBlock;
import com.meltarix.portal.modules.MailIntentResolver;
import com.meltarix.portal.pcl.MailPclMessageProvider;
import com.meltarix.portal.push.PlayStoreAvailabilityHelper;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.ui.dialog.ConfirmDeletePreferences;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import com.meltarix.portal.ui.maillist.MailListActionProvider;
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellConfigBlock;
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellDebugPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Nothing about any one fragment is stored here, so one injector can serve many fragments. Each
 * injectMembers call asks the providers for values again, and whether that gives the same objects
 * or new ones depends on how each provider is bound.
 */
public final class MailListFragment_MembersInjector implements MembersInjector<MailListFragment> {
    /**
     * Every provider field is final and set once in the constructor. get() is not called at
     * construction but only in injectMembers, so building the injector creates no dependency yet.
     */
    private final Provider<MailModuleTracker> trackerHelperProvider;

    private final Provider<FolderProviderClient> folderProviderClientProvider;

    private final Provider<AccountProviderClient> accountProviderClientProvider;

    private final Provider<Preferences> preferencesProvider;

    private final Provider<PersistentCommandEnqueuer>
            persistentCommandEnqueuerProvider;

    private final Provider<FeatureManager> featureManagerProvider;

    /**
     * Despite its name, this field is the javax.inject wrapper. Its get() returns the
     * MailRefresherProvider object, which injectMailRefresherProvider puts into the fragment field
     * that is also named mailRefresherProvider.
     */
    private final Provider<MailRefresherProvider> mailRefresherProvider;

    /**
     * The same naming holds here: get() returns the AdPlacementProvider itself, not a further
     * Provider.
     */
    private final Provider<AdPlacementProvider> adPlacementProvider;

    private final Provider<ContactBadgeHelper> contactBadgeHelperProvider;

    private final Provider<MailIntentResolver> mailIntentResolverProvider;

    private final Provider<ActionModeMenuActions> actionModeMenuActionsProvider;

    private final Provider<MailPclMessageProvider> mailPclMessageProvider;

    private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

    private final Provider<MailComposeStarter> mailComposeStarterProvider;

    private final Provider<Swipe2UpsellConfigBlock> swipe2UpsellConfigBlockProvider;

    private final Provider<Swipe2UpsellDebugPreferences> swipe2UpsellDebugPreferencesProvider;

    private final Provider<GoogleInboxAdLoader> googleInboxAdLoaderProvider;

    private final Provider<AdFreeIAPConfigBlock> adFreeIAPConfigBlockProvider;

    private final Provider<InboxAdPreferences> inboxAdPreferencesProvider;

    /**
     * As with adPlacementProvider and mailPclMessageProvider, the name ends in Provider because
     * the wrapped type's name does; get() returns a MailListActionProvider.
     */
    private final Provider<MailListActionProvider> mailListActionProvider;

    private final Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider;

    private final Provider<ConfirmDeletePreferences> confirmDeletePreferencesProvider;

    private final Provider<AttachmentsPreviewMailListPreferences> attachmentsPreviewMailListPreferencesProvider;

    /**
     * Stores each argument as given, with no null check. A null provider only surfaces later, as a
     * NullPointerException when injectMembers calls get() on it; by then the fields earlier in the
     * order have already been written.
     */
    public MailListFragment_MembersInjector(Provider<MailModuleTracker> trackerHelperProvider, Provider<FolderProviderClient> folderProviderClientProvider, Provider<AccountProviderClient> accountProviderClientProvider, Provider<Preferences> preferencesProvider, Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider, Provider<FeatureManager> featureManagerProvider, Provider<MailRefresherProvider> mailRefresherProvider, Provider<AdPlacementProvider> adPlacementProvider, Provider<ContactBadgeHelper> contactBadgeHelperProvider, Provider<MailIntentResolver> mailIntentResolverProvider, Provider<ActionModeMenuActions> actionModeMenuActionsProvider, Provider<MailPclMessageProvider> mailPclMessageProvider, Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider, Provider<MailComposeStarter> mailComposeStarterProvider, Provider<Swipe2UpsellConfigBlock> swipe2UpsellConfigBlockProvider, Provider<Swipe2UpsellDebugPreferences> swipe2UpsellDebugPreferencesProvider, Provider<GoogleInboxAdLoader> googleInboxAdLoaderProvider, Provider<AdFreeIAPConfigBlock> adFreeIAPConfigBlockProvider, Provider<InboxAdPreferences> inboxAdPreferencesProvider, Provider<MailListActionProvider> mailListActionProvider, Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider, Provider<ConfirmDeletePreferences> confirmDeletePreferencesProvider, Provider<AttachmentsPreviewMailListPreferences> attachmentsPreviewMailListPreferencesProvider) {
        this.trackerHelperProvider = trackerHelperProvider;
        this.folderProviderClientProvider = folderProviderClientProvider;
        this.accountProviderClientProvider = accountProviderClientProvider;
        this.preferencesProvider = preferencesProvider;
        this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
        this.featureManagerProvider = featureManagerProvider;
        this.mailRefresherProvider = mailRefresherProvider;
        this.adPlacementProvider = adPlacementProvider;
        this.contactBadgeHelperProvider = contactBadgeHelperProvider;
        this.mailIntentResolverProvider = mailIntentResolverProvider;
        this.actionModeMenuActionsProvider = actionModeMenuActionsProvider;
        this.mailPclMessageProvider = mailPclMessageProvider;
        this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
        this.mailComposeStarterProvider = mailComposeStarterProvider;
        this.swipe2UpsellConfigBlockProvider = swipe2UpsellConfigBlockProvider;
        this.swipe2UpsellDebugPreferencesProvider = swipe2UpsellDebugPreferencesProvider;
        this.googleInboxAdLoaderProvider = googleInboxAdLoaderProvider;
        this.adFreeIAPConfigBlockProvider = adFreeIAPConfigBlockProvider;
        this.inboxAdPreferencesProvider = inboxAdPreferencesProvider;
        this.mailListActionProvider = mailListActionProvider;
        this.playStoreAvailabilityHelperProvider = playStoreAvailabilityHelperProvider;
        this.confirmDeletePreferencesProvider = confirmDeletePreferencesProvider;
        this.attachmentsPreviewMailListPreferencesProvider = attachmentsPreviewMailListPreferencesProvider;
    }

    /**
     * Returns the injector typed as the MembersInjector interface. It passes its 23 arguments to
     * the constructor by position, so a new dependency must go at the same position in both
     * parameter lists and in injectMembers.
     */
    public static MembersInjector<MailListFragment> create(Provider<MailModuleTracker> trackerHelperProvider, Provider<FolderProviderClient> folderProviderClientProvider, Provider<AccountProviderClient> accountProviderClientProvider, Provider<Preferences> preferencesProvider, Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider, Provider<FeatureManager> featureManagerProvider, Provider<MailRefresherProvider> mailRefresherProvider, Provider<AdPlacementProvider> adPlacementProvider, Provider<ContactBadgeHelper> contactBadgeHelperProvider, Provider<MailIntentResolver> mailIntentResolverProvider, Provider<ActionModeMenuActions> actionModeMenuActionsProvider, Provider<MailPclMessageProvider> mailPclMessageProvider, Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider, Provider<MailComposeStarter> mailComposeStarterProvider, Provider<Swipe2UpsellConfigBlock> swipe2UpsellConfigBlockProvider, Provider<Swipe2UpsellDebugPreferences> swipe2UpsellDebugPreferencesProvider, Provider<GoogleInboxAdLoader> googleInboxAdLoaderProvider, Provider<AdFreeIAPConfigBlock> adFreeIAPConfigBlockProvider, Provider<InboxAdPreferences> inboxAdPreferencesProvider, Provider<MailListActionProvider> mailListActionProvider, Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider, Provider<ConfirmDeletePreferences> confirmDeletePreferencesProvider, Provider<AttachmentsPreviewMailListPreferences> attachmentsPreviewMailListPreferencesProvider) {
        return new MailListFragment_MembersInjector(trackerHelperProvider, folderProviderClientProvider, accountProviderClientProvider, preferencesProvider, persistentCommandEnqueuerProvider, featureManagerProvider, mailRefresherProvider, adPlacementProvider, contactBadgeHelperProvider, mailIntentResolverProvider, actionModeMenuActionsProvider, mailPclMessageProvider, connectivityManagerWrapperProvider, mailComposeStarterProvider, swipe2UpsellConfigBlockProvider, swipe2UpsellDebugPreferencesProvider, googleInboxAdLoaderProvider, adFreeIAPConfigBlockProvider, inboxAdPreferencesProvider, mailListActionProvider, playStoreAvailabilityHelperProvider, confirmDeletePreferencesProvider, attachmentsPreviewMailListPreferencesProvider);
    }

    /**
     * Each provider is asked for exactly one value per call, in declaration order, and that value
     * is written before the next provider is read. If a get() throws, the exception propagates and
     * the fragment stays partly injected. For example, a failure in the fifth provider,
     * persistentCommandEnqueuerProvider, leaves trackerHelper through preferences set and
     * persistentCommandEnqueuer onward untouched. Calling this again on the same fragment
     * overwrites all 23 fields.
     */
    @Override
    public void injectMembers(MailListFragment instance) {
        // None of these values depends on another inside this method. The order therefore only
        // decides which fields are already set when a later get() throws, and in what sequence any
        // provider side effects run.
        injectTrackerHelper(instance, trackerHelperProvider.get());
        injectFolderProviderClient(instance, folderProviderClientProvider.get());
        injectAccountProviderClient(instance, accountProviderClientProvider.get());
        injectPreferences(instance, preferencesProvider.get());
        injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
        injectFeatureManager(instance, featureManagerProvider.get());
        // get() unwraps the javax.inject Provider, so the fragment receives the
        // MailRefresherProvider and not the wrapper.
        injectMailRefresherProvider(instance, mailRefresherProvider.get());
        injectAdPlacementProvider(instance, adPlacementProvider.get());
        injectContactBadgeHelper(instance, contactBadgeHelperProvider.get());
        injectMailIntentResolver(instance, mailIntentResolverProvider.get());
        injectActionModeMenuActions(instance, actionModeMenuActionsProvider.get());
        injectMailPclMessageProvider(instance, mailPclMessageProvider.get());
        injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
        injectMailComposeStarter(instance, mailComposeStarterProvider.get());
        injectSwipe2UpsellConfigBlock(instance, swipe2UpsellConfigBlockProvider.get());
        injectSwipe2UpsellDebugPreferences(instance, swipe2UpsellDebugPreferencesProvider.get());
        injectGoogleInboxAdLoader(instance, googleInboxAdLoaderProvider.get());
        injectAdFreeIAPConfigBlock(instance, adFreeIAPConfigBlockProvider.get());
        injectInboxAdPreferences(instance, inboxAdPreferencesProvider.get());
        injectMailListActionProvider(instance, mailListActionProvider.get());
        injectPlayStoreAvailabilityHelper(instance, playStoreAvailabilityHelperProvider.get());
        injectConfirmDeletePreferences(instance, confirmDeletePreferencesProvider.get());
        // This is the last assignment; once it returns, each of the 23 fields holds the value its
        // provider returned during this call.
        injectAttachmentsPreviewMailListPreferences(instance, attachmentsPreviewMailListPreferencesProvider.get());
    }

    /**
     * Each static inject method is public and skips the providers. A caller can use one to set a
     * single field, such as a tracker built for a test, without constructing the whole injector.
     */
    public static void injectTrackerHelper(MailListFragment instance, MailModuleTracker trackerHelper) {
        // Writes the field directly instead of through a setter, so MailListFragment.trackerHelper
        // must be accessible from this package. The same holds for every field written below;
        // renaming one or making it private breaks this class.
        instance.trackerHelper = trackerHelper;
    }

    public static void injectFolderProviderClient(MailListFragment instance,
            FolderProviderClient folderProviderClient) {
        instance.folderProviderClient = folderProviderClient;
    }

    public static void injectAccountProviderClient(MailListFragment instance,
            AccountProviderClient accountProviderClient) {
        instance.accountProviderClient = accountProviderClient;
    }

    public static void injectPreferences(MailListFragment instance, Preferences preferences) {
        instance.preferences = preferences;
    }

    public static void injectPersistentCommandEnqueuer(MailListFragment instance,
            PersistentCommandEnqueuer persistentCommandEnqueuer) {
        instance.persistentCommandEnqueuer = persistentCommandEnqueuer;
    }

    public static void injectFeatureManager(MailListFragment instance, FeatureManager featureManager) {
        instance.featureManager = featureManager;
    }

    public static void injectMailRefresherProvider(MailListFragment instance,
            MailRefresherProvider mailRefresherProvider) {
        instance.mailRefresherProvider = mailRefresherProvider;
    }

    public static void injectAdPlacementProvider(MailListFragment instance,
            AdPlacementProvider adPlacementProvider) {
        instance.adPlacementProvider = adPlacementProvider;
    }

    public static void injectContactBadgeHelper(MailListFragment instance,
            ContactBadgeHelper contactBadgeHelper) {
        instance.contactBadgeHelper = contactBadgeHelper;
    }

    public static void injectMailIntentResolver(MailListFragment instance,
            MailIntentResolver mailIntentResolver) {
        instance.mailIntentResolver = mailIntentResolver;
    }

    public static void injectActionModeMenuActions(MailListFragment instance,
            ActionModeMenuActions actionModeMenuActions) {
        // ActionModeMenuActions has no import because it is a top-level type in this same package.
        instance.actionModeMenuActions = actionModeMenuActions;
    }

    public static void injectMailPclMessageProvider(MailListFragment instance,
            MailPclMessageProvider mailPclMessageProvider) {
        instance.mailPclMessageProvider = mailPclMessageProvider;
    }

    public static void injectConnectivityManagerWrapper(MailListFragment instance,
            ConnectivityManagerWrapper connectivityManagerWrapper) {
        instance.connectivityManagerWrapper = connectivityManagerWrapper;
    }

    public static void injectMailComposeStarter(MailListFragment instance,
            MailComposeStarter mailComposeStarter) {
        instance.mailComposeStarter = mailComposeStarter;
    }

    public static void injectSwipe2UpsellConfigBlock(MailListFragment instance,
            Swipe2UpsellConfigBlock swipe2UpsellConfigBlock) {
        // There is no null check in any of these methods; passing null simply stores null in the
        // fragment.
        instance.swipe2UpsellConfigBlock = swipe2UpsellConfigBlock;
    }

    public static void injectSwipe2UpsellDebugPreferences(MailListFragment instance,
            Swipe2UpsellDebugPreferences swipe2UpsellDebugPreferences) {
        instance.swipe2UpsellDebugPreferences = swipe2UpsellDebugPreferences;
    }

    public static void injectGoogleInboxAdLoader(MailListFragment instance,
            GoogleInboxAdLoader googleInboxAdLoader) {
        instance.googleInboxAdLoader = googleInboxAdLoader;
    }

    public static void injectAdFreeIAPConfigBlock(MailListFragment instance,
            AdFreeIAPConfigBlock adFreeIAPConfigBlock) {
        instance.adFreeIAPConfigBlock = adFreeIAPConfigBlock;
    }

    public static void injectInboxAdPreferences(MailListFragment instance,
            InboxAdPreferences inboxAdPreferences) {
        instance.inboxAdPreferences = inboxAdPreferences;
    }

    public static void injectMailListActionProvider(MailListFragment instance,
            MailListActionProvider mailListActionProvider) {
        instance.mailListActionProvider = mailListActionProvider;
    }

    public static void injectPlayStoreAvailabilityHelper(MailListFragment instance,
            PlayStoreAvailabilityHelper playStoreAvailabilityHelper) {
        instance.playStoreAvailabilityHelper = playStoreAvailabilityHelper;
    }

    public static void injectConfirmDeletePreferences(MailListFragment instance,
            ConfirmDeletePreferences confirmDeletePreferences) {
        instance.confirmDeletePreferences = confirmDeletePreferences;
    }

    public static void injectAttachmentsPreviewMailListPreferences(MailListFragment instance,
            AttachmentsPreviewMailListPreferences attachmentsPreviewMailListPreferences) {
        // Like every other inject method, this overwrites whatever the fragment already held in
        // the field, including a value the fragment assigned itself.
        instance.attachmentsPreviewMailListPreferences = attachmentsPreviewMailListPreferences;
    }
}

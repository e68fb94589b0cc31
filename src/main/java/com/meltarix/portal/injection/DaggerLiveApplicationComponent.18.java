package com.meltarix.portal.injection;
import android.content.Context;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceRepo;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.commands.CocosCommandProvider;
import com.meltarix.portal.commands.mail.rest.DownloadMessageRFCHeaderCommand;
import com.meltarix.portal.commands.mail.rest.DownloadMessageRFCHeaderCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.GetMailMetaInfoCommand;
import com.meltarix.portal.commands.mail.rest.GetMailMetaInfoCommand_MembersInjector;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.debug.NewsletterOptinModule;
import com.meltarix.portal.debug.NewsletterOptinModule_MembersInjector;
import com.meltarix.portal.debug.Swipe2UpsellModule;
import com.meltarix.portal.debug.Swipe2UpsellModule_MembersInjector;
import com.meltarix.portal.evernotejob.CleanMailDatabaseJob;
import com.meltarix.portal.evernotejob.CleanMailDatabaseJob_MembersInjector;
import com.meltarix.portal.evernotejob.DownloadFAQConfigJob;
import com.meltarix.portal.evernotejob.DownloadFAQConfigJob_MembersInjector;
import com.meltarix.portal.evernotejob.DownloadOnboardingWizardConfigJob;
import com.meltarix.portal.evernotejob.DownloadOnboardingWizardConfigJob_MembersInjector;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helpandfeedback.ui.HelpAndFeedbackActivity;
import com.meltarix.portal.helpandfeedback.ui.HelpAndFeedbackActivity_MembersInjector;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.newsletteroptin.NewsletterOptInOptOutJob;
import com.meltarix.portal.newsletteroptin.NewsletterOptInOptOutJob_MembersInjector;
import com.meltarix.portal.newsletteroptin.NewsletterOptInTextProvider;
import com.meltarix.portal.newsletteroptin.NewsletterOptInTrackerHelper;
import com.meltarix.portal.poll.PollIntentService;
import com.meltarix.portal.poll.PollIntentService_MembersInjector;
import com.meltarix.portal.poll.ReschedulePollJob;
import com.meltarix.portal.poll.ReschedulePollJob_MembersInjector;
import com.meltarix.portal.push.PushController;
import com.meltarix.portal.push.PushController_MembersInjector;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.service.UserActionServiceHelper;
import com.meltarix.portal.service.UserActionServiceHelper_MembersInjector;
import com.meltarix.portal.smartinbox.newsletter.NewsletterSmartViewFragment;
import com.meltarix.portal.smartinbox.newsletter.NewsletterSmartViewFragment_MembersInjector;
import com.meltarix.portal.smartinbox.newsletter.teaser.NewsletterTeaserSmartViewFragment;
import com.meltarix.portal.smartinbox.newsletter.teaser.NewsletterTeaserSmartViewFragment_MembersInjector;
import com.meltarix.portal.smartinbox.ui.SmartInboxHeaderFragment_MembersInjector;
import com.meltarix.portal.trackandtrace.command.job.HidePendingOrdersJob;
import com.meltarix.portal.trackandtrace.command.job.HidePendingOrdersJob_MembersInjector;
import com.meltarix.portal.trackandtrace.command.job.UnhidePendingOrdersJob;
import com.meltarix.portal.trackandtrace.command.job.UnhidePendingOrdersJob_MembersInjector;
import com.meltarix.portal.trackandtrace.ui.TnTSmartViewFragment;
import com.meltarix.portal.trackandtrace.ui.TnTSmartViewFragment_MembersInjector;
import com.meltarix.portal.trackandtrace.ui.orders.MyOrdersActivity;
import com.meltarix.portal.trackandtrace.ui.orders.MyOrdersActivity_MembersInjector;
import com.meltarix.portal.ui.maildetails.NewsletterLegalInfoActivity;
import com.meltarix.portal.ui.maildetails.NewsletterLegalInfoActivity_MembersInjector;
import com.meltarix.portal.ui.maildetails.NewsletterPermissionBottomSheet;
import com.meltarix.portal.ui.maildetails.NewsletterPermissionBottomSheet_MembersInjector;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInDebugPreferences;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInPreferences;
import com.meltarix.portal.ui.maildetails.mailheader.RfcHeaderDialogFragment;
import com.meltarix.portal.ui.maildetails.mailheader.RfcHeaderDialogFragment_MembersInjector;
import com.meltarix.portal.ui.maillist.view.EmptyFolderConfirmationDialog;
import com.meltarix.portal.ui.maillist.view.EmptyFolderConfirmationDialog_MembersInjector;
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellDebugPreferences;
import com.meltarix.portal.ui.smartinbox.PackageTrackingSettingsActivity;
import com.meltarix.portal.ui.smartinbox.PackageTrackingSettingsActivity_MembersInjector;
import com.meltarix.portal.ui.smartinbox.SmartAdSettingsActivity;
import com.meltarix.portal.ui.smartinbox.SmartAdSettingsActivity_MembersInjector;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionNetworkHandler;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsAccountFilter;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsActivity;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsActivity_MembersInjector;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsOverviewActivity;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsOverviewActivity_MembersInjector;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsViewModelFactory;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsViewModelFactory_MembersInjector;

import javax.inject.Provider;

/**
 * Component that fills the injectable members of objects created outside it, such as activities,
 * fragments, jobs and commands. Each inject method takes a provider value or getter result for
 * each member, hands it to that type's MembersInjector and returns the same instance it was given.
 * Values are fetched at the moment of injection, so an object gets whatever its provider yields at
 * that time, not at component creation. If a provider or getter throws, the members set by earlier
 * lines stay set and the later ones stay untouched.
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
    /**
     * Shared by the two configuration download jobs; changing its binding affects both.
     */
    private Provider<CocosCommandProvider> cocosCommandProvider;
    private Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;
    private Provider<NewsletterOptInDebugPreferences> newsletterOptInDebugPreferencesProvider;
    private Provider<NewsletterOptInPreferences> newsletterOptInPreferencesProvider;
    private Provider<NewsletterOptInTextProvider> newsletterOptInTextProvider;
    private Provider<NewsletterOptInTrackerHelper> newsletterOptInTrackerHelperProvider;
    private Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;
    /**
     * Read only by GetMailMetaInfoCommand among the methods here.
     */
    private Provider<Context> provideApplicationContextProvider;
    private Provider<AttachmentProviderClient> provideAttachmentProviderClientProvider;
    private Provider<RxCommandExecutor> provideCommandExecutorProvider;
    private Provider<FeatureManager> provideFeatureManagerProvider;
    private Provider<MailCommunicatorProvider> provideMailCommunicatorProvider;
    private Provider<MailProviderClient> provideMailProviderClientProvider;
    private Provider<Preferences> providePreferencesProvider;
    private Provider<TrackAndTraceRepo> provideTrackAndTraceRepoProvider;
    /**
     * The most widely used binding here: eleven of the inject methods read it, several through
     * setters named TrackerHelper.
     */
    private Provider<Tracker> provideTrackerProvider;
    private Provider<SmartInboxPermissionNetworkHandler> smartInboxPermissionNetworkHandlerProvider;
    private Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider;
    private Provider<SmartInboxSettingsAccountFilter> smartInboxSettingsAccountFilterProvider;
    private Provider<Swipe2UpsellDebugPreferences> swipe2UpsellDebugPreferencesProvider;

    /**
     * The view-model factory comes from a getter, not a provider field, so its construction lives
     * in that method.
     */
    private RfcHeaderDialogFragment injectRfcHeaderDialogFragment(RfcHeaderDialogFragment instance) {
        RfcHeaderDialogFragment_MembersInjector.injectRfcHeaderFragmentViewModelFactory(instance, getRfcHeaderFragmentViewModelFactory());
        RfcHeaderDialogFragment_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
        return instance;
    }

    private EmptyFolderConfirmationDialog injectEmptyFolderConfirmationDialog(EmptyFolderConfirmationDialog instance) {
        EmptyFolderConfirmationDialog_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
        return instance;
    }

    /**
     * Both this command and GetMailMetaInfoCommand take a MailProviderClient and a
     * MailCommunicatorProvider, each from the same provider field.
     */
    private DownloadMessageRFCHeaderCommand injectDownloadMessageRFCHeaderCommand(DownloadMessageRFCHeaderCommand instance) {
        DownloadMessageRFCHeaderCommand_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        DownloadMessageRFCHeaderCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        DownloadMessageRFCHeaderCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        return instance;
    }

    private GetMailMetaInfoCommand injectGetMailMetaInfoCommand(GetMailMetaInfoCommand instance) {
        GetMailMetaInfoCommand_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        GetMailMetaInfoCommand_MembersInjector.injectCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        GetMailMetaInfoCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        GetMailMetaInfoCommand_MembersInjector.injectAttachmentProviderClient(instance, provideAttachmentProviderClientProvider.get());
        return instance;
    }

    /**
     * The crash manager comes from a getter, not a provider field.
     */
    private CleanMailDatabaseJob injectCleanMailDatabaseJob(CleanMailDatabaseJob instance) {
        CleanMailDatabaseJob_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        CleanMailDatabaseJob_MembersInjector.injectCrashManager(instance, getCrashManager());
        return instance;
    }

    /**
     * Members declared for SmartInboxHeaderFragment go in first through that class's injector,
     * then this class's own. A new member on either class needs its line added here and in the
     * teaser fragment method.
     */
    private NewsletterSmartViewFragment injectNewsletterSmartViewFragment(NewsletterSmartViewFragment instance) {
        SmartInboxHeaderFragment_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
        SmartInboxHeaderFragment_MembersInjector.injectCounter(instance, getSmartInboxViewCounter());

        // The only member this fragment adds to the header fragment's tracker and counter.
        NewsletterSmartViewFragment_MembersInjector.injectFeatureManager(instance, provideFeatureManagerProvider.get());

        return instance;
    }

    /**
     * Takes the same CocosCommandProvider binding as DownloadFAQConfigJob.
     */
    private DownloadOnboardingWizardConfigJob injectDownloadOnboardingWizardConfigJob(DownloadOnboardingWizardConfigJob instance) {
        DownloadOnboardingWizardConfigJob_MembersInjector.injectCocosCommandProvider(instance, cocosCommandProvider.get());
        return instance;
    }

    /**
     * Same header fragment members and order as NewsletterSmartViewFragment. This class adds
     * Preferences instead of FeatureManager.
     */
    private NewsletterTeaserSmartViewFragment injectNewsletterTeaserSmartViewFragment(NewsletterTeaserSmartViewFragment instance) {
        SmartInboxHeaderFragment_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
        SmartInboxHeaderFragment_MembersInjector.injectCounter(instance, getSmartInboxViewCounter());

        NewsletterTeaserSmartViewFragment_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        return instance;
    }

    /**
     * Depends on both the newsletter opt-in preferences and the general account Preferences. These
     * are two separate bindings and are not interchangeable.
     */
    private NewsletterOptInOptOutJob injectNewsletterOptInOptOutJob(NewsletterOptInOptOutJob instance) {
        NewsletterOptInOptOutJob_MembersInjector.injectSmartInboxPermissionNetworkHandler(instance, smartInboxPermissionNetworkHandlerProvider.get());
        NewsletterOptInOptOutJob_MembersInjector.injectNewsletterOptInPreferences(instance, newsletterOptInPreferencesProvider.get());
        NewsletterOptInOptOutJob_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        return instance;
    }

    private NewsletterOptinModule injectNewsletterOptinModule(NewsletterOptinModule instance) {
        NewsletterOptinModule_MembersInjector.injectNewsletterOptInDebugPreferences(instance, newsletterOptInDebugPreferencesProvider.get());
        return instance;
    }

    /**
     * The bottom sheet only needs the text provider. NewsletterLegalInfoActivity takes the same
     * text provider binding and, in addition, the opt-in preferences and two helpers.
     */
    private NewsletterPermissionBottomSheet injectNewsletterPermissionBottomSheet(NewsletterPermissionBottomSheet instance) {
        NewsletterPermissionBottomSheet_MembersInjector.injectNewsletterOptInTextProvider(instance, newsletterOptInTextProvider.get());
        return instance;
    }

    private NewsletterLegalInfoActivity injectNewsletterLegalInfoActivity(NewsletterLegalInfoActivity instance) {
        NewsletterLegalInfoActivity_MembersInjector.injectNewsletterOptInPreferences(instance, newsletterOptInPreferencesProvider.get());
        NewsletterLegalInfoActivity_MembersInjector.injectNewsletterOptInTrackerHelper(instance, newsletterOptInTrackerHelperProvider.get());
        // The show helper comes from a getter, unlike the other three members, which come from
        // provider fields.
        NewsletterLegalInfoActivity_MembersInjector.injectNewsletterOptInShowHelper(instance, getNewsletterOptInShowHelper());
        NewsletterLegalInfoActivity_MembersInjector.injectNewsletterOptInTextProvider(instance, newsletterOptInTextProvider.get());
        return instance;
    }

    /**
     * Like NewsletterOptinModule, this only receives its own debug preferences binding.
     */
    private Swipe2UpsellModule injectSwipe2UpsellModule(Swipe2UpsellModule instance) {
        Swipe2UpsellModule_MembersInjector.injectSwipe2UpsellDebugPreferences(instance, swipe2UpsellDebugPreferencesProvider.get());
        return instance;
    }

    private DownloadFAQConfigJob injectDownloadFAQConfigJob(DownloadFAQConfigJob instance) {
        DownloadFAQConfigJob_MembersInjector.injectCocosCommandProvider(instance, cocosCommandProvider.get());
        return instance;
    }

    private HelpAndFeedbackActivity injectHelpAndFeedbackActivity(HelpAndFeedbackActivity instance) {
        HelpAndFeedbackActivity_MembersInjector.injectFeatureManager(instance, provideFeatureManagerProvider.get());
        HelpAndFeedbackActivity_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
        HelpAndFeedbackActivity_MembersInjector.injectHelpAndFeedbackViewModelFactory(instance, getHelpAndFeedbackViewModelFactory());
        return instance;
    }

    /**
     * The REST executor for non-persisted commands is shared with PushController through the same
     * getter.
     */
    private UserActionServiceHelper injectUserActionServiceHelper(UserActionServiceHelper instance) {
        UserActionServiceHelper_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        UserActionServiceHelper_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        UserActionServiceHelper_MembersInjector.injectRestNonPersistedCommandsExecutor(instance, getRestNonPersistedCommandsExecutor());
        return instance;
    }

    /**
     * PollIntentService and ReschedulePollJob both get their PollController from
     * getPollController(). A change to that getter affects both.
     */
    private PollIntentService injectPollIntentService(PollIntentService instance) {
        PollIntentService_MembersInjector.injectPollController(instance, getPollController());
        return instance;
    }

    private ReschedulePollJob injectReschedulePollJob(ReschedulePollJob instance) {
        ReschedulePollJob_MembersInjector.injectPollController(instance, getPollController());
        return instance;
    }

    private PushController injectPushController(PushController instance) {
        PushController_MembersInjector.injectRestNonPersistedCommandsExecutor(instance, getRestNonPersistedCommandsExecutor());
        return instance;
    }

    /**
     * Takes the same two bindings as HidePendingOrdersJob, so both jobs work on the same
     * TrackAndTraceRepo and Preferences bindings.
     */
    private UnhidePendingOrdersJob injectUnhidePendingOrdersJob(UnhidePendingOrdersJob instance) {
        UnhidePendingOrdersJob_MembersInjector.injectTrackAndTraceRepo(instance, provideTrackAndTraceRepoProvider.get());
        UnhidePendingOrdersJob_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        return instance;
    }

    /**
     * The view-model factory comes from a getter, while the Tracker comes from its provider field.
     */
    private TnTSmartViewFragment injectTnTSmartViewFragment(TnTSmartViewFragment instance) {
        TnTSmartViewFragment_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
        TnTSmartViewFragment_MembersInjector.injectTnTSmartViewFragmentViewModelFactory(instance, getTnTSmartViewFragmentViewModelFactory());
        return instance;
    }

    /**
     * The activity with the most members here. Three come from provider fields (Tracker,
     * RxCommandExecutor, FeatureManager) and three from getters (view-model factory, message
     * provider, view counter). The view counter getter is also used by the two newsletter fragment
     * methods.
     */
    private MyOrdersActivity injectMyOrdersActivity(MyOrdersActivity instance) {
        MyOrdersActivity_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
        MyOrdersActivity_MembersInjector.injectMyOrdersViewModelFactory(instance, getMyOrderViewModelFactory());
        MyOrdersActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
        MyOrdersActivity_MembersInjector.injectMailPclMessageProvider(instance, getMailPclMessageProvider());
        MyOrdersActivity_MembersInjector.injectSmartInboxViewCounter(instance, getSmartInboxViewCounter());
        MyOrdersActivity_MembersInjector.injectFeatureManager(instance, provideFeatureManagerProvider.get());
        return instance;
    }

    private HidePendingOrdersJob injectHidePendingOrdersJob(HidePendingOrdersJob instance) {
        HidePendingOrdersJob_MembersInjector.injectTrackAndTraceRepo(instance, provideTrackAndTraceRepoProvider.get());
        HidePendingOrdersJob_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        return instance;
    }

    /**
     * Here the Tracker binding is passed to a setter named injectTrackerHelper. The network
     * watcher wrapper comes from a getter, not from connectivityManagerWrapperProvider.
     */
    private SmartInboxSettingsViewModelFactory injectSmartInboxSettingsViewModelFactory(SmartInboxSettingsViewModelFactory instance) {
        SmartInboxSettingsViewModelFactory_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        SmartInboxSettingsViewModelFactory_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
        SmartInboxSettingsViewModelFactory_MembersInjector.injectSmartInboxPermissionStore(instance, smartInboxPermissionStoreProvider.get());
        SmartInboxSettingsViewModelFactory_MembersInjector.injectNetworkWatcherWrapper(instance, getNetworkWatcherWrapper());
        return instance;
    }

    /**
     * The overview activity is the only settings screen here that also takes the account filter
     * and Preferences.
     */
    private SmartInboxSettingsOverviewActivity injectSmartInboxSettingsOverviewActivity(SmartInboxSettingsOverviewActivity instance) {
        SmartInboxSettingsOverviewActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
        SmartInboxSettingsOverviewActivity_MembersInjector.injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
        SmartInboxSettingsOverviewActivity_MembersInjector.injectSmartInboxSettingsAccountFilter(instance, smartInboxSettingsAccountFilterProvider.get());
        SmartInboxSettingsOverviewActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        return instance;
    }

    /**
     * The three methods below each take only the Tracker and ConnectivityManagerWrapper bindings,
     * in the same order. A member added to one of these activities needs its own line in its
     * method.
     */
    private SmartInboxSettingsActivity injectSmartInboxSettingsActivity(SmartInboxSettingsActivity instance) {
        SmartInboxSettingsActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
        SmartInboxSettingsActivity_MembersInjector.injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
        return instance;
    }

    private PackageTrackingSettingsActivity injectPackageTrackingSettingsActivity(PackageTrackingSettingsActivity instance) {
        PackageTrackingSettingsActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
        PackageTrackingSettingsActivity_MembersInjector.injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
        return instance;
    }

    private SmartAdSettingsActivity injectSmartAdSettingsActivity(SmartAdSettingsActivity instance) {
        SmartAdSettingsActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
        SmartAdSettingsActivity_MembersInjector.injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
        return instance;
    }
}

package com.meltarix.portal.injection;

import android.app.Application;
import android.content.Context;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.adapter.UserActionPerformer_Factory;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceRepo;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.core.controller.rest.CommandsProvider;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helpandfeedback.ui.HelpAndFeedbackViewModelFactory;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.injection.modules.DatabaseDaggerModule;
import com.meltarix.portal.injection.modules.DatabaseDaggerModule_ProviderAccountDaoFactory;
import com.meltarix.portal.injection.modules.KnownReceiversDaggerModule;
import com.meltarix.portal.injection.modules.KnownReceiversDaggerModule_ProvideKnownReceiversModuleFactory;
import com.meltarix.portal.magazine.AccountEventHandler_Factory;
import com.meltarix.portal.magazine.NewsPushCommandWrapper;
import com.meltarix.portal.magazine.preferences.MagazinePushAccountManager;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.poll.PollController;
import com.meltarix.portal.poll.PollJobScheduler;
import com.meltarix.portal.smartinbox.SmartInboxViewCounter;
import com.meltarix.portal.smartinbox.energy.EnergySmartViewFragmentViewModelFactory;
import com.meltarix.portal.trackandtrace.OrderConverter;
import com.meltarix.portal.trackandtrace.ui.TnTSmartViewFragmentViewModelFactory;
import com.meltarix.portal.trackandtrace.ui.orders.viewmodel.MyOrderViewModelFactory;
import com.meltarix.portal.tracking.InboxAdTrackerHelper;
import com.meltarix.portal.tracking.TrackAndTraceTrackingHelper;
import com.meltarix.portal.ui.dialog.DeleteNotUndoableSwipesPreferences;
import com.meltarix.portal.ui.foldermanagement.viewmodel.FolderManagementViewModelFactory;
import com.meltarix.portal.ui.iapPurchase.IAPPurchaseViewModelFactory;
import com.meltarix.portal.ui.maildetails.ExternalContentManager_Factory;
import com.meltarix.portal.ui.maildetails.InlineResourceConverter;
import com.meltarix.portal.ui.maildetails.MailBodyDownloader;
import com.meltarix.portal.ui.maildetails.MailBodyDownloader_Factory;
import com.meltarix.portal.ui.maildetails.PgpBodyDelegate;
import com.meltarix.portal.ui.maildetails.PgpInviteDelegate;
import com.meltarix.portal.ui.maildetails.mailheader.RfcHeaderFragmentViewModelFactory;
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellConfigBlock;
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellDebugPreferences;
import com.meltarix.portal.ui.permissionPlayOut.PermissionPlayOutLogicViewModelFactory;
import com.meltarix.portal.ui.post.OTTProvider;
import com.meltarix.portal.ui.post.PostAviseAccountBrandMatcher;
import com.meltarix.portal.ui.post.PostAviseRequestManager;
import com.meltarix.portal.ui.post.PostAviseWebpageUrlManager;
import com.meltarix.portal.ui.post.PostAviseWebviewViewModelFactory;
import com.meltarix.portal.ui.preferences.viewmodel.AboutPreferencesViewModelFactory;
import com.meltarix.portal.ui.registration.WebAppHeaderProvider;
import com.meltarix.portal.ui.registration.WebAppHeaderProvider_Factory;
import com.meltarix.portal.ui.settings.SettingsRepo;
import com.meltarix.portal.ui.settings.viewModel.SettingsViewModelFactory;
import com.meltarix.portal.util.TimeProvider;
import com.meltarix.portal.util.TimeTracker;
import com.meltarix.portal.util.UserAgentCreator;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Dagger component implementation, which builds and wires the view models, delegates and helpers the app needs.
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
  /**
   * Held directly rather than behind a Provider. The known-receivers module method is called again
   * every time an ExternalContentManager is built.
   */
  private final KnownReceiversDaggerModule knownReceiversDaggerModule;

  /**
   * Same for the database module: every SettingsRepo built below triggers a new call to its
   * account DAO method.
   */
  private final DatabaseDaggerModule databaseDaggerModule;

  /**
   * These Provider fields are not final, so all of them must be assigned before any getter below
   * runs. A getter that reaches a field that is still null fails with a NullPointerException on
   * get().
   */
  private Provider<Application> provideApplicationProvider;

  private Provider<Context> provideApplicationContextProvider;

  private Provider<Preferences> providePreferencesProvider;

  private Provider<ConversionHelper> conversionHelperProvider;

  private Provider<FeatureManager> provideFeatureManagerProvider;

  private Provider<MailProviderClient> provideMailProviderClientProvider;

  private Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  private Provider<RxCommandExecutor> provideCommandExecutorProvider;

  private Provider<CommandFactory> commandFactoryProvider;

  private Provider<Tracker> provideTrackerProvider;

  private Provider<AttachmentProviderClient> provideAttachmentProviderClientProvider;

  private Provider<CommandsProvider> commandsProvider;

  private Provider<FolderProviderClient> provideFolderProviderClientProvider;

  private Provider<TrackAndTraceRepo> provideTrackAndTraceRepoProvider;

  private Provider<PayMailManager> providePayMailManagerProvider;

  private Provider<MailCommunicatorProvider> provideMailCommunicatorProvider;

  private Provider<IdentitiesProviderClient> provideIdentitiesProviderClientProvider;

  private Provider<CoroutineDispatcher> provideBackgroundDispatcherProvider;

  private Provider<UserAgentCreator> userAgentCreatorProvider;

  private Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider;

  private Provider<PostAviseWebpageUrlManager> postAviseWebpageUrlManagerProvider;

  private Provider<OTTProvider> oTTProvider;

  private Provider<PostAviseAccountBrandMatcher> postAviseAccountBrandMatcherProvider;

  private Provider<MailAppMonProxy> mailAppMonProxyProvider;

  private Provider<TimeTracker> timeTrackerProvider;

  private Provider<Swipe2UpsellConfigBlock> swipe2UpsellConfigBlockProvider;

  private Provider<Swipe2UpsellDebugPreferences> swipe2UpsellDebugPreferencesProvider;

  private Provider<TrackAndTraceTrackingHelper> trackAndTraceTrackingHelperProvider;

  /**
   * Builds the performer in two steps. The no-argument factory creates it, then member injection
   * fills its fields, so a caller only ever receives a fully injected instance.
   */
  private UserActionPerformer getUserActionPerformer() {
    return injectUserActionPerformer(UserActionPerformer_Factory.newInstance());
  }

  private InboxAdTrackerHelper getInboxAdTrackerHelper() {
    // Arguments follow the constructor order: upsell config, upsell debug preferences, ad-free
    // purchase config, then tracker.
    return new InboxAdTrackerHelper(
        swipe2UpsellConfigBlockProvider.get(), swipe2UpsellDebugPreferencesProvider.get(), getAdFreeIAPConfigBlock(),
        provideTrackerProvider.get());
  }

  private DeleteNotUndoableSwipesPreferences getDeleteNotUndoableSwipesPreferences() {
    return new DeleteNotUndoableSwipesPreferences(
        provideApplicationContextProvider.get());
  }

  private MailBodyDownloader getMailBodyDownloader() {
    return MailBodyDownloader_Factory.newInstance(
        provideMailProviderClientProvider.get(), provideCommandExecutorProvider.get(), commandFactoryProvider.get(),
        connectivityManagerWrapperProvider.get());
  }

  /**
   * Declared as Object, so callers have to cast before they can use the manager. A new manager is
   * built on every call.
   */
  private Object getExternalContentManager() {
    return ExternalContentManager_Factory.newInstance(
        KnownReceiversDaggerModule_ProvideKnownReceiversModuleFactory.provideKnownReceiversModule(
        knownReceiversDaggerModule), providePreferencesProvider.get());
  }

  private InlineResourceConverter getInlineResourceConverter() {
    return new InlineResourceConverter(
        provideApplicationContextProvider.get(), providePreferencesProvider.get());
  }

  private PgpInviteDelegate getPgpInviteDelegate() {
    return new PgpInviteDelegate(
        commandFactoryProvider.get(), provideAttachmentProviderClientProvider.get(),
        connectivityManagerWrapperProvider.get(), provideTrackerProvider.get());
  }

  private PgpBodyDelegate getPgpBodyDelegate() {
    return new PgpBodyDelegate(
        provideCommandExecutorProvider.get(), commandFactoryProvider.get(),
        provideApplicationContextProvider.get());
  }

  private SmartInboxViewCounter getSmartInboxViewCounter() {
    return new SmartInboxViewCounter(provideApplicationContextProvider.get());
  }

  /**
   * Each factory gets its own counter, because getSmartInboxViewCounter creates a new
   * SmartInboxViewCounter on every call.
   */
  private EnergySmartViewFragmentViewModelFactory getEnergySmartViewFragmentViewModelFactory() {
    return new EnergySmartViewFragmentViewModelFactory(
        provideTrackerProvider.get(), getSmartInboxViewCounter(), provideFeatureManagerProvider.get());
  }

  private WebAppHeaderProvider getWebAppHeaderProvider() {
    return WebAppHeaderProvider_Factory.newInstance(
        provideApplicationContextProvider.get(), userAgentCreatorProvider.get());
  }

  private RfcHeaderFragmentViewModelFactory getRfcHeaderFragmentViewModelFactory() {
    return new RfcHeaderFragmentViewModelFactory(
        provideCommandExecutorProvider.get(), commandsProvider.get());
  }

  private HelpAndFeedbackViewModelFactory getHelpAndFeedbackViewModelFactory() {
    return new HelpAndFeedbackViewModelFactory(
        provideFeatureManagerProvider.get(), getFeedbackDataRepo(), getFeedbackBuilder());
  }

  /**
   * PollJobScheduler and TimeProvider are constructed inline. Every PollController therefore gets
   * its own instances of both rather than shared ones.
   */
  private PollController getPollController() {
    return new PollController(
        providePreferencesProvider.get(), provideFolderProviderClientProvider.get(), getRestNonPersistedCommandsExecutor(), new PollJobScheduler(),
        new TimeProvider());
  }

  /**
   * Nothing is cached here, so the TnT and MyOrder factories each receive a separate
   * OrderConverter.
   */
  private OrderConverter getOrderConverter() {
    return new OrderConverter(
        conversionHelperProvider.get());
  }

  private TnTSmartViewFragmentViewModelFactory getTnTSmartViewFragmentViewModelFactory() {
    return new TnTSmartViewFragmentViewModelFactory(
        getNetworkWatcherWrapper(), trackAndTraceTrackingHelperProvider.get(), provideTrackAndTraceRepoProvider.get(), getOrderConverter(), providePreferencesProvider.get());
  }

  private MyOrderViewModelFactory getMyOrderViewModelFactory() {
    return new MyOrderViewModelFactory(
        provideTrackAndTraceRepoProvider.get(), getOrderConverter(), provideTrackerProvider.get(), providePreferencesProvider.get());
  }

  private FolderManagementViewModelFactory getFolderManagementViewModelFactory() {
    return new FolderManagementViewModelFactory(
        getFolderManagementRepo(), provideApplicationContextProvider.get(), getFolderListPersister(), providePreferencesProvider.get(), provideTrackerProvider
            .get());
  }

  private IAPPurchaseViewModelFactory getIAPPurchaseViewModelFactory() {
    return new IAPPurchaseViewModelFactory(
        getAdFreeIAPConfigBlock());
  }

  /**
   * The account DAO is taken from the database module on each call and is paired with the
   * background dispatcher.
   */
  private SettingsRepo getSettingsRepo() {
    return new SettingsRepo(
        DatabaseDaggerModule_ProviderAccountDaoFactory.providerAccountDao(databaseDaggerModule), provideBackgroundDispatcherProvider.get());
  }

  /**
   * The factory gets eight dependencies in constructor order. The settings repo passed in is
   * freshly built for each factory.
   */
  private SettingsViewModelFactory getSettingsViewModelFactory() {
    return new SettingsViewModelFactory(
        provideApplicationContextProvider.get(), getAdFreeIAPConfigBlock(), getSettingsRepo(), providePreferencesProvider.get(), provideFeatureManagerProvider
            .get(), getBillingUserInventory(), providePayMailManagerProvider.get(), getFeedbackBuilder());
  }

  private PostAviseWebviewViewModelFactory getPostAviseWebviewViewModelFactory() {
    return new PostAviseWebviewViewModelFactory(
        postAviseWebpageUrlManagerProvider.get(), providePreferencesProvider.get(), provideMailCommunicatorProvider.get(), provideIdentitiesProviderClientProvider
            .get(), oTTProvider.get(), provideTrackerProvider.get(), provideFeatureManagerProvider.get(), postAviseAccountBrandMatcherProvider.get());
  }

  /**
   * Also declared as Object. NewsPushCommandWrapper is created inline, so each handler owns its
   * own wrapper.
   */
  private Object getAccountEventHandler() {
    return AccountEventHandler_Factory.newInstance(
        provideFeatureManagerProvider.get(), magazinePushAccountManagerProvider.get(), providePreferencesProvider.get(),
        new NewsPushCommandWrapper(), provideTrackerProvider.get());
  }

  private PostAviseRequestManager getPostAviseRequestManager() {
    return new PostAviseRequestManager(
        provideMailCommunicatorProvider.get());
  }

  /**
   * Takes the Application itself, not the application Context that the other factories use.
   */
  private AboutPreferencesViewModelFactory getAboutPreferencesViewModelFactory() {
    return new AboutPreferencesViewModelFactory(
        provideApplicationProvider.get(), providePreferencesProvider.get());
  }

  private PermissionPlayOutLogicViewModelFactory getPermissionPlayOutLogicViewModelFactory() {
    // Every dependency is read from its Provider at the moment the factory is built, not when this
    // component is created.
    return new PermissionPlayOutLogicViewModelFactory(
        providePreferencesProvider.get(), getPermissionPlayOutHelper(), provideTrackerProvider.get(), connectivityManagerWrapperProvider.get(), timeTrackerProvider
            .get(), mailAppMonProxyProvider.get());
  }
}

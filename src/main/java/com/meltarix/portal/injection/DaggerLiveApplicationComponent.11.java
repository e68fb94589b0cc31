package com.meltarix.portal.injection;

import android.content.Context;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.adapter.UserActionPerformer_MembersInjector;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.compose.attachment.security.SurreptitiousIntentShareDetector;
import com.meltarix.portal.android.mail.tracking.ReachTracker;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.commands.CocosCommandProvider;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.stream.AppMessageDispatcher;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.contacts.Contacts;
import com.meltarix.portal.injection.modules.AppWidgetModule;
import com.meltarix.portal.injection.modules.AppWidgetModule_ProvideAppWidgetControllerFactory;
import com.meltarix.portal.injection.modules.KnownReceiversDaggerModule;
import com.meltarix.portal.injection.modules.KnownReceiversDaggerModule_ProvideKnownReceiversModuleFactory;
import com.meltarix.portal.intent.IntentMultiResponseManager;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.ui.BaseActivity_MembersInjector;
import com.meltarix.portal.ui.appwidget.AbstractAppWidgetUpdater;
import com.meltarix.portal.ui.appwidget.AbstractAppWidgetUpdater_MembersInjector;
import com.meltarix.portal.ui.appwidget.AbstractRemoteViewFactory;
import com.meltarix.portal.ui.appwidget.AbstractRemoteViewFactory_MembersInjector;
import com.meltarix.portal.ui.appwidget.AppWidgetProvider;
import com.meltarix.portal.ui.appwidget.AppWidgetProvider_MembersInjector;
import com.meltarix.portal.ui.appwidget.AppWidgetUpdater;
import com.meltarix.portal.ui.appwidget.AppWidgetUpdater_MembersInjector;
import com.meltarix.portal.ui.appwidget.CompactAppWidgetProvider;
import com.meltarix.portal.ui.appwidget.CompactAppWidgetProvider_MembersInjector;
import com.meltarix.portal.ui.appwidget.CompactAppWidgetUpdater;
import com.meltarix.portal.ui.appwidget.CompactAppWidgetUpdater_MembersInjector;
import com.meltarix.portal.ui.compose.EncryptedMailComposeFragment;
import com.meltarix.portal.ui.compose.EncryptedMailComposeFragment_MembersInjector;
import com.meltarix.portal.ui.compose.MailComposeFragment;
import com.meltarix.portal.ui.compose.MailComposeFragment_MembersInjector;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import com.meltarix.portal.ui.pinlock.PinLockManager;
import com.meltarix.portal.ui.preferences.AccountSettingsActivity;
import com.meltarix.portal.ui.preferences.AccountSettingsActivity_MembersInjector;
import com.meltarix.portal.ui.preferences.GeneralSettingsActivity;
import com.meltarix.portal.ui.preferences.GeneralSettingsActivity_MembersInjector;
import com.meltarix.portal.ui.preferences.viewmodel.AccountSettingsViewModelFactory;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Component that fills the fields of objects built elsewhere (fragments, activities, widget
 * classes). Each inject method takes an existing instance, sets its members and returns that same
 * instance, so calls can be chained.
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
  /**
   * Module instances are kept, not their results: the module's provide methods run again on every
   * injection that needs them. This class caches nothing from them.
   */
  private final AppWidgetModule appWidgetModule;

  private final KnownReceiversDaggerModule knownReceiversDaggerModule;

  /**
   * These providers are not final. Each must hold a value before any inject method runs, because
   * those methods call get() on them directly and would throw NullPointerException otherwise.
   */
  private Provider<AccountSettingsViewModelFactory> accountSettingsViewModelFactoryProvider;

  private Provider<AppMessageDispatcher> appMessageDispatcherProvider;

  private Provider<CocosCommandProvider> cocosCommandProvider;

  private Provider<CommandFactory> commandFactoryProvider;

  private Provider<IntentMultiResponseManager> intentMultiResponseManagerProvider;

  private Provider<Contacts> contactsProvider;

  private Provider<CompactAppWidgetUpdater> provideComapctAppWidgetUpdaterProvider;

  private Provider<AppWidgetUpdater> provideAppWidgetUpdaterProvider;

  private Provider<MailAppMonProxy> mailAppMonProxyProvider;

  private Provider<ReachTracker> provideReachTrackerProvider;

  private Provider<Tracker> provideTrackerProvider;

  private Provider<Preferences> providePreferencesProvider;

  private Provider<RxCommandExecutor> provideCommandExecutorProvider;

  private Provider<MailComposeStarter> mailComposeStarterProvider;

  private Provider<LauncherBadge> provideLauncherBadgeProvider;

  private Provider<PayMailManager> providePayMailManagerProvider;

  private Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  private Provider<SurreptitiousIntentShareDetector> provideSurreptitiousIntentShareDetectorProvider;

  private Provider<Context> provideApplicationContextProvider;

  private Provider<PinLockManager> pinLockManagerProvider;

  private Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  private Provider<AccountProviderClient> provideAccountProviderClientProvider;

  private Provider<AttachmentProviderClient> provideAttachmentProviderClientProvider;

  private Provider<FolderProviderClient> provideFolderProviderClientProvider;

  private Provider<IdentitiesProviderClient> provideIdentitiesProviderClientProvider;

  private Provider<MailApplication> provideMailApplicationProvider;

  private Provider<MailProviderClient> provideMailProviderClientProvider;

  /**
   * Resolves every dependency eagerly with get() at injection time, except the share detector. Any
   * member added to MailComposeFragment's injector must also be added to
   * injectEncryptedMailComposeFragment, which repeats this list.
   */
  private MailComposeFragment injectMailComposeFragment(MailComposeFragment instance) {
    MailComposeFragment_MembersInjector.injectCommandFactory(instance, commandFactoryProvider.get());
    MailComposeFragment_MembersInjector.injectMessageDispatcher(instance, appMessageDispatcherProvider.get());
    // DoubleCheck.lazy defers get() until the fragment first uses the detector, then returns that
    // same result on later calls. A new Lazy wrapper is made per injection, so the memoization is
    // per fragment instance.
    MailComposeFragment_MembersInjector.injectSurreptitiousIntentShareDetector(instance, DoubleCheck.lazy(provideSurreptitiousIntentShareDetectorProvider));
    // getFeedbackBuilder() is called again for each injected fragment. No result is kept in a
    // field here.
    MailComposeFragment_MembersInjector.injectFeedbackBuilder(instance, getFeedbackBuilder());
    MailComposeFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    MailComposeFragment_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
    MailComposeFragment_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
    MailComposeFragment_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
    MailComposeFragment_MembersInjector.injectAttachmentProviderClient(instance, provideAttachmentProviderClientProvider.get());
    MailComposeFragment_MembersInjector.injectIdentitiesProviderClient(instance, provideIdentitiesProviderClientProvider.get());
    MailComposeFragment_MembersInjector.injectMailApplication(instance, provideMailApplicationProvider.get());
    MailComposeFragment_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    MailComposeFragment_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    MailComposeFragment_MembersInjector.injectContacts(instance, contactsProvider.get());
    MailComposeFragment_MembersInjector.injectIntentMultiResponseManager(instance, intentMultiResponseManagerProvider.get());
    // The known-receivers value comes straight from the module method, not through a Provider.
    // Each fragment gets whatever that method returns on this call.
    MailComposeFragment_MembersInjector.injectKnownReceiversRepo(instance, KnownReceiversDaggerModule_ProvideKnownReceiversModuleFactory.provideKnownReceiversModule(knownReceiversDaggerModule));
    MailComposeFragment_MembersInjector.injectRestNonPersistedCommandsExecutor(instance, getRestNonPersistedCommandsExecutor());
    return instance;
  }

  /**
   * EncryptedMailComposeFragment is passed to MailComposeFragment's injector, so it takes every
   * base-class member first, in the same order as injectMailComposeFragment. Dropping a base line
   * here would leave that field unset only in the encrypted variant.
   */
  private EncryptedMailComposeFragment injectEncryptedMailComposeFragment(
      EncryptedMailComposeFragment instance) {
    MailComposeFragment_MembersInjector.injectCommandFactory(instance, commandFactoryProvider.get());
    MailComposeFragment_MembersInjector.injectMessageDispatcher(instance, appMessageDispatcherProvider.get());
    MailComposeFragment_MembersInjector.injectSurreptitiousIntentShareDetector(instance, DoubleCheck.lazy(provideSurreptitiousIntentShareDetectorProvider));
    MailComposeFragment_MembersInjector.injectFeedbackBuilder(instance, getFeedbackBuilder());
    MailComposeFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    MailComposeFragment_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
    MailComposeFragment_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
    MailComposeFragment_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
    MailComposeFragment_MembersInjector.injectAttachmentProviderClient(instance, provideAttachmentProviderClientProvider.get());
    MailComposeFragment_MembersInjector.injectIdentitiesProviderClient(instance, provideIdentitiesProviderClientProvider.get());
    MailComposeFragment_MembersInjector.injectMailApplication(instance, provideMailApplicationProvider.get());
    MailComposeFragment_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    MailComposeFragment_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    MailComposeFragment_MembersInjector.injectContacts(instance, contactsProvider.get());
    MailComposeFragment_MembersInjector.injectIntentMultiResponseManager(instance, intentMultiResponseManagerProvider.get());
    MailComposeFragment_MembersInjector.injectKnownReceiversRepo(instance, KnownReceiversDaggerModule_ProvideKnownReceiversModuleFactory.provideKnownReceiversModule(knownReceiversDaggerModule));
    MailComposeFragment_MembersInjector.injectRestNonPersistedCommandsExecutor(instance, getRestNonPersistedCommandsExecutor());
    // Members declared on the subclass itself are set after all inherited ones.
    EncryptedMailComposeFragment_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    EncryptedMailComposeFragment_MembersInjector.injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
    return instance;
  }

  /**
   * The full-size widget provider takes the AppWidgetUpdater. The compact provider below takes the
   * CompactAppWidgetUpdater, so the two provider fields must not be swapped.
   */
  private AppWidgetProvider injectAppWidgetProvider(AppWidgetProvider instance) {
    AppWidgetProvider_MembersInjector.injectAppWidgetUpdater(instance, provideAppWidgetUpdaterProvider.get());
    return instance;
  }

  /**
   * Uses provideComapctAppWidgetUpdaterProvider, the compact counterpart of
   * provideAppWidgetUpdaterProvider.
   */
  private CompactAppWidgetProvider injectCompactAppWidgetProvider(CompactAppWidgetProvider instance) {
    CompactAppWidgetProvider_MembersInjector.injectAppWidgetUpdater(instance, provideComapctAppWidgetUpdaterProvider.get());
    return instance;
  }

  /**
   * Only the context and mail provider client are set. Any other member of
   * AbstractRemoteViewFactory stays at its default value.
   */
  private AbstractRemoteViewFactory injectAbstractRemoteViewFactory(
      AbstractRemoteViewFactory instance) {
    AbstractRemoteViewFactory_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    AbstractRemoteViewFactory_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
    return instance;
  }

  /**
   * Shared base members for all widget updaters. injectCompactAppWidgetUpdater and
   * injectAppWidgetUpdater repeat these five lines, so a change here must be copied to both.
   */
  private AbstractAppWidgetUpdater injectAbstractAppWidgetUpdater(
      AbstractAppWidgetUpdater instance) {
    AbstractAppWidgetUpdater_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    // A controller is requested from the module on each injection rather than held in a provider
    // field.
    AbstractAppWidgetUpdater_MembersInjector.injectAppWidgetController(instance, AppWidgetModule_ProvideAppWidgetControllerFactory.provideAppWidgetController(appWidgetModule));
    AbstractAppWidgetUpdater_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    AbstractAppWidgetUpdater_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    AbstractAppWidgetUpdater_MembersInjector.injectMailComposeStarter(instance, mailComposeStarterProvider.get());
    return instance;
  }

  /**
   * Base-class members first, then the folder client declared on CompactAppWidgetUpdater through
   * its own injector.
   */
  private CompactAppWidgetUpdater injectCompactAppWidgetUpdater(
      CompactAppWidgetUpdater instance) {
    AbstractAppWidgetUpdater_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    AbstractAppWidgetUpdater_MembersInjector.injectAppWidgetController(instance, AppWidgetModule_ProvideAppWidgetControllerFactory.provideAppWidgetController(appWidgetModule));
    AbstractAppWidgetUpdater_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    AbstractAppWidgetUpdater_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    AbstractAppWidgetUpdater_MembersInjector.injectMailComposeStarter(instance, mailComposeStarterProvider.get());
    CompactAppWidgetUpdater_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
    return instance;
  }

  /**
   * Same base sequence as the compact updater. The folder client goes through AppWidgetUpdater's
   * own injector, not the compact one.
   */
  private AppWidgetUpdater injectAppWidgetUpdater(AppWidgetUpdater instance) {
    AbstractAppWidgetUpdater_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    AbstractAppWidgetUpdater_MembersInjector.injectAppWidgetController(instance, AppWidgetModule_ProvideAppWidgetControllerFactory.provideAppWidgetController(appWidgetModule));
    AbstractAppWidgetUpdater_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    AbstractAppWidgetUpdater_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    AbstractAppWidgetUpdater_MembersInjector.injectMailComposeStarter(instance, mailComposeStarterProvider.get());
    AppWidgetUpdater_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
    return instance;
  }

  /**
   * All eight members come from provider fields and are resolved at injection time, so no provider
   * here is deferred.
   */
  private UserActionPerformer injectUserActionPerformer(UserActionPerformer instance) {
    UserActionPerformer_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    UserActionPerformer_MembersInjector.injectAttachmentProviderClient(instance, provideAttachmentProviderClientProvider.get());
    UserActionPerformer_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
    UserActionPerformer_MembersInjector.injectApplication(instance, provideMailApplicationProvider.get());
    UserActionPerformer_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    UserActionPerformer_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    UserActionPerformer_MembersInjector.injectCocosCommandProvider(instance, cocosCommandProvider.get());
    UserActionPerformer_MembersInjector.injectMailAppMonProxy(instance, mailAppMonProxyProvider.get());
    return instance;
  }

  /**
   * Base set for every activity. injectGeneralSettingsActivity and injectAccountSettingsActivity
   * repeat these eleven lines, so a member added to BaseActivity needs all three updated.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    BaseActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    BaseActivity_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    BaseActivity_MembersInjector.injectLauncherBadge(instance, provideLauncherBadgeProvider.get());
    BaseActivity_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    // getBillingUserInventory(), getCrashManager(), getConsentStatusProvider() and
    // getDeviceInfoHelper() are called anew per activity. Nothing from them is stored in this
    // class.
    BaseActivity_MembersInjector.injectBillingUserInventory(instance, getBillingUserInventory());
    BaseActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    BaseActivity_MembersInjector.injectReachTracker(instance, provideReachTrackerProvider.get());
    BaseActivity_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    BaseActivity_MembersInjector.injectCrashManager(instance, getCrashManager());
    BaseActivity_MembersInjector.injectConsentStatusProvider(instance, getConsentStatusProvider());
    BaseActivity_MembersInjector.injectDeviceInfoHelper(instance, getDeviceInfoHelper());
    return instance;
  }

  /**
   * The activity gets the tracker twice: once as the base-class tracker helper and once as its own
   * tracker. Both come from provideTrackerProvider, each through a separate get() call.
   */
  private GeneralSettingsActivity injectGeneralSettingsActivity(GeneralSettingsActivity instance) {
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
    // Subclass member, set after all BaseActivity members.
    GeneralSettingsActivity_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    return instance;
  }

  /**
   * Base members first, then the subclass tracker and view-model factory. The factory is fetched
   * from its provider on each injection.
   */
  private AccountSettingsActivity injectAccountSettingsActivity(AccountSettingsActivity instance) {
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
    AccountSettingsActivity_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    AccountSettingsActivity_MembersInjector.injectViewModelFactory(instance, accountSettingsViewModelFactoryProvider.get());
    return instance;
  }
}

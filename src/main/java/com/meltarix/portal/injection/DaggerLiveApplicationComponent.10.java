package com.meltarix.portal.injection;
import android.content.Context;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.network.doubleclick.DoubleclickNetwork;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.forceupdate.ForceUpdateController;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.commands.ads.GetInterceptionUrlCommand;
import com.meltarix.portal.commands.ads.GetInterceptionUrlCommand_MembersInjector;
import com.meltarix.portal.commands.forceupdate.ForceUpdateCommand;
import com.meltarix.portal.commands.forceupdate.ForceUpdateCommand_MembersInjector;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.commands.mail.rest.DeleteFolderRestCommand;
import com.meltarix.portal.commands.mail.rest.DeleteFolderRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.DeleteMessagesCommand;
import com.meltarix.portal.commands.mail.rest.DeleteMessagesCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.DownloadBodyRestCommand;
import com.meltarix.portal.commands.mail.rest.DownloadBodyRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.EmptySpamOrTrashFolderCommand;
import com.meltarix.portal.commands.mail.rest.EmptySpamOrTrashFolderCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.GetFoldersRestCommand;
import com.meltarix.portal.commands.mail.rest.GetFoldersRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.MoveMessagesRestCommand;
import com.meltarix.portal.commands.mail.rest.MoveMessagesRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.RenameFolderRestCommand;
import com.meltarix.portal.commands.mail.rest.RenameFolderRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.SetFlagRestCommand;
import com.meltarix.portal.commands.mail.rest.SetFlagRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.TextBodyDownloader;
import com.meltarix.portal.commands.mail.rest.TextBodyDownloader_MembersInjector;
import com.meltarix.portal.core.restmail.RESTStore;
import com.meltarix.portal.core.restmail.RESTStore_MembersInjector;
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderUnreadCountHelper;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.debug.GetBannerDebugCommand;
import com.meltarix.portal.debug.GetBannerDebugCommand_MembersInjector;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.helper.contacts.Contacts;
import com.meltarix.portal.jobs.NewsPushSubscriptionUpdateWorker;
import com.meltarix.portal.jobs.PostAviseUserStateUpdateWorker;
import com.meltarix.portal.jobs.SmartInboxPermissionsReloadWorker;
import com.meltarix.portal.jobs.TracoUpdateWorker;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.modules.di.MailHostApiComponent;
import com.meltarix.portal.modules.di.MailHostApiModule;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.MailCommunicatorProvider_MembersInjector;
import com.meltarix.portal.network.MailCommunicator_MembersInjector;
import com.meltarix.portal.network.auth.UasAuthenticator;
import com.meltarix.portal.network.auth.UasAuthenticator_MembersInjector;
import com.meltarix.portal.newsletteroptin.NewsletterOptInTrackerHelper;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.smartinbox.ui.SmartInboxHeaderFragment;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetController;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetController_MembersInjector;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetDatabase;
import com.meltarix.portal.ui.maildetails.MailViewFragment;
import com.meltarix.portal.ui.maildetails.MailViewFragment_MembersInjector;
import com.meltarix.portal.ui.maildetails.WebViewHitResultUrlSanitizer;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import com.meltarix.portal.ui.permissionPlayOut.PermissionPlayOutLogicFragment;
import com.meltarix.portal.ui.permissionPlayOut.PermissionPlayOutProgressFragment;
import com.meltarix.portal.ui.preferences.AboutActivity;
import com.meltarix.portal.ui.preferences.AboutPreferenceFragment;
import com.meltarix.portal.ui.preferences.GeneralSettingsFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import okhttp3.OkHttpClient;

/**
 * Fills the injected members of workers, fragments, activities, commands and network classes from
 * the provider fields below. Each inject(...) override passes its target to a private helper, and
 * each helper sets one member per line and returns the same instance. Every provider field must be
 * assigned before the first inject call, or get() on the null field throws NullPointerException.
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
  private Provider<Context> provideApplicationContextProvider;

  private Provider<Tracker> provideTrackerProvider;

  private Provider<MailProviderClient> provideMailProviderClientProvider;

  private Provider<FolderProviderClient> provideFolderProviderClientProvider;

  private Provider<Preferences> providePreferencesProvider;

  private Provider<MailCommunicatorProvider> provideMailCommunicatorProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Contacts> contactsProvider;

  private Provider<ContactBadgeHelper> contactBadgeHelperProvider;

  private Provider<VirtualFolderUnreadCountHelper> virtualFolderUnreadCountHelperProvider;

  private Provider<AccountProviderClient> provideAccountProviderClientProvider;

  private Provider<ForceUpdateController> provideForceUpdateControllerProvider;

  private Provider<OkHttpClient> provideNonRedirectOkHttpClientProvider;

  private Provider<WebViewHitResultUrlSanitizer> webViewHitResultUrlSanitizerProvider;

  private Provider<FeatureManager> provideFeatureManagerProvider;

  private Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  private Provider<MailComposeStarter> mailComposeStarterProvider;

  private Provider<NewsletterOptInTrackerHelper> newsletterOptInTrackerHelperProvider;

  private Provider<CommandFactory> commandFactoryProvider;

  private Provider<PayMailManager> providePayMailManagerProvider;

  private Provider<RxCommandExecutor> provideCommandExecutorProvider;

  private Provider<AppWidgetDatabase> provideAppWidgetDatabaseProvider;

  /**
   * These overrides only forward to the matching helper. The helper's return value is dropped
   * because the caller already holds the instance.
   */
  @Override
  public void inject(PostAviseUserStateUpdateWorker postAviseUserStateUpdateWorker) {
    injectPostAviseUserStateUpdateWorker(postAviseUserStateUpdateWorker);
  }

  @Override
  public void inject(NewsPushSubscriptionUpdateWorker worker) {
    injectNewsPushSubscriptionUpdateWorker(worker);
  }

  @Override
  public void inject(AboutActivity activity) {
    injectAboutActivity(activity);
  }

  @Override
  public void inject(AboutPreferenceFragment aboutPreferenceFragment) {
    injectAboutPreferenceFragment(aboutPreferenceFragment);
  }

  @Override
  public void inject(SmartInboxPermissionsReloadWorker smartInboxPermissionsReloadWorker) {
    injectSmartInboxPermissionsReloadWorker(smartInboxPermissionsReloadWorker);
  }

  @Override
  public void inject(DoubleclickNetwork doubleclickNetwork) {
    injectDoubleclickNetwork(doubleclickNetwork);
  }

  @Override
  public void inject(TracoUpdateWorker tracoUpdateWorker) {
    injectTracoUpdateWorker(tracoUpdateWorker);
  }

  @Override
  public void inject(SmartInboxHeaderFragment fragment) {
    injectSmartInboxHeaderFragment(fragment);
  }

  @Override
  public void inject(GeneralSettingsFragment generalSettingsFragment) {
    injectGeneralSettingsFragment(generalSettingsFragment);
  }

  @Override
  public void inject(PermissionPlayOutLogicFragment fragment) {
    injectPermissionPlayOutLogicFragment(fragment);
  }

  @Override
  public void inject(PermissionPlayOutProgressFragment permissionPlayOutProgressFragment) {
    injectPermissionPlayOutProgressFragment(permissionPlayOutProgressFragment);
  }

  @Override
  public MailHostApiComponent plusMailModuleComponent(MailHostApiModule module) {
    // A null module throws NullPointerException here at the call site, instead of failing later
    // inside MailHostApiComponentImpl.
    Preconditions.checkNotNull(module);
    // Every call builds a new subcomponent. Calling twice with the same module gives two separate
    // MailHostApiComponent objects that share only what this component's providers share.
    return new MailHostApiComponentImpl(module);
  }

  /**
   * Each helper calls get() at injection time. Whether two targets receive the same object, or
   * each gets its own, depends entirely on how the provider field was created, not on these lines.
   */
  private MailCommunicator injectMailCommunicator(MailCommunicator instance) {
    MailCommunicator_MembersInjector.injectOkHttpClient(instance, provideOkHttpClientProvider.get());
    MailCommunicator_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
    MailCommunicator_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  private UasAuthenticator injectUasAuthenticator(UasAuthenticator instance) {
    // The authenticator takes its client from provideNonRedirectOkHttpClientProvider, not from the
    // provideOkHttpClientProvider client that MailCommunicator gets. Both fields are
    // Provider<OkHttpClient>, so swapping them still compiles and the mix-up would only show at
    // runtime.
    UasAuthenticator_MembersInjector.injectOkHttpClient(instance, provideNonRedirectOkHttpClientProvider.get());
    return instance;
  }

  private ForceUpdateCommand injectForceUpdateCommand(ForceUpdateCommand instance) {
    // DoubleCheck.lazy hands the command a Lazy wrapper, so the ForceUpdateController is not built
    // during injection. It is fetched on the first get() and cached, and every later get() on that
    // same wrapper returns the same object. Each injection creates a new wrapper, so two commands
    // share one controller only if the provider itself returns a shared instance.
    ForceUpdateCommand_MembersInjector.injectForceUpdateController(instance, DoubleCheck.lazy(provideForceUpdateControllerProvider));
    return instance;
  }

  private DownloadBodyRestCommand injectDownloadBodyRestCommand(DownloadBodyRestCommand instance) {
    DownloadBodyRestCommand_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
    DownloadBodyRestCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    DownloadBodyRestCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
    return instance;
  }

  /**
   * Any member of the command not set here keeps its default value after injection, which is null
   * for references. A new injected member therefore needs its own line, as in the other command
   * helpers.
   */
  private EmptySpamOrTrashFolderCommand injectEmptySpamOrTrashFolderCommand(
      EmptySpamOrTrashFolderCommand instance) {
    EmptySpamOrTrashFolderCommand_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
    EmptySpamOrTrashFolderCommand_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
    EmptySpamOrTrashFolderCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    EmptySpamOrTrashFolderCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
    EmptySpamOrTrashFolderCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    EmptySpamOrTrashFolderCommand_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
    EmptySpamOrTrashFolderCommand_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    return instance;
  }

  private DeleteFolderRestCommand injectDeleteFolderRestCommand(DeleteFolderRestCommand instance) {
    DeleteFolderRestCommand_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
    DeleteFolderRestCommand_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
    DeleteFolderRestCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    DeleteFolderRestCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
    DeleteFolderRestCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    DeleteFolderRestCommand_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    return instance;
  }

  private RenameFolderRestCommand injectRenameFolderRestCommand(RenameFolderRestCommand instance) {
    RenameFolderRestCommand_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
    RenameFolderRestCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    RenameFolderRestCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
    RenameFolderRestCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private MoveMessagesRestCommand injectMoveMessagesRestCommand(MoveMessagesRestCommand instance) {
    MoveMessagesRestCommand_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
    MoveMessagesRestCommand_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
    MoveMessagesRestCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
    return instance;
  }

  private SetFlagRestCommand injectSetFlagRestCommand(SetFlagRestCommand instance) {
    SetFlagRestCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
    SetFlagRestCommand_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
    return instance;
  }

  private DeleteMessagesCommand injectDeleteMessagesCommand(DeleteMessagesCommand instance) {
    DeleteMessagesCommand_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
    DeleteMessagesCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
    return instance;
  }

  private TextBodyDownloader injectTextBodyDownloader(TextBodyDownloader instance) {
    TextBodyDownloader_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    TextBodyDownloader_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
    TextBodyDownloader_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
    return instance;
  }

  private GetFoldersRestCommand injectGetFoldersRestCommand(GetFoldersRestCommand instance) {
    GetFoldersRestCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
    GetFoldersRestCommand_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
    GetFoldersRestCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    GetFoldersRestCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    GetFoldersRestCommand_MembersInjector.injectVirtualFolderUnreadCountHelper(instance, virtualFolderUnreadCountHelperProvider.get());
    return instance;
  }

  /**
   * The commands below receive this object from provideMailCommunicatorProvider rather than a
   * MailCommunicator itself. Its own members are just preferences and the application context.
   */
  private MailCommunicatorProvider injectMailCommunicatorProvider(
      MailCommunicatorProvider instance) {
    MailCommunicatorProvider_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    MailCommunicatorProvider_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  private GetInterceptionUrlCommand injectGetInterceptionUrlCommand(
      GetInterceptionUrlCommand instance) {
    GetInterceptionUrlCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
    GetInterceptionUrlCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    GetInterceptionUrlCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  private GetBannerDebugCommand injectGetBannerDebugCommand(GetBannerDebugCommand instance) {
    GetBannerDebugCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
    GetBannerDebugCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    GetBannerDebugCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    return instance;
  }

  private RESTStore injectRESTStore(RESTStore instance) {
    RESTStore_MembersInjector.injectApplicationContext(instance, provideApplicationContextProvider.get());
    RESTStore_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    RESTStore_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
    return instance;
  }

  private AppWidgetController injectAppWidgetController(AppWidgetController instance) {
    AppWidgetController_MembersInjector.injectDatabase(instance, provideAppWidgetDatabaseProvider.get());
    AppWidgetController_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  /**
   * All members except the sanitizer are resolved eagerly. That includes the three that come from
   * this component's get...() methods rather than from a held provider field, so each is obtained
   * when the fragment is injected.
   */
  private MailViewFragment injectMailViewFragment(MailViewFragment instance) {
    MailViewFragment_MembersInjector.injectCommandFactory(instance, commandFactoryProvider.get());
    MailViewFragment_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    MailViewFragment_MembersInjector.injectFeatureManager(instance, provideFeatureManagerProvider.get());
    MailViewFragment_MembersInjector.injectContacts(instance, contactsProvider.get());
    MailViewFragment_MembersInjector.injectContactBadgeHelper(instance, contactBadgeHelperProvider.get());
    MailViewFragment_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    // The sanitizer arrives through DoubleCheck.lazy, like the force-update controller. The
    // fragment only pays for it on its first get(), and repeated calls on that wrapper return one
    // instance.
    MailViewFragment_MembersInjector.injectWebViewHitResultUrlSanitizer(instance, DoubleCheck.lazy(webViewHitResultUrlSanitizerProvider));
    MailViewFragment_MembersInjector.injectSmartInboxViewFragmentFactory(instance, getSmartInboxViewFragmentFactory());
    MailViewFragment_MembersInjector.injectNewsletterOptInTrackerHelper(instance, newsletterOptInTrackerHelperProvider.get());
    MailViewFragment_MembersInjector.injectNewsletterOptInShowHelper(instance, getNewsletterOptInShowHelper());
    MailViewFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerProvider.get());
    MailViewFragment_MembersInjector.injectMailComposeStarter(instance, mailComposeStarterProvider.get());
    MailViewFragment_MembersInjector.injectConfirmDeletePreferences(instance, getConfirmDeletePreferences());
    return instance;
  }

}

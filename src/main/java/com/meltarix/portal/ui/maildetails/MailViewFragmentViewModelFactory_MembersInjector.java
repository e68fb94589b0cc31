/*
 * Dagger member injector for MailViewFragmentViewModelFactory. It holds one provider per @Inject
 * field of the factory. injectMembers asks each provider for a value and writes it into the
 * matching package-private field through a static inject method. The factory's create later passes
 * most of these values into MailViewFragmentViewModel's constructor. Adding or removing an @Inject
 * field on the factory needs a matching provider field, constructor and create parameter,
 * injectMembers call and inject method here.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;
import com.meltarix.portal.ads.inboxad.InboxAdsDatabaseProviderClient;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.FolderHelperWrapper;
import com.meltarix.portal.helper.InlineAttachmentDownloader;
import com.meltarix.portal.helper.Rfc822TokenizerWrapper;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.ui.attachment.AttachmentRepo;
import com.meltarix.portal.ui.attachment.preview.SaveAttachmentToFile;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class MailViewFragmentViewModelFactory_MembersInjector implements MembersInjector<MailViewFragmentViewModelFactory> {
  /**
   * Providers are kept rather than values, so each injection obtains its own values from get().
   * Whether those values are shared instances depends on how each type is bound.
   */
  private final Provider<MailModuleTracker> trackerHelperProvider;
  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;
  private final Provider<MailProviderClient> mailProviderClientProvider;
  private final Provider<InboxAdsDatabaseProviderClient> inboxAdsDatabaseProviderClientProvider;
  private final Provider<Context> contextProvider;
  private final Provider<KnownReceiversRepo> knownReceiversRepoProvider;
  private final Provider<MailBodyDownloader> messageBodyDownloaderProvider;
  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;
  /**
   * Unlike the others, this provider is typed as Provider<Object>. Its value is cast to
   * ExternalContentManager when it is written.
   */
  private final Provider<Object> externalContentManagerProvider;
  private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;
  private final Provider<AccountProviderClient> accountProviderClientProvider;
  private final Provider<InlineResourceConverter> inlineResourceConverterProvider;
  private final Provider<PgpInviteDelegate> pgpInviteDelegateProvider;
  private final Provider<MailRefresherProvider> mailRefreshProviderProvider;
  private final Provider<FeatureManager> featureManagerProvider;
  private final Provider<PgpBodyDelegate> pgpBodyDelegateProvider;
  private final Provider<Rfc822TokenizerWrapper> rfc822TokenizerWrapperProvider;
  private final Provider<InlineAttachmentDownloader> inlineAttachmentDownloaderProvider;
  private final Provider<FolderHelperWrapper> folderHelperWrapperProvider;
  private final Provider<MailPrinter> mailPrinterProvider;
  private final Provider<MailViewItemConverter> mailViewItemConverterProvider;
  private final Provider<CrashManager> crashManagerProvider;
  private final Provider<NewsletterUnsubscribeCommandProvider> newsletterUnsubscribeCommandProviderProvider;
  private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;
  private final Provider<CommandFactory> commandFactoryProvider;
  private final Provider<SaveAttachmentToFile> saveAttachmentToFileProvider;
  private final Provider<AttachmentRepo> attachmentRepoProvider;
  private final Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider;

  /**
   * Parameter order matches the field declarations. Nothing is resolved here, so building the
   * injector creates no dependencies.
   */
  public MailViewFragmentViewModelFactory_MembersInjector(Provider<MailModuleTracker> trackerHelperProvider, Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<InboxAdsDatabaseProviderClient> inboxAdsDatabaseProviderClientProvider, Provider<Context> contextProvider, Provider<KnownReceiversRepo> knownReceiversRepoProvider, Provider<MailBodyDownloader> messageBodyDownloaderProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<Object> externalContentManagerProvider, Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider, Provider<AccountProviderClient> accountProviderClientProvider, Provider<InlineResourceConverter> inlineResourceConverterProvider, Provider<PgpInviteDelegate> pgpInviteDelegateProvider, Provider<MailRefresherProvider> mailRefreshProviderProvider, Provider<FeatureManager> featureManagerProvider, Provider<PgpBodyDelegate> pgpBodyDelegateProvider, Provider<Rfc822TokenizerWrapper> rfc822TokenizerWrapperProvider, Provider<InlineAttachmentDownloader> inlineAttachmentDownloaderProvider, Provider<FolderHelperWrapper> folderHelperWrapperProvider, Provider<MailPrinter> mailPrinterProvider, Provider<MailViewItemConverter> mailViewItemConverterProvider, Provider<CrashManager> crashManagerProvider, Provider<NewsletterUnsubscribeCommandProvider> newsletterUnsubscribeCommandProviderProvider, Provider<AttachmentProviderClient> attachmentProviderClientProvider, Provider<CommandFactory> commandFactoryProvider, Provider<SaveAttachmentToFile> saveAttachmentToFileProvider, Provider<AttachmentRepo> attachmentRepoProvider, Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider) {
    // Each argument is stored unchanged. A null provider is accepted here and fails only when
    // injectMembers calls get() on it.
    this.trackerHelperProvider = trackerHelperProvider;
    this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.inboxAdsDatabaseProviderClientProvider = inboxAdsDatabaseProviderClientProvider;
    this.contextProvider = contextProvider;
    this.knownReceiversRepoProvider = knownReceiversRepoProvider;
    this.messageBodyDownloaderProvider = messageBodyDownloaderProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.externalContentManagerProvider = externalContentManagerProvider;
    this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.inlineResourceConverterProvider = inlineResourceConverterProvider;
    this.pgpInviteDelegateProvider = pgpInviteDelegateProvider;
    this.mailRefreshProviderProvider = mailRefreshProviderProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.pgpBodyDelegateProvider = pgpBodyDelegateProvider;
    this.rfc822TokenizerWrapperProvider = rfc822TokenizerWrapperProvider;
    this.inlineAttachmentDownloaderProvider = inlineAttachmentDownloaderProvider;
    this.folderHelperWrapperProvider = folderHelperWrapperProvider;
    this.mailPrinterProvider = mailPrinterProvider;
    this.mailViewItemConverterProvider = mailViewItemConverterProvider;
    this.crashManagerProvider = crashManagerProvider;
    this.newsletterUnsubscribeCommandProviderProvider = newsletterUnsubscribeCommandProviderProvider;
    this.attachmentProviderClientProvider = attachmentProviderClientProvider;
    this.commandFactoryProvider = commandFactoryProvider;
    this.saveAttachmentToFileProvider = saveAttachmentToFileProvider;
    this.attachmentRepoProvider = attachmentRepoProvider;
    this.smartInboxPermissionStoreProvider = smartInboxPermissionStoreProvider;
  }

  /**
   * Static entry point that takes the same 28 providers in the same order and returns a new
   * injector, just as calling the constructor would.
   */
  public static MembersInjector<MailViewFragmentViewModelFactory> create(Provider<MailModuleTracker> trackerHelperProvider, Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<InboxAdsDatabaseProviderClient> inboxAdsDatabaseProviderClientProvider, Provider<Context> contextProvider, Provider<KnownReceiversRepo> knownReceiversRepoProvider, Provider<MailBodyDownloader> messageBodyDownloaderProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<Object> externalContentManagerProvider, Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider, Provider<AccountProviderClient> accountProviderClientProvider, Provider<InlineResourceConverter> inlineResourceConverterProvider, Provider<PgpInviteDelegate> pgpInviteDelegateProvider, Provider<MailRefresherProvider> mailRefreshProviderProvider, Provider<FeatureManager> featureManagerProvider, Provider<PgpBodyDelegate> pgpBodyDelegateProvider, Provider<Rfc822TokenizerWrapper> rfc822TokenizerWrapperProvider, Provider<InlineAttachmentDownloader> inlineAttachmentDownloaderProvider, Provider<FolderHelperWrapper> folderHelperWrapperProvider, Provider<MailPrinter> mailPrinterProvider, Provider<MailViewItemConverter> mailViewItemConverterProvider, Provider<CrashManager> crashManagerProvider, Provider<NewsletterUnsubscribeCommandProvider> newsletterUnsubscribeCommandProviderProvider, Provider<AttachmentProviderClient> attachmentProviderClientProvider, Provider<CommandFactory> commandFactoryProvider, Provider<SaveAttachmentToFile> saveAttachmentToFileProvider, Provider<AttachmentRepo> attachmentRepoProvider, Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider) {
    return new MailViewFragmentViewModelFactory_MembersInjector(trackerHelperProvider, persistentCommandEnqueuerProvider, mailProviderClientProvider, inboxAdsDatabaseProviderClientProvider, contextProvider, knownReceiversRepoProvider, messageBodyDownloaderProvider, rxCommandExecutorProvider, externalContentManagerProvider, connectivityManagerWrapperProvider, accountProviderClientProvider, inlineResourceConverterProvider, pgpInviteDelegateProvider, mailRefreshProviderProvider, featureManagerProvider, pgpBodyDelegateProvider, rfc822TokenizerWrapperProvider, inlineAttachmentDownloaderProvider, folderHelperWrapperProvider, mailPrinterProvider, mailViewItemConverterProvider, crashManagerProvider, newsletterUnsubscribeCommandProviderProvider, attachmentProviderClientProvider, commandFactoryProvider, saveAttachmentToFileProvider, attachmentRepoProvider, smartInboxPermissionStoreProvider);
  }

  /**
   * Writes all 28 fields in declaration order, each with one get() call. If a provider throws, the
   * exception leaves this method and the fields after it stay null.
   */
  @Override
  public void injectMembers(MailViewFragmentViewModelFactory instance) {
    // The order here follows the field declarations, not create's argument order. That is
    // harmless, because each setter touches only its own field.
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectInboxAdsDatabaseProviderClient(instance, inboxAdsDatabaseProviderClientProvider.get());
    injectContext(instance, contextProvider.get());
    injectKnownReceiversRepo(instance, knownReceiversRepoProvider.get());
    injectMessageBodyDownloader(instance, messageBodyDownloaderProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    // The external content manager is the only value that passes through a cast, inside
    // injectExternalContentManager.
    injectExternalContentManager(instance, externalContentManagerProvider.get());
    injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectInlineResourceConverter(instance, inlineResourceConverterProvider.get());
    injectPgpInviteDelegate(instance, pgpInviteDelegateProvider.get());
    injectMailRefreshProvider(instance, mailRefreshProviderProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
    injectPgpBodyDelegate(instance, pgpBodyDelegateProvider.get());
    injectRfc822TokenizerWrapper(instance, rfc822TokenizerWrapperProvider.get());
    injectInlineAttachmentDownloader(instance, inlineAttachmentDownloaderProvider.get());
    injectFolderHelperWrapper(instance, folderHelperWrapperProvider.get());
    injectMailPrinter(instance, mailPrinterProvider.get());
    injectMailViewItemConverter(instance, mailViewItemConverterProvider.get());
    injectCrashManager(instance, crashManagerProvider.get());
    injectNewsletterUnsubscribeCommandProvider(instance, newsletterUnsubscribeCommandProviderProvider.get());
    injectAttachmentProviderClient(instance, attachmentProviderClientProvider.get());
    injectCommandFactory(instance, commandFactoryProvider.get());
    injectSaveAttachmentToFile(instance, saveAttachmentToFileProvider.get());
    injectAttachmentRepo(instance, attachmentRepoProvider.get());
    // After this last write every @Inject field of the factory is set, and create may run.
    injectSmartInboxPermissionStore(instance, smartInboxPermissionStoreProvider.get());
  }

  /**
   * The MailModuleTracker becomes the view model's second constructor argument, right after the
   * mail. create reads the field directly, so the view model receives the exact instance stored
   * here.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory.trackerHelper")
  public static void injectTrackerHelper(MailViewFragmentViewModelFactory instance, MailModuleTracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  /**
   * persistentCommandEnqueuer goes into create as the third argument. The annotation names the
   * field written, and that field must stay non-private for this assignment.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory.persistentCommandEnqueuer")
  public static void injectPersistentCommandEnqueuer(MailViewFragmentViewModelFactory instance, PersistentCommandEnqueuer persistentCommandEnqueuer) {
    instance.persistentCommandEnqueuer = persistentCommandEnqueuer;
  }

  /**
   * mailProviderClient is the fourth argument. The same client type is also injected into
   * MailViewActivityViewModelFactory, which gives it to the pager's view model.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory.mailProviderClient")
  public static void injectMailProviderClient(MailViewFragmentViewModelFactory instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  /**
   * inboxAdsDatabaseProviderClient is the fifth argument of the view model's constructor.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory.inboxAdsDatabaseProviderClient")
  public static void injectInboxAdsDatabaseProviderClient(MailViewFragmentViewModelFactory instance, InboxAdsDatabaseProviderClient inboxAdsDatabaseProviderClient) {
    instance.inboxAdsDatabaseProviderClient = inboxAdsDatabaseProviderClient;
  }

  /**
   * The application Context is written like the other values. MailObserver gets its own Context
   * through its own injection, not from this field.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory.context")
  public static void injectContext(MailViewFragmentViewModelFactory instance, Context context) {
    instance.context = context;
  }

  /**
   * knownReceiversRepo is passed as the eighth argument, after the mail view item converter and
   * the account provider client.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory.knownReceiversRepo")
  public static void injectKnownReceiversRepo(MailViewFragmentViewModelFactory instance, KnownReceiversRepo knownReceiversRepo) {
    instance.knownReceiversRepo = knownReceiversRepo;
  }

  /**
   * The field is named messageBodyDownloader but typed MailBodyDownloader. create passes it tenth,
   * right after the command executor.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory.messageBodyDownloader")
  public static void injectMessageBodyDownloader(MailViewFragmentViewModelFactory instance, MailBodyDownloader messageBodyDownloader) {
    instance.messageBodyDownloader = messageBodyDownloader;
  }

  /**
   * rxCommandExecutor is passed ninth, ahead of the body downloader.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory.rxCommandExecutor")
  public static void injectRxCommandExecutor(MailViewFragmentViewModelFactory instance, RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  /**
   * The Object from the provider is cast before it is stored. A value of any other type throws
   * ClassCastException here, during injection, rather than later in create. The view model
   * receives it as its eleventh argument.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory.externalContentManager")
  public static void injectExternalContentManager(MailViewFragmentViewModelFactory instance, Object externalContentManager) {
    instance.externalContentManager = (ExternalContentManager) externalContentManager;
  }

  /**
   * connectivityManagerWrapper is passed twelfth, right after the external content manager.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory.connectivityManagerWrapper")
  public static void injectConnectivityManagerWrapper(MailViewFragmentViewModelFactory instance, ConnectivityManagerWrapper connectivityManagerWrapper) {
    instance.connectivityManagerWrapper = connectivityManagerWrapper;
  }

  /**
   * accountProviderClient is the seventh argument. It sits before knownReceiversRepo there,
   * although it is declared after it.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory.accountProviderClient")
  public static void injectAccountProviderClient(MailViewFragmentViewModelFactory instance, AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  /**
   * inlineResourceConverter is the thirteenth argument, followed by the two PGP delegates.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory.inlineResourceConverter")
  public static void injectInlineResourceConverter(MailViewFragmentViewModelFactory instance, InlineResourceConverter inlineResourceConverter) {
    instance.inlineResourceConverter = inlineResourceConverter;
  }

  /**
   * pgpInviteDelegate is passed fourteenth, and pgpBodyDelegate follows in fifteenth place.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory.pgpInviteDelegate")
  public static void injectPgpInviteDelegate(MailViewFragmentViewModelFactory instance, PgpInviteDelegate pgpInviteDelegate) {
    instance.pgpInviteDelegate = pgpInviteDelegate;
  }

  /**
   * Stores the MailRefresherProvider in mailRefreshProvider. Like every inject method, it can be
   * called alone to set this one field.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory.mailRefreshProvider")
  public static void injectMailRefreshProvider(MailViewFragmentViewModelFactory instance, MailRefresherProvider mailRefreshProvider) {
    instance.mailRefreshProvider = mailRefreshProvider;
  }

  /**
   * featureManager is written here like the other fields, and the static setter replaces any
   * earlier value on the instance.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory.featureManager")
  public static void injectFeatureManager(MailViewFragmentViewModelFactory instance, FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }

  /**
   * pgpBodyDelegate is the fifteenth constructor argument, just before the MailObserver that
   * create builds for the mail's id.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory.pgpBodyDelegate")
  public static void injectPgpBodyDelegate(MailViewFragmentViewModelFactory instance, PgpBodyDelegate pgpBodyDelegate) {
    instance.pgpBodyDelegate = pgpBodyDelegate;
  }

  /**
   * rfc822TokenizerWrapper is passed seventeenth, the first argument after the MailObserver.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory.rfc822TokenizerWrapper")
  public static void injectRfc822TokenizerWrapper(MailViewFragmentViewModelFactory instance, Rfc822TokenizerWrapper rfc822TokenizerWrapper) {
    instance.rfc822TokenizerWrapper = rfc822TokenizerWrapper;
  }

  /**
   * inlineAttachmentDownloader is the eighteenth argument, between the tokenizer wrapper and the
   * folder helper.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory.inlineAttachmentDownloader")
  public static void injectInlineAttachmentDownloader(MailViewFragmentViewModelFactory instance, InlineAttachmentDownloader inlineAttachmentDownloader) {
    instance.inlineAttachmentDownloader = inlineAttachmentDownloader;
  }

  /**
   * folderHelperWrapper is the nineteenth argument. Like every setter here, it stores null without
   * a check.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory.folderHelperWrapper")
  public static void injectFolderHelperWrapper(MailViewFragmentViewModelFactory instance, FolderHelperWrapper folderHelperWrapper) {
    instance.folderHelperWrapper = folderHelperWrapper;
  }

  /**
   * The MailPrinter is passed twentieth. MailPrinter_Factory's get builds a new printer on each
   * call, so if that factory backs this provider, each injection yields a fresh printer.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory.mailPrinter")
  public static void injectMailPrinter(MailViewFragmentViewModelFactory instance, MailPrinter mailPrinter) {
    instance.mailPrinter = mailPrinter;
  }

  /**
   * mailViewItemConverter is passed sixth, earlier than its place in the field list.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory.mailViewItemConverter")
  public static void injectMailViewItemConverter(MailViewFragmentViewModelFactory instance, MailViewItemConverter mailViewItemConverter) {
    instance.mailViewItemConverter = mailViewItemConverter;
  }

  /**
   * crashManager is written into its field, and the setter can be called alone on any factory
   * instance.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory.crashManager")
  public static void injectCrashManager(MailViewFragmentViewModelFactory instance, CrashManager crashManager) {
    instance.crashManager = crashManager;
  }

  /**
   * newsletterUnsubscribeCommandProvider is the twenty-first argument of the view model's
   * constructor.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory.newsletterUnsubscribeCommandProvider")
  public static void injectNewsletterUnsubscribeCommandProvider(MailViewFragmentViewModelFactory instance, NewsletterUnsubscribeCommandProvider newsletterUnsubscribeCommandProvider) {
    instance.newsletterUnsubscribeCommandProvider = newsletterUnsubscribeCommandProvider;
  }

  /**
   * attachmentProviderClient is written into its field like the rest, and a second call overwrites
   * it.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory.attachmentProviderClient")
  public static void injectAttachmentProviderClient(MailViewFragmentViewModelFactory instance, AttachmentProviderClient attachmentProviderClient) {
    instance.attachmentProviderClient = attachmentProviderClient;
  }

  /**
   * commandFactory is written into its field, and the annotation records that field's full name.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory.commandFactory")
  public static void injectCommandFactory(MailViewFragmentViewModelFactory instance, CommandFactory commandFactory) {
    instance.commandFactory = commandFactory;
  }

  /**
   * saveAttachmentToFile is written into its field in the same way.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory.saveAttachmentToFile")
  public static void injectSaveAttachmentToFile(MailViewFragmentViewModelFactory instance, SaveAttachmentToFile saveAttachmentToFile) {
    instance.saveAttachmentToFile = saveAttachmentToFile;
  }

  /**
   * attachmentRepo is the twenty-second argument of the view model's constructor.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory.attachmentRepo")
  public static void injectAttachmentRepo(MailViewFragmentViewModelFactory instance, AttachmentRepo attachmentRepo) {
    instance.attachmentRepo = attachmentRepo;
  }

  /**
   * smartInboxPermissionStore is the last argument, the twenty-third, and the last field
   * injectMembers writes.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.MailViewFragmentViewModelFactory.smartInboxPermissionStore")
  public static void injectSmartInboxPermissionStore(MailViewFragmentViewModelFactory instance, SmartInboxPermissionStore smartInboxPermissionStore) {
    instance.smartInboxPermissionStore = smartInboxPermissionStore;
  }
}

/*
 * Fills seventeen fields of a MailComposeFragment. Among them are the provider clients for mails,
 * folders, accounts, attachments and identities, the command factory, the command enqueuer and
 * executor, the message dispatcher, contacts and tracking. The injector holds one provider per
 * field. injectMembers pulls a value from each provider in declaration order and hands it to a
 * static setter that writes the field directly, so those fields must be visible to this package.
 * The surreptitious intent share detector is the one exception built later: the fragment receives
 * a Lazy, and the detector is created only when the fragment first asks for it.
 */
package com.meltarix.portal.ui.compose;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.android.mail.compose.attachment.security.SurreptitiousIntentShareDetector;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.stream.AppMessageDispatcher;
import com.meltarix.portal.helper.contacts.Contacts;
import com.meltarix.portal.intent.IntentMultiResponseManager;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class MailComposeFragment_MembersInjector implements MembersInjector<MailComposeFragment> {
  /**
   * Holds one provider per injected field, in the same order as the constructor parameters and the
   * calls in injectMembers. A field added to the fragment needs a provider here, a constructor
   * parameter, a create parameter, a call in injectMembers and a setter.
   */
  private final Provider<CommandFactory> commandFactoryProvider;
  private final Provider<AppMessageDispatcher> messageDispatcherProvider;
  /**
   * Kept as a provider rather than a value, because injectMembers wraps it with DoubleCheck.lazy
   * so the detector is created on demand.
   */
  private final Provider<SurreptitiousIntentShareDetector> surreptitiousIntentShareDetectorProvider;
  private final Provider<FeedbackBuilder> feedbackBuilderProvider;
  private final Provider<Tracker> trackerHelperProvider;
  private final Provider<MailProviderClient> mailProviderClientProvider;
  private final Provider<FolderProviderClient> folderProviderClientProvider;
  private final Provider<AccountProviderClient> accountProviderClientProvider;
  private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;
  private final Provider<IdentitiesProviderClient> identitiesProviderClientProvider;
  private final Provider<MailApplication> mailApplicationProvider;
  private final Provider<PayMailManager> payMailManagerProvider;
  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;
  private final Provider<Contacts> contactsProvider;
  private final Provider<IntentMultiResponseManager> intentMultiResponseManagerProvider;
  private final Provider<KnownReceiversRepo> knownReceiversRepoProvider;
  private final Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider;

  /**
   * Only stores the providers; no value is requested until injectMembers runs.
   */
  public MailComposeFragment_MembersInjector(Provider<CommandFactory> commandFactoryProvider, Provider<AppMessageDispatcher> messageDispatcherProvider, Provider<SurreptitiousIntentShareDetector> surreptitiousIntentShareDetectorProvider, Provider<FeedbackBuilder> feedbackBuilderProvider, Provider<Tracker> trackerHelperProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<FolderProviderClient> folderProviderClientProvider, Provider<AccountProviderClient> accountProviderClientProvider, Provider<AttachmentProviderClient> attachmentProviderClientProvider, Provider<IdentitiesProviderClient> identitiesProviderClientProvider, Provider<MailApplication> mailApplicationProvider, Provider<PayMailManager> payMailManagerProvider, Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider, Provider<Contacts> contactsProvider, Provider<IntentMultiResponseManager> intentMultiResponseManagerProvider, Provider<KnownReceiversRepo> knownReceiversRepoProvider, Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider) {
    this.commandFactoryProvider = commandFactoryProvider;
    this.messageDispatcherProvider = messageDispatcherProvider;
    this.surreptitiousIntentShareDetectorProvider = surreptitiousIntentShareDetectorProvider;
    this.feedbackBuilderProvider = feedbackBuilderProvider;
    this.trackerHelperProvider = trackerHelperProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.attachmentProviderClientProvider = attachmentProviderClientProvider;
    this.identitiesProviderClientProvider = identitiesProviderClientProvider;
    this.mailApplicationProvider = mailApplicationProvider;
    this.payMailManagerProvider = payMailManagerProvider;
    this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
    this.contactsProvider = contactsProvider;
    this.intentMultiResponseManagerProvider = intentMultiResponseManagerProvider;
    this.knownReceiversRepoProvider = knownReceiversRepoProvider;
    this.restNonPersistedCommandsExecutorProvider = restNonPersistedCommandsExecutorProvider;
  }

  /**
   * The static counterpart of the constructor, typed as the MembersInjector interface so callers
   * need not refer to this class.
   */
  public static MembersInjector<MailComposeFragment> create(Provider<CommandFactory> commandFactoryProvider, Provider<AppMessageDispatcher> messageDispatcherProvider, Provider<SurreptitiousIntentShareDetector> surreptitiousIntentShareDetectorProvider, Provider<FeedbackBuilder> feedbackBuilderProvider, Provider<Tracker> trackerHelperProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<FolderProviderClient> folderProviderClientProvider, Provider<AccountProviderClient> accountProviderClientProvider, Provider<AttachmentProviderClient> attachmentProviderClientProvider, Provider<IdentitiesProviderClient> identitiesProviderClientProvider, Provider<MailApplication> mailApplicationProvider, Provider<PayMailManager> payMailManagerProvider, Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider, Provider<Contacts> contactsProvider, Provider<IntentMultiResponseManager> intentMultiResponseManagerProvider, Provider<KnownReceiversRepo> knownReceiversRepoProvider, Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider) {
    return new MailComposeFragment_MembersInjector(commandFactoryProvider, messageDispatcherProvider, surreptitiousIntentShareDetectorProvider, feedbackBuilderProvider, trackerHelperProvider, mailProviderClientProvider, folderProviderClientProvider, accountProviderClientProvider, attachmentProviderClientProvider, identitiesProviderClientProvider, mailApplicationProvider, payMailManagerProvider, persistentCommandEnqueuerProvider, contactsProvider, intentMultiResponseManagerProvider, knownReceiversRepoProvider, restNonPersistedCommandsExecutorProvider);
  }

  /**
   * Takes a fragment that already exists, so the fragment must be constructed first and injected
   * before any of these fields are read.
   */
  @Override
  public void injectMembers(MailComposeFragment instance) {
    // Each get() may build a new object or return a shared one, depending on how its provider is
    // scoped. For example, an unscoped provider gives every fragment its own command factory.
    injectCommandFactory(instance, commandFactoryProvider.get());
    injectMessageDispatcher(instance, messageDispatcherProvider.get());
    // DoubleCheck.lazy returns a Lazy whose first get() calls the provider and caches the result;
    // later get() calls return that same object. Each fragment receives its own Lazy, so two
    // fragments hold different detectors unless the provider is scoped.
    injectSurreptitiousIntentShareDetector(instance, DoubleCheck.lazy(surreptitiousIntentShareDetectorProvider));
    injectFeedbackBuilder(instance, feedbackBuilderProvider.get());
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectAttachmentProviderClient(instance, attachmentProviderClientProvider.get());
    injectIdentitiesProviderClient(instance, identitiesProviderClientProvider.get());
    injectMailApplication(instance, mailApplicationProvider.get());
    injectPayMailManager(instance, payMailManagerProvider.get());
    injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    injectContacts(instance, contactsProvider.get());
    injectIntentMultiResponseManager(instance, intentMultiResponseManagerProvider.get());
    injectKnownReceiversRepo(instance, knownReceiversRepoProvider.get());
    // This is the last call. If any provider throws before it, the fields set so far stay set, and
    // the later fields keep their previous values.
    injectRestNonPersistedCommandsExecutor(instance, restNonPersistedCommandsExecutorProvider.get());
  }

  /**
   * InjectedFieldSignature records the fully qualified name of the field this setter writes; every
   * setter below follows the same pattern.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.compose.MailComposeFragment.commandFactory")
  public static void injectCommandFactory(MailComposeFragment instance, CommandFactory commandFactory) {
    instance.commandFactory = commandFactory;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.compose.MailComposeFragment.messageDispatcher")
  public static void injectMessageDispatcher(MailComposeFragment instance, AppMessageDispatcher messageDispatcher) {
    instance.messageDispatcher = messageDispatcher;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.compose.MailComposeFragment.surreptitiousIntentShareDetector")
  public static void injectSurreptitiousIntentShareDetector(MailComposeFragment instance, Lazy<SurreptitiousIntentShareDetector> surreptitiousIntentShareDetector) {
    instance.surreptitiousIntentShareDetector = surreptitiousIntentShareDetector;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.compose.MailComposeFragment.feedbackBuilder")
  public static void injectFeedbackBuilder(MailComposeFragment instance, FeedbackBuilder feedbackBuilder) {
    instance.feedbackBuilder = feedbackBuilder;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.compose.MailComposeFragment.trackerHelper")
  public static void injectTrackerHelper(MailComposeFragment instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.compose.MailComposeFragment.mailProviderClient")
  public static void injectMailProviderClient(MailComposeFragment instance, MailProviderClient mailProviderClient) {
    // This and the next four setters give the fragment its provider clients for mails, folders,
    // accounts, attachments and identities, each set independently of the others.
    instance.mailProviderClient = mailProviderClient;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.compose.MailComposeFragment.folderProviderClient")
  public static void injectFolderProviderClient(MailComposeFragment instance, FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.compose.MailComposeFragment.accountProviderClient")
  public static void injectAccountProviderClient(MailComposeFragment instance, AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.compose.MailComposeFragment.attachmentProviderClient")
  public static void injectAttachmentProviderClient(MailComposeFragment instance, AttachmentProviderClient attachmentProviderClient) {
    instance.attachmentProviderClient = attachmentProviderClient;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.compose.MailComposeFragment.identitiesProviderClient")
  public static void injectIdentitiesProviderClient(MailComposeFragment instance, IdentitiesProviderClient identitiesProviderClient) {
    instance.identitiesProviderClient = identitiesProviderClient;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.compose.MailComposeFragment.mailApplication")
  public static void injectMailApplication(MailComposeFragment instance, MailApplication mailApplication) {
    instance.mailApplication = mailApplication;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.compose.MailComposeFragment.payMailManager")
  public static void injectPayMailManager(MailComposeFragment instance, PayMailManager payMailManager) {
    instance.payMailManager = payMailManager;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.compose.MailComposeFragment.persistentCommandEnqueuer")
  public static void injectPersistentCommandEnqueuer(MailComposeFragment instance, PersistentCommandEnqueuer persistentCommandEnqueuer) {
    instance.persistentCommandEnqueuer = persistentCommandEnqueuer;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.compose.MailComposeFragment.contacts")
  public static void injectContacts(MailComposeFragment instance, Contacts contacts) {
    instance.contacts = contacts;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.compose.MailComposeFragment.intentMultiResponseManager")
  public static void injectIntentMultiResponseManager(MailComposeFragment instance, IntentMultiResponseManager intentMultiResponseManager) {
    instance.intentMultiResponseManager = intentMultiResponseManager;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.compose.MailComposeFragment.knownReceiversRepo")
  public static void injectKnownReceiversRepo(MailComposeFragment instance, KnownReceiversRepo knownReceiversRepo) {
    instance.knownReceiversRepo = knownReceiversRepo;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.compose.MailComposeFragment.restNonPersistedCommandsExecutor")
  public static void injectRestNonPersistedCommandsExecutor(MailComposeFragment instance, RestNonPersistedCommandsExecutor restNonPersistedCommandsExecutor) {
    // The setter is public and static, so a caller can set this one field without running
    // injectMembers; every other field then keeps its previous value.
    instance.restNonPersistedCommandsExecutor = restNonPersistedCommandsExecutor;
  }
}

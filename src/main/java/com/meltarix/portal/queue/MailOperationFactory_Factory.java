/*
 * Builds MailOperationFactory instances for dependency injection. It holds one Provider per
 * dependency, and on each get it wraps every provider in a DoubleCheck Lazy. No dependency is
 * created until the MailOperationFactory first asks for it, and from then on each Lazy keeps the
 * value it got. create and the constructor only store the providers, while newInstance skips
 * providers for callers that already hold Lazy values.
 */
package com.meltarix.portal.queue;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.inboxad.InboxAdDeleter;
import com.meltarix.portal.commands.mail.rest.SpecialFolderDetector;
import com.meltarix.portal.core.controller.rest.CommandsProvider;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderUnreadCountHelper;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.stream.AppMessageDispatcher;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailOperationFactory_Factory
    implements Factory<MailOperationFactory> {
  /**
   * Each field keeps a provider exactly as given. None is called while this factory is built, so
   * building it creates no mail dependencies.
   */
  private final Provider<FolderProviderClient> folderClientProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<CommandsProvider> commandsProvider;

  private final Provider<InboxAdDeleter> inboxAdDeleterProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<MailSyncer> mailSyncerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<SpecialFolderDetector> specialFolderDetectorProvider;

  private final Provider<AppMessageDispatcher> messageDispatcherProvider;

  private final Provider<VirtualFolderUnreadCountHelper> virtualFolderUnreadCountHelperProvider;

  /**
   * The constructor only keeps references. A provider passed here is first touched when get runs.
   */
  public MailOperationFactory_Factory(Provider<FolderProviderClient> folderClientProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<CommandsProvider> commandsProvider,
      Provider<InboxAdDeleter> inboxAdDeleterProvider,
      Provider<Preferences> preferencesProvider, Provider<MailSyncer> mailSyncerProvider,
      Provider<Context> contextProvider,
      Provider<SpecialFolderDetector> specialFolderDetectorProvider,
      Provider<AppMessageDispatcher> messageDispatcherProvider,
      Provider<VirtualFolderUnreadCountHelper> virtualFolderUnreadCountHelperProvider) {
    this.folderClientProvider = folderClientProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.commandsProvider = commandsProvider;
    this.inboxAdDeleterProvider = inboxAdDeleterProvider;
    this.preferencesProvider = preferencesProvider;
    this.mailSyncerProvider = mailSyncerProvider;
    this.contextProvider = contextProvider;
    this.specialFolderDetectorProvider = specialFolderDetectorProvider;
    this.messageDispatcherProvider = messageDispatcherProvider;
    this.virtualFolderUnreadCountHelperProvider = virtualFolderUnreadCountHelperProvider;
  }

  @Override
  public MailOperationFactory get() {
    // Every call returns a new MailOperationFactory with new Lazy wrappers, so two instances never
    // share a cached value through these wrappers, though a provider may itself hand out a shared
    // object. For each Lazy, the first get calls its provider once, even from several threads, and
    // later gets return that same value.
    return new MailOperationFactory(DoubleCheck.lazy(folderClientProvider),
        DoubleCheck.lazy(mailProviderClientProvider),
        DoubleCheck.lazy(mailCommunicatorProvider), DoubleCheck.lazy(commandsProvider),
        DoubleCheck.lazy(inboxAdDeleterProvider), DoubleCheck.lazy(preferencesProvider),
        DoubleCheck.lazy(mailSyncerProvider), DoubleCheck.lazy(contextProvider),
        DoubleCheck.lazy(specialFolderDetectorProvider),
        DoubleCheck.lazy(messageDispatcherProvider),
        DoubleCheck.lazy(virtualFolderUnreadCountHelperProvider));
  }

  /**
   * Static entry point with the same effect as the constructor, for code that wires the providers
   * together.
   */
  public static MailOperationFactory_Factory create(
      Provider<FolderProviderClient> folderClientProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<CommandsProvider> commandsProvider,
      Provider<InboxAdDeleter> inboxAdDeleterProvider,
      Provider<Preferences> preferencesProvider, Provider<MailSyncer> mailSyncerProvider,
      Provider<Context> contextProvider,
      Provider<SpecialFolderDetector> specialFolderDetectorProvider,
      Provider<AppMessageDispatcher> messageDispatcherProvider,
      Provider<VirtualFolderUnreadCountHelper> virtualFolderUnreadCountHelperProvider) {
    return new MailOperationFactory_Factory(folderClientProvider, mailProviderClientProvider,
        mailCommunicatorProvider, commandsProvider, inboxAdDeleterProvider, preferencesProvider,
        mailSyncerProvider, contextProvider, specialFolderDetectorProvider,
        messageDispatcherProvider, virtualFolderUnreadCountHelperProvider);
  }

  /**
   * Builds the product straight from Lazy values the caller already owns, so caching follows
   * whatever those Lazy objects do. Nothing here wraps them again.
   */
  public static MailOperationFactory newInstance(Lazy<FolderProviderClient> folderClient,
      Lazy<MailProviderClient> mailProviderClient,
      Lazy<MailCommunicatorProvider> mailCommunicator, Lazy<CommandsProvider> commands,
      Lazy<InboxAdDeleter> inboxAdDeleter, Lazy<Preferences> preferences,
      Lazy<MailSyncer> mailSyncer, Lazy<Context> context,
      Lazy<SpecialFolderDetector> specialFolderDetector,
      Lazy<AppMessageDispatcher> messageDispatcher,
      Lazy<VirtualFolderUnreadCountHelper> virtualFolderUnreadCountHelper) {
    // Arguments pass in the order the MailOperationFactory constructor takes them. All eleven
    // types differ, so a swapped pair would not compile.
    return new MailOperationFactory(folderClient, mailProviderClient, mailCommunicator, commands,
        inboxAdDeleter, preferences, mailSyncer, context, specialFolderDetector,
        messageDispatcher, virtualFolderUnreadCountHelper);
  }
}

/*
 * Builds MailSyncer instances for Dagger from one Provider per MailSyncer constructor dependency.
 * The constructor and create() only store the providers; no dependency is obtained until get() is
 * called. Each get() asks every provider for a value and constructs a new MailSyncer, so whether
 * the dependencies are shared between instances depends on how each provider is scoped.
 * newInstance() skips the providers and builds a MailSyncer directly from ready values.
 */
package com.meltarix.portal.core.restmail.sync;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.inboxad.InboxAdDeleter;
import com.meltarix.portal.ads.inboxad.UimInboxAdLoader;
import com.meltarix.portal.android.mail.draftsync.DraftRepo;
import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftOperationEnqueuer;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.commands.mail.rest.SearchRequestExecutor;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.notifications.message.MessageNotificationManager;
import com.meltarix.portal.trackingcrashes.CrashManager;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class MailSyncer_Factory implements Factory<MailSyncer> {
  /**
   * One provider field exists for each MailSyncer constructor parameter; all are set once in the
   * constructor and read only in get().
   */
  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<MailSyncExceptionHandler> mailSyncExceptionHandlerProvider;

  private final Provider<InboxAdDeleter> inboxAdDeleterProvider;

  private final Provider<UimInboxAdLoader> uimInboxAdLoaderProvider;

  private final Provider<DraftOperationEnqueuer> draftOperationEnqueuerProvider;

  private final Provider<SearchRequestExecutor> searchRequestExecutorProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<DraftRepo> draftRepoProvider;

  private final Provider<CrashManager> crashManagerProvider;

  private final Provider<MessageNotificationManager> messageNotificationManagerProvider;

  /**
   * Supplies the map of virtual-folder syncs that MailSyncer merges into its routing table; its
   * keys must match MailSyncer's public folder constants for the lookups to find them.
   */
  private final Provider<Map<String, BaseVirtualFolderSync>> virtualFolderSyncsProvider;

  private final Provider<CommandFactory> commandFactoryProvider;

  /**
   * Only stores the providers, so creating the factory does not yet create any dependency or run
   * MailSyncer's constructor.
   */
  public MailSyncer_Factory(Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<Context> applicationContextProvider, Provider<Preferences> preferencesProvider,
      Provider<Tracker> trackerHelperProvider,
      Provider<MailSyncExceptionHandler> mailSyncExceptionHandlerProvider,
      Provider<InboxAdDeleter> inboxAdDeleterProvider,
      Provider<UimInboxAdLoader> uimInboxAdLoaderProvider,
      Provider<DraftOperationEnqueuer> draftOperationEnqueuerProvider,
      Provider<SearchRequestExecutor> searchRequestExecutorProvider,
      Provider<FeatureManager> featureManagerProvider, Provider<DraftRepo> draftRepoProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<MessageNotificationManager> messageNotificationManagerProvider,
      Provider<Map<String, BaseVirtualFolderSync>> virtualFolderSyncsProvider,
      Provider<CommandFactory> commandFactoryProvider) {
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.preferencesProvider = preferencesProvider;
    this.trackerHelperProvider = trackerHelperProvider;
    this.mailSyncExceptionHandlerProvider = mailSyncExceptionHandlerProvider;
    this.inboxAdDeleterProvider = inboxAdDeleterProvider;
    this.uimInboxAdLoaderProvider = uimInboxAdLoaderProvider;
    this.draftOperationEnqueuerProvider = draftOperationEnqueuerProvider;
    this.searchRequestExecutorProvider = searchRequestExecutorProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.draftRepoProvider = draftRepoProvider;
    this.crashManagerProvider = crashManagerProvider;
    this.messageNotificationManagerProvider = messageNotificationManagerProvider;
    this.virtualFolderSyncsProvider = virtualFolderSyncsProvider;
    this.commandFactoryProvider = commandFactoryProvider;
  }

  @Override
  public MailSyncer get() {
    // Each call invokes all sixteen providers once and returns a new MailSyncer; the arguments
    // must stay in the exact order of the MailSyncer constructor's parameters, since several have
    // the same shape and a swap could still compile only where types happen to match.
    return new MailSyncer(folderProviderClientProvider.get(), mailProviderClientProvider.get(), applicationContextProvider.get(), preferencesProvider.get(), trackerHelperProvider.get(), mailSyncExceptionHandlerProvider.get(), inboxAdDeleterProvider.get(), uimInboxAdLoaderProvider.get(), draftOperationEnqueuerProvider.get(), searchRequestExecutorProvider.get(), featureManagerProvider.get(), draftRepoProvider.get(), crashManagerProvider.get(), messageNotificationManagerProvider.get(), virtualFolderSyncsProvider.get(), commandFactoryProvider.get());
  }

  /**
   * Equivalent to calling the constructor with the same providers in the same order.
   */
  public static MailSyncer_Factory create(
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<Context> applicationContextProvider, Provider<Preferences> preferencesProvider,
      Provider<Tracker> trackerHelperProvider,
      Provider<MailSyncExceptionHandler> mailSyncExceptionHandlerProvider,
      Provider<InboxAdDeleter> inboxAdDeleterProvider,
      Provider<UimInboxAdLoader> uimInboxAdLoaderProvider,
      Provider<DraftOperationEnqueuer> draftOperationEnqueuerProvider,
      Provider<SearchRequestExecutor> searchRequestExecutorProvider,
      Provider<FeatureManager> featureManagerProvider, Provider<DraftRepo> draftRepoProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<MessageNotificationManager> messageNotificationManagerProvider,
      Provider<Map<String, BaseVirtualFolderSync>> virtualFolderSyncsProvider,
      Provider<CommandFactory> commandFactoryProvider) {
    return new MailSyncer_Factory(folderProviderClientProvider, mailProviderClientProvider, applicationContextProvider, preferencesProvider, trackerHelperProvider, mailSyncExceptionHandlerProvider, inboxAdDeleterProvider, uimInboxAdLoaderProvider, draftOperationEnqueuerProvider, searchRequestExecutorProvider, featureManagerProvider, draftRepoProvider, crashManagerProvider, messageNotificationManagerProvider, virtualFolderSyncsProvider, commandFactoryProvider);
  }

  /**
   * The exception handler parameter is typed Object and cast to MailSyncExceptionHandler below, so
   * passing any other type fails only at run time.
   */
  public static MailSyncer newInstance(FolderProviderClient folderProviderClient,
      MailProviderClient mailProviderClient, Context applicationContext, Preferences preferences,
      Tracker trackerHelper, Object mailSyncExceptionHandler,
      InboxAdDeleter inboxAdDeleter, UimInboxAdLoader inboxAdLoader,
      DraftOperationEnqueuer draftOperationEnqueuer, SearchRequestExecutor searchRequestExecutor,
      FeatureManager featureManager, DraftRepo draftRepo, CrashManager crashManager,
      MessageNotificationManager messageNotificationManager,
      Map<String, BaseVirtualFolderSync> virtualFolderSyncs, CommandFactory commandFactory) {
    // The cast throws a ClassCastException if mailSyncExceptionHandler is not a
    // MailSyncExceptionHandler; a null value passes the cast unchanged.
    return new MailSyncer(folderProviderClient, mailProviderClient, applicationContext, preferences, trackerHelper, (MailSyncExceptionHandler) mailSyncExceptionHandler, inboxAdDeleter, inboxAdLoader, draftOperationEnqueuer, searchRequestExecutor, featureManager, draftRepo, crashManager, messageNotificationManager, virtualFolderSyncs, commandFactory);
  }
}

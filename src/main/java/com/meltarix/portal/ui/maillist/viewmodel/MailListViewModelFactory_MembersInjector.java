/*
 * Fills the dependency fields of an already built MailListViewModelFactory through Dagger's
 * MembersInjector contract. The constructor only stores eighteen javax.inject providers, and
 * nothing is resolved until injectMembers runs. That method calls get() on each provider once and
 * hands the result to the matching static inject method, which writes it straight into the
 * target's field. The static setters are public, so a caller that already holds a value can set a
 * single field without this injector. Because the target fields are assigned directly from this
 * package, they must stay non-private in MailListViewModelFactory.
 */
package com.meltarix.portal.ui.maillist.viewmodel;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoader;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.draftsync.DraftRepo;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.stream.AppMessageDispatcher;
import com.meltarix.portal.event.stream.MailSentEventDispatcher;
import com.meltarix.portal.helper.FolderHelperWrapper;
import com.meltarix.portal.tracking.InboxAdTrackerHelper;
import com.meltarix.portal.ui.dialog.DeleteNotUndoableSwipesPreferences;
import com.meltarix.portal.ui.maillist.MailListActionProvider;
import com.meltarix.portal.ui.maillist.view.EndlessScrollDecider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Nothing in this class changes after construction, so one injector can fill any number of
 * MailListViewModelFactory objects. Each injectMembers call asks every provider again rather than
 * reusing values from an earlier call.
 */
public final class MailListViewModelFactory_MembersInjector implements MembersInjector<MailListViewModelFactory> {
  /**
   * Each field is a Provider rather than the dependency itself. This keeps the lookup unresolved
   * until injection time, so building the injector does not build any of the dependencies.
   */
  private final Provider<Context> contextProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<MailListProcessor> mailListProcessorProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<UserActionPerformer> userActionPerformerProvider;

  private final Provider<EndlessScrollDecider> endlessScrollDeciderProvider;

  private final Provider<MailModuleTracker> trackerProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<MailSyncer> mailSyncerProvider;

  private final Provider<AppMessageDispatcher> messageDispatcherProvider;

  private final Provider<MailSentEventDispatcher> mailSentEventDispatcherProvider;

  private final Provider<FolderHelperWrapper> folderHelperWrapperProvider;

  private final Provider<GoogleInboxAdLoader> googleInboxAdLoaderProvider;

  private final Provider<InboxAdTrackerHelper> inboxAdTrackerHelperProvider;

  private final Provider<DraftRepo> draftRepoProvider;

  /**
   * Unlike its neighbours, this field's name does not end in "Provider" beyond the type's own
   * name. It holds a Provider of MailListActionProvider, and injectMembers calls get() on it
   * before assigning the result.
   */
  private final Provider<MailListActionProvider> mailListActionProvider;

  private final Provider<DeleteNotUndoableSwipesPreferences> deleteNotUndoableSwipesPreferencesProvider;

  public MailListViewModelFactory_MembersInjector(Provider<Context> contextProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailListProcessor> mailListProcessorProvider,
      Provider<MailProviderClient> mailProviderClientProvider, Provider<Preferences> preferencesProvider,
      Provider<UserActionPerformer> userActionPerformerProvider,
      Provider<EndlessScrollDecider> endlessScrollDeciderProvider, Provider<MailModuleTracker> trackerProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<MailSyncer> mailSyncerProvider,
      Provider<AppMessageDispatcher> messageDispatcherProvider,
      Provider<MailSentEventDispatcher> mailSentEventDispatcherProvider,
      Provider<FolderHelperWrapper> folderHelperWrapperProvider,
      Provider<GoogleInboxAdLoader> googleInboxAdLoaderProvider,
      Provider<InboxAdTrackerHelper> inboxAdTrackerHelperProvider, Provider<DraftRepo> draftRepoProvider,
      Provider<MailListActionProvider> mailListActionProvider,
      Provider<DeleteNotUndoableSwipesPreferences> deleteNotUndoableSwipesPreferencesProvider) {
    // The arguments are stored without null checks. A null provider only fails later, with a
    // NullPointerException, when injectMembers calls get() on it.
    this.contextProvider = contextProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.mailListProcessorProvider = mailListProcessorProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.preferencesProvider = preferencesProvider;
    this.userActionPerformerProvider = userActionPerformerProvider;
    this.endlessScrollDeciderProvider = endlessScrollDeciderProvider;
    this.trackerProvider = trackerProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.mailSyncerProvider = mailSyncerProvider;
    this.messageDispatcherProvider = messageDispatcherProvider;
    this.mailSentEventDispatcherProvider = mailSentEventDispatcherProvider;
    this.folderHelperWrapperProvider = folderHelperWrapperProvider;
    this.googleInboxAdLoaderProvider = googleInboxAdLoaderProvider;
    this.inboxAdTrackerHelperProvider = inboxAdTrackerHelperProvider;
    this.draftRepoProvider = draftRepoProvider;
    this.mailListActionProvider = mailListActionProvider;
    this.deleteNotUndoableSwipesPreferencesProvider = deleteNotUndoableSwipesPreferencesProvider;
  }

  /**
   * Forwards its arguments to the constructor in the same order. All eighteen parameters have
   * distinct Provider types, so a swapped argument fails to compile instead of wiring the wrong
   * dependency into a field.
   */
  public static MembersInjector<MailListViewModelFactory> create(Provider<Context> contextProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailListProcessor> mailListProcessorProvider,
      Provider<MailProviderClient> mailProviderClientProvider, Provider<Preferences> preferencesProvider,
      Provider<UserActionPerformer> userActionPerformerProvider,
      Provider<EndlessScrollDecider> endlessScrollDeciderProvider, Provider<MailModuleTracker> trackerProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<MailSyncer> mailSyncerProvider,
      Provider<AppMessageDispatcher> messageDispatcherProvider,
      Provider<MailSentEventDispatcher> mailSentEventDispatcherProvider,
      Provider<FolderHelperWrapper> folderHelperWrapperProvider,
      Provider<GoogleInboxAdLoader> googleInboxAdLoaderProvider,
      Provider<InboxAdTrackerHelper> inboxAdTrackerHelperProvider, Provider<DraftRepo> draftRepoProvider,
      Provider<MailListActionProvider> mailListActionProvider,
      Provider<DeleteNotUndoableSwipesPreferences> deleteNotUndoableSwipesPreferencesProvider) {
    return new MailListViewModelFactory_MembersInjector(contextProvider, folderProviderClientProvider, mailListProcessorProvider, mailProviderClientProvider, preferencesProvider, userActionPerformerProvider, endlessScrollDeciderProvider, trackerProvider, rxCommandExecutorProvider, mailSyncerProvider, messageDispatcherProvider, mailSentEventDispatcherProvider, folderHelperWrapperProvider, googleInboxAdLoaderProvider, inboxAdTrackerHelperProvider, draftRepoProvider, mailListActionProvider, deleteNotUndoableSwipesPreferencesProvider);
  }

  /**
   * Runs on an instance whose constructor has already finished. The factory's constructor
   * therefore cannot use any of these fields; they hold their values only after this method
   * returns.
   */
  @Override
  public void injectMembers(MailListViewModelFactory instance) {
    // Providers are resolved one at a time, in declaration order, each just before its assignment.
    // If a get() call throws, the fields set before it keep their new values and the later fields
    // stay as they were, so the instance can be left partly injected.
    injectContext(instance, contextProvider.get());
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectMailListProcessor(instance, mailListProcessorProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectUserActionPerformer(instance, userActionPerformerProvider.get());
    injectEndlessScrollDecider(instance, endlessScrollDeciderProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectMailSyncer(instance, mailSyncerProvider.get());
    injectMessageDispatcher(instance, messageDispatcherProvider.get());
    injectMailSentEventDispatcher(instance, mailSentEventDispatcherProvider.get());
    injectFolderHelperWrapper(instance, folderHelperWrapperProvider.get());
    injectGoogleInboxAdLoader(instance, googleInboxAdLoaderProvider.get());
    injectInboxAdTrackerHelper(instance, inboxAdTrackerHelperProvider.get());
    injectDraftRepo(instance, draftRepoProvider.get());
    injectMailListActionProvider(instance, mailListActionProvider.get());
    injectDeleteNotUndoableSwipesPreferences(instance, deleteNotUndoableSwipesPreferencesProvider.get());
  }

  /**
   * Each static setter writes exactly one field and does nothing else, with no null check. Calling
   * a setter again simply replaces the earlier value.
   */
  public static void injectContext(MailListViewModelFactory instance, Context context) {
    instance.context = context;
  }

  public static void injectFolderProviderClient(MailListViewModelFactory instance,
      FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectMailListProcessor(MailListViewModelFactory instance,
      MailListProcessor mailListProcessor) {
    instance.mailListProcessor = mailListProcessor;
  }

  public static void injectMailProviderClient(MailListViewModelFactory instance,
      MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectPreferences(MailListViewModelFactory instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectUserActionPerformer(MailListViewModelFactory instance,
      UserActionPerformer userActionPerformer) {
    instance.userActionPerformer = userActionPerformer;
  }

  public static void injectEndlessScrollDecider(MailListViewModelFactory instance,
      EndlessScrollDecider endlessScrollDecider) {
    instance.endlessScrollDecider = endlessScrollDecider;
  }

  public static void injectTracker(MailListViewModelFactory instance, MailModuleTracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectRxCommandExecutor(MailListViewModelFactory instance,
      RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  public static void injectMailSyncer(MailListViewModelFactory instance, MailSyncer mailSyncer) {
    instance.mailSyncer = mailSyncer;
  }

  public static void injectMessageDispatcher(MailListViewModelFactory instance,
      AppMessageDispatcher messageDispatcher) {
    instance.messageDispatcher = messageDispatcher;
  }

  public static void injectMailSentEventDispatcher(MailListViewModelFactory instance,
      MailSentEventDispatcher mailSentEventDispatcher) {
    instance.mailSentEventDispatcher = mailSentEventDispatcher;
  }

  public static void injectFolderHelperWrapper(MailListViewModelFactory instance,
      FolderHelperWrapper folderHelperWrapper) {
    instance.folderHelperWrapper = folderHelperWrapper;
  }

  public static void injectGoogleInboxAdLoader(MailListViewModelFactory instance,
      GoogleInboxAdLoader googleInboxAdLoader) {
    instance.googleInboxAdLoader = googleInboxAdLoader;
  }

  public static void injectInboxAdTrackerHelper(MailListViewModelFactory instance,
      InboxAdTrackerHelper inboxAdTrackerHelper) {
    instance.inboxAdTrackerHelper = inboxAdTrackerHelper;
  }

  public static void injectDraftRepo(MailListViewModelFactory instance, DraftRepo draftRepo) {
    instance.draftRepo = draftRepo;
  }

  /**
   * Receives the resolved MailListActionProvider value, not the Provider kept in the injector
   * field of the same name.
   */
  public static void injectMailListActionProvider(MailListViewModelFactory instance,
      MailListActionProvider mailListActionProvider) {
    instance.mailListActionProvider = mailListActionProvider;
  }

  public static void injectDeleteNotUndoableSwipesPreferences(MailListViewModelFactory instance,
      DeleteNotUndoableSwipesPreferences deleteNotUndoableSwipesPreferences) {
    // This is the last assignment that injectMembers makes. Once it returns, all eighteen fields
    // of the instance have been written in the order of the calls above.
    instance.deleteNotUndoableSwipesPreferences = deleteNotUndoableSwipesPreferences;
  }
}

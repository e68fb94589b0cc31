/*
 * Fills fifteen injected fields of SearchMailActivity for Dagger. create and the constructor only
 * store one provider per field; injectMembers then reads every provider once and hands each value
 * to a static setter that assigns the field directly, in the order the fields are listed. Each
 * setter carries an InjectedFieldSignature naming the field it writes and can also be called on
 * its own to replace a single field.
 */
package com.meltarix.portal.ui.search;

import com.meltarix.portal.android.mail.compose.ui.dialog.AttachmentsPreviewMailListPreferences;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogRepo;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.ui.dialog.ConfirmDeletePreferences;
import com.meltarix.portal.ui.maillist.MailListActionProvider;
import com.meltarix.portal.ui.maillist.view.ActionModeMenuActions;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class SearchMailActivity_MembersInjector implements MembersInjector<SearchMailActivity> {
  /**
   * One provider per injected field; nothing is read from them until injectMembers runs.
   */
  private final Provider<MailProviderClient> mailProviderClientProvider;
  private final Provider<AccountProviderClient> accountProviderClientProvider;
  /**
   * Feeds the field named commonTracker, of type Tracker, while mailModuleTrackerProvider feeds a
   * separate MailModuleTracker field.
   */
  private final Provider<Tracker> commonTrackerProvider;
  private final Provider<MailModuleTracker> mailModuleTrackerProvider;
  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;
  private final Provider<ContactBadgeHelper> contactBadgeHelperProvider;
  private final Provider<FeatureManager> featureManagerProvider;
  private final Provider<ActionModeMenuActions> actionModeMenuActionsProvider;
  /**
   * Provides the FolderNameExtractor that builds each search hit's folder label, with the account
   * address prefixed when several accounts exist.
   */
  private final Provider<FolderNameExtractor> folderNameExtractorProvider;
  /**
   * Provides the factory that builds SearchActivityViewModel, the source of the screen's search
   * results, suggestions and loading state.
   */
  private final Provider<SearchActivityViewModelFactory> searchActivityViewModelFactoryProvider;
  private final Provider<TrustedDialogRepo> trustedDialogRepoProvider;
  private final Provider<MailListActionProvider> mailListActionProviderProvider;
  private final Provider<ConfirmDeletePreferences> confirmDeletePreferencesProvider;
  private final Provider<AttachmentsPreviewMailListPreferences> attachmentsPreviewMailListPreferencesProvider;
  /**
   * Last in field order, so injectMembers reads this provider after all the others.
   */
  private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;

  /**
   * The argument order matches the field order, and the constructor keeps the providers without
   * calling them.
   */
  public SearchMailActivity_MembersInjector(Provider<MailProviderClient> mailProviderClientProvider, Provider<AccountProviderClient> accountProviderClientProvider, Provider<Tracker> commonTrackerProvider, Provider<MailModuleTracker> mailModuleTrackerProvider, Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider, Provider<ContactBadgeHelper> contactBadgeHelperProvider, Provider<FeatureManager> featureManagerProvider, Provider<ActionModeMenuActions> actionModeMenuActionsProvider, Provider<FolderNameExtractor> folderNameExtractorProvider, Provider<SearchActivityViewModelFactory> searchActivityViewModelFactoryProvider, Provider<TrustedDialogRepo> trustedDialogRepoProvider, Provider<MailListActionProvider> mailListActionProviderProvider, Provider<ConfirmDeletePreferences> confirmDeletePreferencesProvider, Provider<AttachmentsPreviewMailListPreferences> attachmentsPreviewMailListPreferencesProvider, Provider<AttachmentProviderClient> attachmentProviderClientProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.commonTrackerProvider = commonTrackerProvider;
    this.mailModuleTrackerProvider = mailModuleTrackerProvider;
    this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
    this.contactBadgeHelperProvider = contactBadgeHelperProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.actionModeMenuActionsProvider = actionModeMenuActionsProvider;
    this.folderNameExtractorProvider = folderNameExtractorProvider;
    this.searchActivityViewModelFactoryProvider = searchActivityViewModelFactoryProvider;
    this.trustedDialogRepoProvider = trustedDialogRepoProvider;
    this.mailListActionProviderProvider = mailListActionProviderProvider;
    this.confirmDeletePreferencesProvider = confirmDeletePreferencesProvider;
    this.attachmentsPreviewMailListPreferencesProvider = attachmentsPreviewMailListPreferencesProvider;
    this.attachmentProviderClientProvider = attachmentProviderClientProvider;
  }

  /**
   * Returns a new injector over the same fifteen providers and reads none of them.
   */
  public static MembersInjector<SearchMailActivity> create(Provider<MailProviderClient> mailProviderClientProvider, Provider<AccountProviderClient> accountProviderClientProvider, Provider<Tracker> commonTrackerProvider, Provider<MailModuleTracker> mailModuleTrackerProvider, Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider, Provider<ContactBadgeHelper> contactBadgeHelperProvider, Provider<FeatureManager> featureManagerProvider, Provider<ActionModeMenuActions> actionModeMenuActionsProvider, Provider<FolderNameExtractor> folderNameExtractorProvider, Provider<SearchActivityViewModelFactory> searchActivityViewModelFactoryProvider, Provider<TrustedDialogRepo> trustedDialogRepoProvider, Provider<MailListActionProvider> mailListActionProviderProvider, Provider<ConfirmDeletePreferences> confirmDeletePreferencesProvider, Provider<AttachmentsPreviewMailListPreferences> attachmentsPreviewMailListPreferencesProvider, Provider<AttachmentProviderClient> attachmentProviderClientProvider) {
    return new SearchMailActivity_MembersInjector(mailProviderClientProvider, accountProviderClientProvider, commonTrackerProvider, mailModuleTrackerProvider, persistentCommandEnqueuerProvider, contactBadgeHelperProvider, featureManagerProvider, actionModeMenuActionsProvider, folderNameExtractorProvider, searchActivityViewModelFactoryProvider, trustedDialogRepoProvider, mailListActionProviderProvider, confirmDeletePreferencesProvider, attachmentsPreviewMailListPreferencesProvider, attachmentProviderClientProvider);
  }

  /**
   * Injecting the same activity again reads every provider again and overwrites every field.
   */
  @Override
  public void injectMembers(SearchMailActivity instance) {
    // Each get happens here, once per injected activity, so a provider that creates new objects
    // gives every activity its own.
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    // The providers run in field order, so any side effect of creating one value happens before
    // the next field is set.
    injectCommonTracker(instance, commonTrackerProvider.get());
    injectMailModuleTracker(instance, mailModuleTrackerProvider.get());
    injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    injectContactBadgeHelper(instance, contactBadgeHelperProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
    injectActionModeMenuActions(instance, actionModeMenuActionsProvider.get());
    injectFolderNameExtractor(instance, folderNameExtractorProvider.get());
    injectSearchActivityViewModelFactory(instance, searchActivityViewModelFactoryProvider.get());
    injectTrustedDialogRepo(instance, trustedDialogRepoProvider.get());
    injectMailListActionProvider(instance, mailListActionProviderProvider.get());
    injectConfirmDeletePreferences(instance, confirmDeletePreferencesProvider.get());
    injectAttachmentsPreviewMailListPreferences(instance, attachmentsPreviewMailListPreferencesProvider.get());
    // Nothing here checks for null, so a field stays non-null only if its provider returned a
    // non-null value.
    injectAttachmentProviderClient(instance, attachmentProviderClientProvider.get());
  }

  /**
   * The signature names the field this setter writes, and that field must be visible to this class
   * because it is assigned directly.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.search.SearchMailActivity.mailProviderClient")
  public static void injectMailProviderClient(SearchMailActivity instance, MailProviderClient mailProviderClient) {
    // A plain field write that replaces whatever value the activity held before.
    instance.mailProviderClient = mailProviderClient;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.search.SearchMailActivity.accountProviderClient")
  public static void injectAccountProviderClient(SearchMailActivity instance, AccountProviderClient accountProviderClient) {
    // Like every setter here, it reads no provider and only stores the value passed in.
    instance.accountProviderClient = accountProviderClient;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.search.SearchMailActivity.commonTracker")
  public static void injectCommonTracker(SearchMailActivity instance, Tracker commonTracker) {
    // The Tracker goes into commonTracker, kept apart from the mailModuleTracker field that is
    // filled next.
    instance.commonTracker = commonTracker;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.search.SearchMailActivity.mailModuleTracker")
  public static void injectMailModuleTracker(SearchMailActivity instance, MailModuleTracker mailModuleTracker) {
    instance.mailModuleTracker = mailModuleTracker;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.search.SearchMailActivity.persistentCommandEnqueuer")
  public static void injectPersistentCommandEnqueuer(SearchMailActivity instance, PersistentCommandEnqueuer persistentCommandEnqueuer) {
    instance.persistentCommandEnqueuer = persistentCommandEnqueuer;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.search.SearchMailActivity.contactBadgeHelper")
  public static void injectContactBadgeHelper(SearchMailActivity instance, ContactBadgeHelper contactBadgeHelper) {
    instance.contactBadgeHelper = contactBadgeHelper;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.search.SearchMailActivity.featureManager")
  public static void injectFeatureManager(SearchMailActivity instance, FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.search.SearchMailActivity.actionModeMenuActions")
  public static void injectActionModeMenuActions(SearchMailActivity instance, ActionModeMenuActions actionModeMenuActions) {
    instance.actionModeMenuActions = actionModeMenuActions;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.search.SearchMailActivity.folderNameExtractor")
  public static void injectFolderNameExtractor(SearchMailActivity instance, FolderNameExtractor folderNameExtractor) {
    // From here on, the activity can turn a hit's folder and account ids into its label through
    // extractFromIds.
    instance.folderNameExtractor = folderNameExtractor;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.search.SearchMailActivity.searchActivityViewModelFactory")
  public static void injectSearchActivityViewModelFactory(SearchMailActivity instance, SearchActivityViewModelFactory searchActivityViewModelFactory) {
    // The activity holds the factory rather than the view model, which is built only when the
    // factory's create is asked for SearchActivityViewModel.
    instance.searchActivityViewModelFactory = searchActivityViewModelFactory;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.search.SearchMailActivity.trustedDialogRepo")
  public static void injectTrustedDialogRepo(SearchMailActivity instance, TrustedDialogRepo trustedDialogRepo) {
    instance.trustedDialogRepo = trustedDialogRepo;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.search.SearchMailActivity.mailListActionProvider")
  public static void injectMailListActionProvider(SearchMailActivity instance, MailListActionProvider mailListActionProvider) {
    instance.mailListActionProvider = mailListActionProvider;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.search.SearchMailActivity.confirmDeletePreferences")
  public static void injectConfirmDeletePreferences(SearchMailActivity instance, ConfirmDeletePreferences confirmDeletePreferences) {
    instance.confirmDeletePreferences = confirmDeletePreferences;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.search.SearchMailActivity.attachmentsPreviewMailListPreferences")
  public static void injectAttachmentsPreviewMailListPreferences(SearchMailActivity instance, AttachmentsPreviewMailListPreferences attachmentsPreviewMailListPreferences) {
    instance.attachmentsPreviewMailListPreferences = attachmentsPreviewMailListPreferences;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.search.SearchMailActivity.attachmentProviderClient")
  public static void injectAttachmentProviderClient(SearchMailActivity instance, AttachmentProviderClient attachmentProviderClient) {
    // The last write of injectMembers; once it returns, all fifteen fields hold the values read in
    // this run.
    instance.attachmentProviderClient = attachmentProviderClient;
  }
}

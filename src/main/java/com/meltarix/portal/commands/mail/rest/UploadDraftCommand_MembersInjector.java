/*
 * Fills the injected fields of an UploadDraftCommand from ten providers. The constructor and
 * create only keep the providers, and nothing is resolved before injectMembers runs. injectMembers
 * calls each provider's get() once per call and writes the result into the matching field of the
 * given command. Each static inject method sets one field and can also be called on its own when
 * the value is already at hand. The command's fields are assigned directly, so they must stay
 * visible to this package.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;
import android.text.TextUtils;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.types.MailSyncState;
import com.meltarix.portal.calculation.MailSizeCalculator;
import com.meltarix.portal.core.exception.CachedFilesMissingException;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.core.restmail.MailAccountQuota;
import com.meltarix.portal.core.restmail.QuotaExceededException;
import com.meltarix.portal.core.restmail.RestMailMessage;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.AttachmentHelper;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.model.ComposeAttachment;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.responses.RestMessageHeaderResponse;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.MailTrackerSections;
import dagger.MembersInjector;
import java.io.FileNotFoundException;
import java.net.HttpURLConnection;
import java.util.List;
import javax.inject.Inject;
import javax.inject.Provider;
import retrofit2.Response;
import timber.log.Timber;


public final class UploadDraftCommand_MembersInjector implements MembersInjector<UploadDraftCommand> {
  /**
   * Supplies the Context that ends up in the command's context field.
   */
  private final Provider<Context> contextProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;

  /**
   * Supplies the MailSizeCalculator for the command's mailSizeCalculator field.
   */
  private final Provider<MailSizeCalculator> mailSizeCalculatorProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * Its get() yields a MailRefresherProvider object, which becomes the command's
   * mailRefresherProvider field. The word Provider in that field name belongs to the stored type,
   * not to this javax wrapper.
   */
  private final Provider<MailRefresherProvider> mailRefresherProvider;

  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  /**
   * Works the same way: get() yields the MailCommunicatorProvider that is stored in the command's
   * communicatorProvider field.
   */
  private final Provider<MailCommunicatorProvider> communicatorProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  /**
   * Its get() yields the Tracker that is written to the command's trackerHelper field, although
   * the names differ.
   */
  private final Provider<Tracker> trackerHelperProvider;

  /**
   * Only stores the providers and calls none of them, so a dependency that cannot be built only
   * shows up once injectMembers runs.
   */
  public UploadDraftCommand_MembersInjector(Provider<Context> contextProvider, Provider<FolderProviderClient> folderProviderClientProvider, Provider<AttachmentProviderClient> attachmentProviderClientProvider, Provider<MailSizeCalculator> mailSizeCalculatorProvider, Provider<Preferences> preferencesProvider, Provider<MailRefresherProvider> mailRefresherProvider, Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider, Provider<MailCommunicatorProvider> communicatorProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<Tracker> trackerHelperProvider) {
    this.contextProvider = contextProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.attachmentProviderClientProvider = attachmentProviderClientProvider;
    this.mailSizeCalculatorProvider = mailSizeCalculatorProvider;
    this.preferencesProvider = preferencesProvider;
    this.mailRefresherProvider = mailRefresherProvider;
    this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
    this.communicatorProvider = communicatorProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.trackerHelperProvider = trackerHelperProvider;
  }

  /**
   * Static factory with the same effect as the constructor; each call returns a new injector. The
   * arguments are in the same order as the constructor's.
   */
  public static MembersInjector<UploadDraftCommand> create(Provider<Context> contextProvider, Provider<FolderProviderClient> folderProviderClientProvider, Provider<AttachmentProviderClient> attachmentProviderClientProvider, Provider<MailSizeCalculator> mailSizeCalculatorProvider, Provider<Preferences> preferencesProvider, Provider<MailRefresherProvider> mailRefresherProvider, Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider, Provider<MailCommunicatorProvider> communicatorProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<Tracker> trackerHelperProvider) {
    return new UploadDraftCommand_MembersInjector(contextProvider, folderProviderClientProvider, attachmentProviderClientProvider, mailSizeCalculatorProvider, preferencesProvider, mailRefresherProvider, persistentCommandEnqueuerProvider, communicatorProvider, mailProviderClientProvider, trackerHelperProvider);
  }

  /**
   * Every call asks each provider again, so two injected commands may share objects or not,
   * depending on how each provider is bound.
   */
  @Override
  public void injectMembers(UploadDraftCommand instance) {
    // Fields are written in this fixed order, context first and tracker last, and any earlier
    // value is overwritten. If a provider throws, the fields before it are already set and the
    // later ones keep their old values.
    injectContext(instance, contextProvider.get());
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectAttachmentProviderClient(instance, attachmentProviderClientProvider.get());
    injectMailSizeCalculator(instance, mailSizeCalculatorProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectMailRefresherProvider(instance, mailRefresherProvider.get());
    injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    injectCommunicatorProvider(instance, communicatorProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectTrackerHelper(instance, trackerHelperProvider.get());
  }

  /**
   * A plain field write with no null check; the static inject methods below work the same way for
   * their own field.
   */
  public static void injectContext(UploadDraftCommand instance, Context context) {
    instance.context = context;
  }

  public static void injectFolderProviderClient(UploadDraftCommand instance, FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectAttachmentProviderClient(UploadDraftCommand instance, AttachmentProviderClient attachmentProviderClient) {
    instance.attachmentProviderClient = attachmentProviderClient;
  }

  public static void injectMailSizeCalculator(UploadDraftCommand instance, MailSizeCalculator mailSizeCalculator) {
    instance.mailSizeCalculator = mailSizeCalculator;
  }

  public static void injectPreferences(UploadDraftCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  /**
   * Stores the MailRefresherProvider object itself, not a javax Provider.
   */
  public static void injectMailRefresherProvider(UploadDraftCommand instance, MailRefresherProvider mailRefresherProvider) {
    instance.mailRefresherProvider = mailRefresherProvider;
  }

  public static void injectPersistentCommandEnqueuer(UploadDraftCommand instance, PersistentCommandEnqueuer persistentCommandEnqueuer) {
    instance.persistentCommandEnqueuer = persistentCommandEnqueuer;
  }

  public static void injectCommunicatorProvider(UploadDraftCommand instance, MailCommunicatorProvider communicatorProvider) {
    instance.communicatorProvider = communicatorProvider;
  }

  public static void injectMailProviderClient(UploadDraftCommand instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  /**
   * Writes the command's trackerHelper field, which holds the Tracker.
   */
  public static void injectTrackerHelper(UploadDraftCommand instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }
}

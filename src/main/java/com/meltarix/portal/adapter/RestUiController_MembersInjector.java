/*
 * Fills the dependency fields of an already built RestUiController. Eight Providers are handed in
 * once, through the constructor or create. Each injectMembers call asks every Provider for a value
 * and writes it into the matching field through a static setter. The setters assign the
 * controller's fields directly, which compiles only because those fields are not private and both
 * classes share a package. Whether two injections share objects depends on each Provider, not on
 * this class.
 */
package com.meltarix.portal.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.text.TextUtils;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.ads.AdController;
import com.meltarix.portal.ads.inboxad.InboxAdDbInserter;
import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.android.mail.types.MailSyncState;
import com.meltarix.portal.database.MailProviderBatchOperation;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.helper.FolderHelper;
import com.meltarix.portal.helper.TrustedIconUtils;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.model.TrustedIconUrl;
import com.meltarix.portal.network.responses.RestFolderResponse;
import com.meltarix.portal.network.responses.RestMessageHeaderResponse;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.foldermanagement.FolderManagementRepo;
import com.meltarix.portal.ui.utils.FolderListPersister;
import com.meltarix.portal.util.DefaultHashMap;
import dagger.MembersInjector;
import de.web.mobile.android.mail.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;
import javax.inject.Inject;
import javax.inject.Provider;
import timber.log.Timber;


public final class RestUiController_MembersInjector implements MembersInjector<RestUiController> {
  /**
   * One Provider per injected field. They are kept rather than resolved here, so no dependency is
   * created until injectMembers runs.
   */
  private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;

  private final Provider<MailModuleTracker> trackerHelperProvider;

  private final Provider<MailApplication> mailApplicationProvider;

  private final Provider<InboxAdDbInserter> inboxAdDbInserterProvider;

  private final Provider<FolderManagementRepo> folderManagementRepoProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<FolderListPersister> folderListPersisterProvider;

  /**
   * Stores the Providers without calling them. The argument order matches create and must line up
   * with the field each Provider feeds.
   */
  public RestUiController_MembersInjector(Provider<AttachmentProviderClient> attachmentProviderClientProvider, Provider<MailModuleTracker> trackerHelperProvider, Provider<MailApplication> mailApplicationProvider, Provider<InboxAdDbInserter> inboxAdDbInserterProvider, Provider<FolderManagementRepo> folderManagementRepoProvider, Provider<FolderProviderClient> folderProviderClientProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<FolderListPersister> folderListPersisterProvider) {
    this.attachmentProviderClientProvider = attachmentProviderClientProvider;
    this.trackerHelperProvider = trackerHelperProvider;
    this.mailApplicationProvider = mailApplicationProvider;
    this.inboxAdDbInserterProvider = inboxAdDbInserterProvider;
    this.folderManagementRepoProvider = folderManagementRepoProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.folderListPersisterProvider = folderListPersisterProvider;
  }

  /**
   * Static entry point that just calls the constructor, passing the Providers on in the same
   * order.
   */
  public static MembersInjector<RestUiController> create(Provider<AttachmentProviderClient> attachmentProviderClientProvider, Provider<MailModuleTracker> trackerHelperProvider, Provider<MailApplication> mailApplicationProvider, Provider<InboxAdDbInserter> inboxAdDbInserterProvider, Provider<FolderManagementRepo> folderManagementRepoProvider, Provider<FolderProviderClient> folderProviderClientProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<FolderListPersister> folderListPersisterProvider) {
    return new RestUiController_MembersInjector(attachmentProviderClientProvider, trackerHelperProvider, mailApplicationProvider, inboxAdDbInserterProvider, folderManagementRepoProvider, folderProviderClientProvider, mailProviderClientProvider, folderListPersisterProvider);
  }

  /**
   * Resolves each Provider once per call, in field order, and stores the result. Injecting the
   * same controller twice overwrites every field with fresh Provider results. A Provider that
   * throws stops the run: the fields before it stay set and the rest stay untouched.
   */
  @Override
  public void injectMembers(RestUiController instance) {
    // The order here only decides which setter runs first. No setter reads another field, so
    // reordering changes nothing but the point where a throwing Provider stops the run.
    injectAttachmentProviderClient(instance, attachmentProviderClientProvider.get());
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectMailApplication(instance, mailApplicationProvider.get());
    injectInboxAdDbInserter(instance, inboxAdDbInserterProvider.get());
    injectFolderManagementRepo(instance, folderManagementRepoProvider.get());
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectFolderListPersister(instance, folderListPersisterProvider.get());
  }

  /**
   * One static setter per field, each a single assignment that replaces the old value, null
   * included. Being static, each can set one field without building an injector.
   */
  public static void injectAttachmentProviderClient(RestUiController instance, AttachmentProviderClient attachmentProviderClient) {
    instance.attachmentProviderClient = attachmentProviderClient;
  }

  public static void injectTrackerHelper(RestUiController instance, MailModuleTracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectMailApplication(RestUiController instance, MailApplication mailApplication) {
    instance.mailApplication = mailApplication;
  }

  public static void injectInboxAdDbInserter(RestUiController instance, InboxAdDbInserter inboxAdDbInserter) {
    instance.inboxAdDbInserter = inboxAdDbInserter;
  }

  public static void injectFolderManagementRepo(RestUiController instance, FolderManagementRepo folderManagementRepo) {
    instance.folderManagementRepo = folderManagementRepo;
  }

  public static void injectFolderProviderClient(RestUiController instance, FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectMailProviderClient(RestUiController instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  /**
   * This is the last field set. A new dependency needs a field, a constructor parameter, a create
   * parameter, a setter and a call in injectMembers, all in the same position.
   */
  public static void injectFolderListPersister(RestUiController instance, FolderListPersister folderListPersister) {
    instance.folderListPersister = folderListPersister;
  }
}

/*
 * Builds OperationEnqueuer instances for the Dagger graph by constructor injection. The seven
 * providers are stored when the factory is made and are only resolved inside get(). Each get()
 * call resolves all seven in the declared order and passes the results to newInstance, which calls
 * the OperationEnqueuer constructor. create and the public constructor do the same job, and
 * newInstance lets a caller that already holds the dependencies skip the providers. No state is
 * kept between get() calls beyond what the providers themselves keep.
 */
package com.meltarix.portal.service;

import android.content.Intent;
import android.database.Cursor;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.mail.operationqueue.OperationQueue;
import com.meltarix.portal.android.mail.operationqueue.OperationQueueException;
import com.meltarix.portal.core.Flag;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.orm.MailConverter;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.model.MessageType;
import com.meltarix.portal.queue.MailOperationFactory;
import com.meltarix.portal.queue.delete.DeleteMailsOperationData;
import com.meltarix.portal.queue.draftupload.UploadDraftOperationData;
import com.meltarix.portal.queue.emptyfolder.EmptyFolderOperationData;
import com.meltarix.portal.queue.listfolders.ListFoldersOperationData;
import com.meltarix.portal.queue.move.MoveMailsOperationData;
import com.meltarix.portal.queue.refreshfolder.RefreshFolderOperationData;
import com.meltarix.portal.queue.setflag.SetFlagOperationData;
import com.meltarix.portal.queue.setspam.SetSpamOperationData;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb;
import dagger.internal.Factory;
import javax.inject.Provider;
import timber.log.Timber;


public final class OperationEnqueuer_Factory implements Factory<OperationEnqueuer> {
  /**
   * Kept unresolved; get() asks it for a MailProviderClient each time an OperationEnqueuer is
   * built.
   */
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<ConversionHelper> conversionHelperProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  /**
   * Supplies the MailOperationFactory, which reaches the OperationEnqueuer constructor as its
   * fifth argument, named factory.
   */
  private final Provider<MailOperationFactory> factoryProvider;

  private final Provider<OperationQueue> queueProvider;

  private final Provider<CrashManager> crashManagerProvider;

  /**
   * Only stores the providers; nothing is resolved here, so creating the factory touches no
   * dependency.
   */
  public OperationEnqueuer_Factory(Provider<MailProviderClient> mailProviderClientProvider, Provider<Preferences> preferencesProvider, Provider<ConversionHelper> conversionHelperProvider, Provider<FolderProviderClient> folderProviderClientProvider, Provider<MailOperationFactory> factoryProvider, Provider<OperationQueue> queueProvider, Provider<CrashManager> crashManagerProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.preferencesProvider = preferencesProvider;
    this.conversionHelperProvider = conversionHelperProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.factoryProvider = factoryProvider;
    this.queueProvider = queueProvider;
    this.crashManagerProvider = crashManagerProvider;
  }

  @Override
  public OperationEnqueuer get() {
    // Resolves the providers in argument order, mail client first and crash manager last, and
    // always builds a new OperationEnqueuer. Whether the dependencies themselves are shared or new
    // is decided by the providers, not by this method.
    return newInstance(mailProviderClientProvider.get(), preferencesProvider.get(), conversionHelperProvider.get(), folderProviderClientProvider.get(), factoryProvider.get(), queueProvider.get(), crashManagerProvider.get());
  }

  /**
   * Static entry point for wiring code; it does the same as calling the constructor.
   */
  public static OperationEnqueuer_Factory create(Provider<MailProviderClient> mailProviderClientProvider, Provider<Preferences> preferencesProvider, Provider<ConversionHelper> conversionHelperProvider, Provider<FolderProviderClient> folderProviderClientProvider, Provider<MailOperationFactory> factoryProvider, Provider<OperationQueue> queueProvider, Provider<CrashManager> crashManagerProvider) {
    return new OperationEnqueuer_Factory(mailProviderClientProvider, preferencesProvider, conversionHelperProvider, folderProviderClientProvider, factoryProvider, queueProvider, crashManagerProvider);
  }

  /**
   * The argument order must match the OperationEnqueuer constructor exactly, because all seven
   * parameters are passed through by position.
   */
  public static OperationEnqueuer newInstance(MailProviderClient mailProviderClient, Preferences preferences, ConversionHelper conversionHelper, FolderProviderClient folderProviderClient, MailOperationFactory factory, OperationQueue queue, CrashManager crashManager) {
    return new OperationEnqueuer(mailProviderClient, preferences, conversionHelper, folderProviderClient, factory, queue, crashManager);
  }
}

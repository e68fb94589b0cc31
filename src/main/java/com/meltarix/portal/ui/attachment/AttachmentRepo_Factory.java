/*
 * Dagger factory that builds AttachmentRepo from five providers: the injection graph calls create
 * once to wrap the providers, then get each time an AttachmentRepo is needed. get asks every
 * provider for a value and hands the values to newInstance, which calls the AttachmentRepo
 * constructor directly. This class keeps no instance of its own, so each get returns a new
 * repository. The provider fields are fixed at construction.
 */
package com.meltarix.portal.ui.attachment;

import com.meltarix.portal.android.database.dao.AttachmentDao;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.commands.mail.rest.MailViewAttachmentNetworkExecutor;
import com.meltarix.portal.ui.attachment.preview.PgpKeyImport;
import com.meltarix.portal.ui.attachment.preview.SaveAttachmentToFile;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AttachmentRepo_Factory implements Factory<AttachmentRepo> {
  private final Provider<AttachmentDao> attachmentDaoProvider;
  private final Provider<CommandFactory> commandFactoryProvider;
  private final Provider<SaveAttachmentToFile> saveAttachmentToFileProvider;
  private final Provider<MailViewAttachmentNetworkExecutor> networkExecutorProvider;
  private final Provider<PgpKeyImport> pgpKeyImportProvider;

  public AttachmentRepo_Factory(Provider<AttachmentDao> attachmentDaoProvider, Provider<CommandFactory> commandFactoryProvider, Provider<SaveAttachmentToFile> saveAttachmentToFileProvider, Provider<MailViewAttachmentNetworkExecutor> networkExecutorProvider, Provider<PgpKeyImport> pgpKeyImportProvider) {
    this.attachmentDaoProvider = attachmentDaoProvider;
    this.commandFactoryProvider = commandFactoryProvider;
    this.saveAttachmentToFileProvider = saveAttachmentToFileProvider;
    this.networkExecutorProvider = networkExecutorProvider;
    this.pgpKeyImportProvider = pgpKeyImportProvider;
  }

  @Override
  public AttachmentRepo get() {
    // Each call fetches all five dependencies again and passes them in the constructor's parameter
    // order; if the AttachmentRepo constructor gains, loses or reorders parameters, this call,
    // create and newInstance must change with it.
    return newInstance(attachmentDaoProvider.get(), commandFactoryProvider.get(), saveAttachmentToFileProvider.get(), networkExecutorProvider.get(), pgpKeyImportProvider.get());
  }

  public static AttachmentRepo_Factory create(Provider<AttachmentDao> attachmentDaoProvider, Provider<CommandFactory> commandFactoryProvider, Provider<SaveAttachmentToFile> saveAttachmentToFileProvider, Provider<MailViewAttachmentNetworkExecutor> networkExecutorProvider, Provider<PgpKeyImport> pgpKeyImportProvider) {
    return new AttachmentRepo_Factory(attachmentDaoProvider, commandFactoryProvider, saveAttachmentToFileProvider, networkExecutorProvider, pgpKeyImportProvider);
  }

  /**
   * Builds the repository without providers, for callers that already hold the dependencies.
   */
  public static AttachmentRepo newInstance(AttachmentDao attachmentDao, CommandFactory commandFactory, SaveAttachmentToFile saveAttachmentToFile, MailViewAttachmentNetworkExecutor networkExecutor, PgpKeyImport pgpKeyImport) {
    return new AttachmentRepo(attachmentDao, commandFactory, saveAttachmentToFile, networkExecutor, pgpKeyImport);
  }
}

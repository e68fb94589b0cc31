/*
 * Members injector for UploadQueueRetryingJob that keeps one provider for the transfer queue
 * helper and one for the auto-upload manager. injectMembers takes a value from each provider and
 * stores it straight into the job's package-private fields. create and the static per-field
 * setters give a component the same operations without holding an injector instance.
 */
package com.meltarix.portal.android.onlinestorage.jobs;

import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadQueueRetryingJob_MembersInjector implements MembersInjector<UploadQueueRetryingJob> {
  private final Provider<TransferQueueHelper> transferQueueHelperProvider;

  private final Provider<AutoUploadManager> autoUploadManagerProvider;

  public UploadQueueRetryingJob_MembersInjector(
      Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider) {
    this.transferQueueHelperProvider = transferQueueHelperProvider;
    this.autoUploadManagerProvider = autoUploadManagerProvider;
  }

  public static MembersInjector<UploadQueueRetryingJob> create(
      Provider<TransferQueueHelper> transferQueueHelperProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider) {
    return new UploadQueueRetryingJob_MembersInjector(transferQueueHelperProvider, autoUploadManagerProvider);
  }

  @Override
  public void injectMembers(UploadQueueRetryingJob instance) {
    // The queue helper is set before the auto-upload manager, and both are read from their
    // providers again on each call.
    injectTransferQueueHelper(instance, transferQueueHelperProvider.get());
    injectAutoUploadManager(instance, autoUploadManagerProvider.get());
  }

  public static void injectTransferQueueHelper(UploadQueueRetryingJob instance,
      TransferQueueHelper transferQueueHelper) {
    // A direct field write, so this class has to sit in the job's package.
    instance.transferQueueHelper = transferQueueHelper;
  }

  public static void injectAutoUploadManager(UploadQueueRetryingJob instance,
      AutoUploadManager autoUploadManager) {
    instance.autoUploadManager = autoUploadManager;
  }
}

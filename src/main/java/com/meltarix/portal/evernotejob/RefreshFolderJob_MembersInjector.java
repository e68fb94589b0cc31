/*
 * Fills three fields of a RefreshFolderJob once it has been built: the mail refresher provider,
 * the operation queue and the crash manager. The providers are stored at construction and queried
 * only inside injectMembers, one get per field in that order. Each public static setter assigns a
 * single field from a value the caller already has.
 */
package com.meltarix.portal.evernotejob;

import com.meltarix.portal.android.mail.operationqueue.OperationQueue;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import com.meltarix.portal.trackingcrashes.CrashManager;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for RefreshFolderJob: sets its injected fields. */
public final class RefreshFolderJob_MembersInjector implements MembersInjector<RefreshFolderJob> {
  private final Provider<MailRefresherProvider> mailRefresherProviderProvider;

  private final Provider<OperationQueue> operationQueueProvider;

  private final Provider<CrashManager> crashManagerProvider;

  /**
   * Only stores references and calls no provider yet, so building the injector does not resolve
   * any dependency.
   */
  public RefreshFolderJob_MembersInjector(Provider<MailRefresherProvider> mailRefresherProviderProvider, Provider<OperationQueue> operationQueueProvider, Provider<CrashManager> crashManagerProvider) {
    this.mailRefresherProviderProvider = mailRefresherProviderProvider;
    this.operationQueueProvider = operationQueueProvider;
    this.crashManagerProvider = crashManagerProvider;
  }

  public static MembersInjector<RefreshFolderJob> create(Provider<MailRefresherProvider> mailRefresherProviderProvider, Provider<OperationQueue> operationQueueProvider, Provider<CrashManager> crashManagerProvider) {
    return new RefreshFolderJob_MembersInjector(mailRefresherProviderProvider, operationQueueProvider, crashManagerProvider);
  }

  @Override
  public void injectMembers(RefreshFolderJob instance) {
    // The job has all three fields set once this method returns normally; a provider that throws
    // stops the remaining assignments.
    injectMailRefresherProvider(instance, mailRefresherProviderProvider.get());
    injectOperationQueue(instance, operationQueueProvider.get());
    injectCrashManager(instance, crashManagerProvider.get());
  }

  public static void injectMailRefresherProvider(RefreshFolderJob instance, MailRefresherProvider mailRefresherProvider) {
    instance.mailRefresherProvider = mailRefresherProvider;
  }

  public static void injectOperationQueue(RefreshFolderJob instance, OperationQueue operationQueue) {
    instance.operationQueue = operationQueue;
  }

  public static void injectCrashManager(RefreshFolderJob instance, CrashManager crashManager) {
    instance.crashManager = crashManager;
  }
}

/*
 * Supplies MailOperationQueueModuleAdapter, whose only dependency is a CrashManager. The factory
 * stores the provider, and get() reads it afresh on each call and passes the result to
 * newInstance, which constructs a new adapter. The factory never holds an adapter itself. create()
 * builds a new factory every time, unlike the no-argument factories that share one holder
 * instance.
 */
package com.meltarix.portal.queue;

import com.meltarix.portal.android.mail.operationqueue.OperationQueueModuleAdapter;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb;
import dagger.Reusable;
import dagger.internal.Factory;
import javax.inject.Inject;
import javax.inject.Provider;


public final class MailOperationQueueModuleAdapter_Factory implements Factory<MailOperationQueueModuleAdapter> {
  private final Provider<CrashManager> crashManagerProvider;

  public MailOperationQueueModuleAdapter_Factory(Provider<CrashManager> crashManagerProvider) {
    this.crashManagerProvider = crashManagerProvider;
  }

  @Override
  public MailOperationQueueModuleAdapter get() {
    return newInstance(crashManagerProvider.get());
  }

  public static MailOperationQueueModuleAdapter_Factory create(Provider<CrashManager> crashManagerProvider) {
    return new MailOperationQueueModuleAdapter_Factory(crashManagerProvider);
  }

  public static MailOperationQueueModuleAdapter newInstance(CrashManager crashManager) {
    return new MailOperationQueueModuleAdapter(crashManager);
  }
}

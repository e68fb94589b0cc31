/*
 * Supplies OperationQueue. The factory keeps a MailOperationQueueModule and a Provider of
 * OperationQueueHandle. get() first obtains a handle from that provider, then the static method
 * asks the module for the handle's queue and rejects a null result.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.android.mail.operationqueue.OperationQueue;
import com.meltarix.portal.android.mail.operationqueue.OperationQueueHandle;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger factory for MailOperationQueueModule.provideMainOperationQueue(). */
public final class MailOperationQueueModule_ProvideMainOperationQueueFactory implements Factory<OperationQueue> {
  private final MailOperationQueueModule module;
  /**
   * This provider is where the handle comes from. If it is not scoped, each get() leads to a new
   * handle being built upstream.
   */
  private final Provider<OperationQueueHandle> operationQueueHandleProvider;

  public MailOperationQueueModule_ProvideMainOperationQueueFactory(MailOperationQueueModule module, Provider<OperationQueueHandle> operationQueueHandleProvider) {
    this.module = module;
    this.operationQueueHandleProvider = operationQueueHandleProvider;
  }

  @Override
  public OperationQueue get() {
    // The handle is resolved before the module is called, so any failure while building it
    // surfaces here, before the queue is read.
    return provideMainOperationQueue(module, operationQueueHandleProvider.get());
  }

  public static MailOperationQueueModule_ProvideMainOperationQueueFactory create(MailOperationQueueModule module, Provider<OperationQueueHandle> operationQueueHandleProvider) {
    return new MailOperationQueueModule_ProvideMainOperationQueueFactory(module, operationQueueHandleProvider);
  }

  public static OperationQueue provideMainOperationQueue(MailOperationQueueModule instance, OperationQueueHandle operationQueueHandle) {
    // A null queue becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideMainOperationQueue(operationQueueHandle), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies OperationQueueHandle. The factory holds the MailOperationQueueModule plus one provider
 * for each value the module method needs: Context, MailOperationFactory,
 * MailOperationQueueDependencyHandler, RetryCommandsScheduler and MailOperationQueueModuleAdapter.
 * On each get(), it pulls a value from every provider and passes all of them to the static method.
 * That method has the module build the handle and rejects null.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;
import com.meltarix.portal.android.mail.operationqueue.OperationQueueHandle;
import com.meltarix.portal.evernotejob.RetryCommandsScheduler;
import com.meltarix.portal.queue.MailOperationFactory;
import com.meltarix.portal.queue.MailOperationQueueDependencyHandler;
import com.meltarix.portal.queue.MailOperationQueueModuleAdapter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger factory for MailOperationQueueModule.provideMainOperationQueueHandle(). */
public final class MailOperationQueueModule_ProvideMainOperationQueueHandleFactory implements Factory<OperationQueueHandle> {
  private final MailOperationQueueModule module;
  /**
   * Each provider matches one parameter of provideMainOperationQueueHandle, and they are used in
   * that parameter order.
   */
  private final Provider<Context> contextProvider;
  private final Provider<MailOperationFactory> operationFactoryProvider;
  private final Provider<MailOperationQueueDependencyHandler> dependencyHandlerProvider;
  private final Provider<RetryCommandsScheduler> retrySchedulerProvider;
  private final Provider<MailOperationQueueModuleAdapter> moduleAdapterProvider;

  /**
   * Only stores the module and providers; no provider is called until get().
   */
  public MailOperationQueueModule_ProvideMainOperationQueueHandleFactory(MailOperationQueueModule module, Provider<Context> contextProvider, Provider<MailOperationFactory> operationFactoryProvider, Provider<MailOperationQueueDependencyHandler> dependencyHandlerProvider, Provider<RetryCommandsScheduler> retrySchedulerProvider, Provider<MailOperationQueueModuleAdapter> moduleAdapterProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.operationFactoryProvider = operationFactoryProvider;
    this.dependencyHandlerProvider = dependencyHandlerProvider;
    this.retrySchedulerProvider = retrySchedulerProvider;
    this.moduleAdapterProvider = moduleAdapterProvider;
  }

  @Override
  public OperationQueueHandle get() {
    // Java evaluates the arguments left to right, so the context provider is called first and the
    // adapter provider last. If any provider throws, the module is never called and no handle is
    // built. Because the module constructs a new handle each time, repeated get() calls give
    // distinct handles.
    return provideMainOperationQueueHandle(module, contextProvider.get(), operationFactoryProvider.get(), dependencyHandlerProvider.get(), retrySchedulerProvider.get(), moduleAdapterProvider.get());
  }

  /**
   * Equivalent to calling the constructor; it takes the same six arguments in the same order.
   */
  public static MailOperationQueueModule_ProvideMainOperationQueueHandleFactory create(MailOperationQueueModule module, Provider<Context> contextProvider, Provider<MailOperationFactory> operationFactoryProvider, Provider<MailOperationQueueDependencyHandler> dependencyHandlerProvider, Provider<RetryCommandsScheduler> retrySchedulerProvider, Provider<MailOperationQueueModuleAdapter> moduleAdapterProvider) {
    return new MailOperationQueueModule_ProvideMainOperationQueueHandleFactory(module, contextProvider, operationFactoryProvider, dependencyHandlerProvider, retrySchedulerProvider, moduleAdapterProvider);
  }

  public static OperationQueueHandle provideMainOperationQueueHandle(MailOperationQueueModule instance, Context context, MailOperationFactory operationFactory, MailOperationQueueDependencyHandler dependencyHandler, RetryCommandsScheduler retryScheduler, MailOperationQueueModuleAdapter moduleAdapter) {
    // A null handle is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideMainOperationQueueHandle(context, operationFactory, dependencyHandler, retryScheduler, moduleAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Dagger factory for TransferHelper. Each get() asks the three providers for values in constructor
 * order and builds a new helper. Whether the helper or its dependencies are shared therefore
 * depends on how the providers are scoped, not on this class.
 */
package com.meltarix.portal.android.onlinestorage.transfer;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransferHelper_Factory implements Factory<TransferHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<CancellableExecutor> executorProvider;

  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  public TransferHelper_Factory(Provider<Context> contextProvider,
      Provider<CancellableExecutor> executorProvider,
      Provider<OnlineStorageAccountManager> accountManagerProvider) {
    this.contextProvider = contextProvider;
    this.executorProvider = executorProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public TransferHelper get() {
    // Nothing is cached here: every call constructs a new TransferHelper.
    return newInstance(contextProvider.get(), executorProvider.get(), accountManagerProvider.get());
  }

  public static TransferHelper_Factory create(Provider<Context> contextProvider,
      Provider<CancellableExecutor> executorProvider,
      Provider<OnlineStorageAccountManager> accountManagerProvider) {
    return new TransferHelper_Factory(contextProvider, executorProvider, accountManagerProvider);
  }

  /**
   * Static entry for callers that already hold the three dependencies, bypassing the providers.
   */
  public static TransferHelper newInstance(Context context, CancellableExecutor executor,
      OnlineStorageAccountManager accountManager) {
    return new TransferHelper(context, executor, accountManager);
  }
}

/*
 * Builds TrustedDialogRepo for the dependency graph from three providers: the config handler, the
 * trusted-sender dao and the cocos request executor. get() pulls one instance from each provider
 * and passes them to newInstance, which calls the constructor in the same order. create() is how
 * the graph obtains the factory, and newInstance builds a repo from ready dependencies without
 * providers.
 */
package com.meltarix.portal.android.mail.trusteddialog;

import com.meltarix.portal.android.mail.trusteddialog.cocosconfig.TrustedDialogConfigHandler;
import com.meltarix.portal.android.mail.trusteddialog.database.dao.TrustedDialogDao;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class TrustedDialogRepo_Factory implements Factory<TrustedDialogRepo> {
  private final Provider<TrustedDialogConfigHandler> configHandlerProvider;

  private final Provider<TrustedDialogDao> trustedDialogDaoProvider;

  private final Provider<TrustedDialogCocosRequestExecutor> requestExecutorProvider;

  public TrustedDialogRepo_Factory(Provider<TrustedDialogConfigHandler> configHandlerProvider, Provider<TrustedDialogDao> trustedDialogDaoProvider, Provider<TrustedDialogCocosRequestExecutor> requestExecutorProvider) {
    this.configHandlerProvider = configHandlerProvider;
    this.trustedDialogDaoProvider = trustedDialogDaoProvider;
    this.requestExecutorProvider = requestExecutorProvider;
  }

  @Override
  public TrustedDialogRepo get() {
    // Every call fetches all three dependencies anew and returns a new repo; any sharing comes
    // from the providers.
    return newInstance(configHandlerProvider.get(), trustedDialogDaoProvider.get(), requestExecutorProvider.get());
  }

  public static TrustedDialogRepo_Factory create(Provider<TrustedDialogConfigHandler> configHandlerProvider, Provider<TrustedDialogDao> trustedDialogDaoProvider, Provider<TrustedDialogCocosRequestExecutor> requestExecutorProvider) {
    return new TrustedDialogRepo_Factory(configHandlerProvider, trustedDialogDaoProvider, requestExecutorProvider);
  }

  public static TrustedDialogRepo newInstance(TrustedDialogConfigHandler configHandler, TrustedDialogDao trustedDialogDao, TrustedDialogCocosRequestExecutor requestExecutor) {
    return new TrustedDialogRepo(configHandler, trustedDialogDao, requestExecutor);
  }
}

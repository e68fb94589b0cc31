/*
 * Builds PersistentCommandEnqueuer for the Dagger graph by field injection rather than by
 * constructor arguments. get() calls the no-argument constructor through newInstance. It then sets
 * the preferences, command executor and operation enqueuer fields through the static methods of
 * PersistentCommandEnqueuer_MembersInjector. Because the fields are filled only after the
 * constructor returns, the constructor cannot use them.
 */
package com.meltarix.portal.service;

import android.content.Intent;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.helper.PrimitivesUtils;
import com.meltarix.portal.injection.ComponentProvider;
import dagger.Reusable;
import dagger.internal.Factory;
import io.reactivex.internal.functions.Functions;
import java.util.Set;
import javax.inject.Provider;
import timber.log.Timber;


public final class PersistentCommandEnqueuer_Factory implements Factory<PersistentCommandEnqueuer> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<OperationEnqueuer> operationEnqueuerProvider;

  public PersistentCommandEnqueuer_Factory(Provider<Preferences> preferencesProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<OperationEnqueuer> operationEnqueuerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.operationEnqueuerProvider = operationEnqueuerProvider;
  }

  @Override
  public PersistentCommandEnqueuer get() {
    // The instance starts empty; its injected fields stay null until the three inject calls below
    // have run.
    PersistentCommandEnqueuer instance = newInstance();
    PersistentCommandEnqueuer_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    PersistentCommandEnqueuer_MembersInjector.injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    // Each provider is resolved once per get(), in this order, so every new instance gets its own
    // lookup of all three dependencies.
    PersistentCommandEnqueuer_MembersInjector.injectOperationEnqueuer(instance, operationEnqueuerProvider.get());
    return instance;
  }

  public static PersistentCommandEnqueuer_Factory create(Provider<Preferences> preferencesProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<OperationEnqueuer> operationEnqueuerProvider) {
    return new PersistentCommandEnqueuer_Factory(preferencesProvider, rxCommandExecutorProvider, operationEnqueuerProvider);
  }

  public static PersistentCommandEnqueuer newInstance() {
    return new PersistentCommandEnqueuer();
  }
}

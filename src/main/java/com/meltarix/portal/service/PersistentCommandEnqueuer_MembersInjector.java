/*
 * Fills the three injected fields of a PersistentCommandEnqueuer in one of two ways. injectMembers
 * uses the stored providers, and the static inject methods take values the caller already has.
 * PersistentCommandEnqueuer_Factory calls the static methods right after constructing an instance,
 * so both paths write the same fields in the same order: preferences, rxCommandExecutor, then
 * operationEnqueuer.
 */
package com.meltarix.portal.service;

import android.content.Intent;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.helper.PrimitivesUtils;
import com.meltarix.portal.injection.ComponentProvider;
import dagger.MembersInjector;
import dagger.Reusable;
import io.reactivex.internal.functions.Functions;
import java.util.Set;
import javax.inject.Provider;
import timber.log.Timber;


public final class PersistentCommandEnqueuer_MembersInjector implements MembersInjector<PersistentCommandEnqueuer> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<OperationEnqueuer> operationEnqueuerProvider;

  public PersistentCommandEnqueuer_MembersInjector(Provider<Preferences> preferencesProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<OperationEnqueuer> operationEnqueuerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.operationEnqueuerProvider = operationEnqueuerProvider;
  }

  public static MembersInjector<PersistentCommandEnqueuer> create(Provider<Preferences> preferencesProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<OperationEnqueuer> operationEnqueuerProvider) {
    return new PersistentCommandEnqueuer_MembersInjector(preferencesProvider, rxCommandExecutorProvider, operationEnqueuerProvider);
  }

  @Override
  public void injectMembers(PersistentCommandEnqueuer instance) {
    injectPreferences(instance, preferencesProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectOperationEnqueuer(instance, operationEnqueuerProvider.get());
  }

  public static void injectPreferences(PersistentCommandEnqueuer instance, Preferences preferences) {
    // Writes the field directly. This needs the field to be non-private and this class to sit in
    // the same package as PersistentCommandEnqueuer.
    instance.preferences = preferences;
  }

  public static void injectRxCommandExecutor(PersistentCommandEnqueuer instance, RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  public static void injectOperationEnqueuer(PersistentCommandEnqueuer instance, OperationEnqueuer operationEnqueuer) {
    // Same direct write as the others; a caller that skips it leaves operationEnqueuer null.
    instance.operationEnqueuer = operationEnqueuer;
  }
}

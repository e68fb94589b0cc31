/*
 * Fills four fields of a RetryOperationsJob after construction: preferences, the
 * RestNonPersistedCommandsExecutor, the operation queue and the crash manager. The providers are
 * kept from construction, and each is asked for one value per injectMembers call, in that order.
 * The job therefore gets its dependencies only when it is injected. Each public static setter
 * assigns one field from a value the caller supplies.
 */
package com.meltarix.portal.evernotejob;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.operationqueue.OperationQueue;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor;
import com.meltarix.portal.trackingcrashes.CrashManager;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for RetryOperationsJob: sets its injected fields. */
public final class RetryOperationsJob_MembersInjector implements MembersInjector<RetryOperationsJob> {
  /**
   * None of the four providers is read until injectMembers runs.
   */
  private final Provider<Preferences> preferencesProvider;

  private final Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider;

  private final Provider<OperationQueue> operationQueueProvider;

  private final Provider<CrashManager> crashManagerProvider;

  /**
   * Each argument fills the field of the same type. Because all four types differ, passing
   * providers in the wrong order would not compile.
   */
  public RetryOperationsJob_MembersInjector(Provider<Preferences> preferencesProvider, Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider, Provider<OperationQueue> operationQueueProvider, Provider<CrashManager> crashManagerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.restNonPersistedCommandsExecutorProvider = restNonPersistedCommandsExecutorProvider;
    this.operationQueueProvider = operationQueueProvider;
    this.crashManagerProvider = crashManagerProvider;
  }

  public static MembersInjector<RetryOperationsJob> create(Provider<Preferences> preferencesProvider, Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider, Provider<OperationQueue> operationQueueProvider, Provider<CrashManager> crashManagerProvider) {
    return new RetryOperationsJob_MembersInjector(preferencesProvider, restNonPersistedCommandsExecutorProvider, operationQueueProvider, crashManagerProvider);
  }

  @Override
  public void injectMembers(RetryOperationsJob instance) {
    // If one get throws, the fields set before it stay set and the rest keep their previous
    // values, leaving the job only partly injected.
    injectPreferences(instance, preferencesProvider.get());
    injectRestNonPersistedCommandsExecutor(instance, restNonPersistedCommandsExecutorProvider.get());
    injectOperationQueue(instance, operationQueueProvider.get());
    injectCrashManager(instance, crashManagerProvider.get());
  }

  public static void injectPreferences(RetryOperationsJob instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectRestNonPersistedCommandsExecutor(RetryOperationsJob instance, RestNonPersistedCommandsExecutor restNonPersistedCommandsExecutor) {
    instance.restNonPersistedCommandsExecutor = restNonPersistedCommandsExecutor;
  }

  public static void injectOperationQueue(RetryOperationsJob instance, OperationQueue operationQueue) {
    instance.operationQueue = operationQueue;
  }

  public static void injectCrashManager(RetryOperationsJob instance, CrashManager crashManager) {
    instance.crashManager = crashManager;
  }
}

/*
 * Builds PollController instances for the dependency graph. The five providers passed to the
 * constructor are only stored. On each get(), every provider is asked for its current value in
 * constructor order, and the results go to newInstance, which calls the PollController constructor
 * directly. The factory keeps no PollController itself, so whether repeated get() calls share one
 * controller depends only on how the graph wraps this factory.
 */
package com.meltarix.portal.poll;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.util.TimeProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger factory for PollController. */
public final class PollController_Factory implements Factory<PollController> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider;

  private final Provider<PollJobScheduler> pollJobSchedulerProvider;

  private final Provider<TimeProvider> timeProviderProvider;

  public PollController_Factory(Provider<Preferences> preferencesProvider, Provider<FolderProviderClient> folderProviderClientProvider, Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider, Provider<PollJobScheduler> pollJobSchedulerProvider, Provider<TimeProvider> timeProviderProvider) {
    this.preferencesProvider = preferencesProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.restNonPersistedCommandsExecutorProvider = restNonPersistedCommandsExecutorProvider;
    this.pollJobSchedulerProvider = pollJobSchedulerProvider;
    this.timeProviderProvider = timeProviderProvider;
  }

  /**
   * Providers are read here and not in the constructor, so each call sees whatever each provider
   * yields at that moment and returns a new controller.
   */
  @Override
  public PollController get() {
    return newInstance(preferencesProvider.get(), folderProviderClientProvider.get(), restNonPersistedCommandsExecutorProvider.get(), pollJobSchedulerProvider.get(), timeProviderProvider.get());
  }

  /**
   * A static entry point with the same arguments as the constructor. It builds a new factory on
   * every call, unlike the single holder instance used by factories without dependencies.
   */
  public static PollController_Factory create(Provider<Preferences> preferencesProvider, Provider<FolderProviderClient> folderProviderClientProvider, Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider, Provider<PollJobScheduler> pollJobSchedulerProvider, Provider<TimeProvider> timeProviderProvider) {
    return new PollController_Factory(preferencesProvider, folderProviderClientProvider, restNonPersistedCommandsExecutorProvider, pollJobSchedulerProvider, timeProviderProvider);
  }

  /**
   * Takes ready-made arguments and bypasses the providers. The argument order must match the
   * PollController constructor, because the parameters are positional.
   */
  public static PollController newInstance(Preferences preferences, FolderProviderClient folderProviderClient, RestNonPersistedCommandsExecutor restNonPersistedCommandsExecutor, PollJobScheduler pollJobScheduler, TimeProvider timeProvider) {
    return new PollController(preferences, folderProviderClient, restNonPersistedCommandsExecutor, pollJobScheduler, timeProvider);
  }
}

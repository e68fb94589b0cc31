/*
 * Dagger's factory for the tracker executor binding: every get() goes through the static helper to
 * the module, so each call yields a separate single-thread executor, and checkNotNull rejects a
 * null result.
 */
package com.meltarix.portal.injection.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import java.util.concurrent.ExecutorService;

/** Dagger factory for TrackerModule.provideSingleThreadedExecutorService(). */
public final class TrackerModule_ProvideSingleThreadedExecutorServiceFactory implements Factory<ExecutorService> {
  private final TrackerModule module;

  public TrackerModule_ProvideSingleThreadedExecutorServiceFactory(TrackerModule module) {
    this.module = module;
  }

  @Override
  public ExecutorService get() {
    return provideSingleThreadedExecutorService(module);
  }

  public static TrackerModule_ProvideSingleThreadedExecutorServiceFactory create(TrackerModule module) {
    return new TrackerModule_ProvideSingleThreadedExecutorServiceFactory(module);
  }

  /**
   * Can be called without a factory instance; the caller owns the executor it returns.
   */
  public static ExecutorService provideSingleThreadedExecutorService(TrackerModule instance) {
    return Preconditions.checkNotNull(instance.provideSingleThreadedExecutorService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies RetryCommandsScheduler objects. The factory itself is one lazily created shared
 * instance, but every get builds a new scheduler.
 */
package com.meltarix.portal.evernotejob;

import dagger.internal.Factory;

/** Dagger factory for RetryCommandsScheduler. */
public final class RetryCommandsScheduler_Factory implements Factory<RetryCommandsScheduler> {
  @Override
  public RetryCommandsScheduler get() {
    return newInstance();
  }

  public static RetryCommandsScheduler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RetryCommandsScheduler newInstance() {
    return new RetryCommandsScheduler();
  }

  /**
   * The holder class is initialized only on the first create call, which the JVM makes lazy and
   * thread-safe.
   */
  private static final class InstanceHolder {
    private static final RetryCommandsScheduler_Factory INSTANCE = new RetryCommandsScheduler_Factory();
  }
}

/*
 * Hands out PollJobScheduler instances. The scheduler has no dependencies, so create() always
 * returns the one lazily built holder instance, while get() still builds a new scheduler on each
 * call.
 */
package com.meltarix.portal.poll;

import dagger.internal.Factory;

/** Dagger factory for PollJobScheduler. */
public final class PollJobScheduler_Factory implements Factory<PollJobScheduler> {
  @Override
  public PollJobScheduler get() {
    return newInstance();
  }

  public static PollJobScheduler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PollJobScheduler newInstance() {
    return new PollJobScheduler();
  }

  private static final class InstanceHolder {
    private static final PollJobScheduler_Factory INSTANCE = new PollJobScheduler_Factory();
  }
}

/*
 * Dagger factory for CurrentTime, which has no dependencies. create hands out one shared factory
 * that InstanceHolder creates lazily, and every get() builds a new CurrentTime.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.ui;

import dagger.internal.Factory;

public final class CurrentTime_Factory implements Factory<CurrentTime> {
  @Override
  public CurrentTime get() {
    return newInstance();
  }

  public static CurrentTime_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CurrentTime newInstance() {
    return new CurrentTime();
  }

  private static final class InstanceHolder {
    private static final CurrentTime_Factory INSTANCE = new CurrentTime_Factory();
  }
}

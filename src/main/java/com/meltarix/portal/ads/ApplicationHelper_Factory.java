/*
 * Dagger factory for ApplicationHelper: create() returns one shared factory, and each get() builds
 * a fresh helper.
 */
package com.meltarix.portal.ads;

import dagger.internal.Factory;

public final class ApplicationHelper_Factory implements Factory<ApplicationHelper> {
  @Override
  public ApplicationHelper get() {
    return newInstance();
  }

  public static ApplicationHelper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ApplicationHelper newInstance() {
    return new ApplicationHelper();
  }

  /**
   * Loaded on the first create(), so the single factory is made lazily without locking.
   */
  private static final class InstanceHolder {
    private static final ApplicationHelper_Factory INSTANCE = new ApplicationHelper_Factory();
  }
}

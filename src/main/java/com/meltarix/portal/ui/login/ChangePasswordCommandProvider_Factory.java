/*
 * Builds ChangePasswordCommandProvider, which needs no dependencies; get returns a new provider on
 * every call.
 */
package com.meltarix.portal.ui.login;

import dagger.internal.Factory;

public final class ChangePasswordCommandProvider_Factory implements Factory<ChangePasswordCommandProvider> {

  @Override
  public ChangePasswordCommandProvider get() {
    return newInstance();
  }

  /**
   * All callers share one factory, created when InstanceHolder is first loaded.
   */
  public static ChangePasswordCommandProvider_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ChangePasswordCommandProvider newInstance() {
    return new ChangePasswordCommandProvider();
  }

  private static final class InstanceHolder {
    private static final ChangePasswordCommandProvider_Factory INSTANCE = new ChangePasswordCommandProvider_Factory();
  }
}

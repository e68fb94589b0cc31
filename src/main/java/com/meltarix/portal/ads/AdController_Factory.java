/*
 * Supplies AdController objects. create always returns the one shared factory, while get and
 * newInstance build a new controller on every call.
 */
package com.meltarix.portal.ads;

import dagger.internal.Factory;

public final class AdController_Factory implements Factory<AdController> {
  @Override
  public AdController get() {
    return newInstance();
  }

  public static AdController_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AdController newInstance() {
    return new AdController();
  }

  /**
   * Holder class, so the shared factory is built on first use of create.
   */
  private static final class InstanceHolder {
    private static final AdController_Factory INSTANCE = new AdController_Factory();
  }
}

/*
 * A Dagger Factory for EndlessScrollDecider: create always hands out one shared factory, while get
 * and newInstance build a new decider on every call.
 */
package com.meltarix.portal.ui.maillist.view;

import dagger.internal.Factory;

public final class EndlessScrollDecider_Factory implements Factory<EndlessScrollDecider> {

  @Override
  public EndlessScrollDecider get() {
    return newInstance();
  }

  public static EndlessScrollDecider_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EndlessScrollDecider newInstance() {
    return new EndlessScrollDecider();
  }

  private static final class InstanceHolder {
    /**
     * Created when InstanceHolder is first used, which JVM class initialisation makes lazy and
     * thread safe.
     */
    private static final EndlessScrollDecider_Factory INSTANCE = new EndlessScrollDecider_Factory();
  }
}

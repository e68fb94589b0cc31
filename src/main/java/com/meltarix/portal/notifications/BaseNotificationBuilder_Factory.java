/*
 * Dagger factory for a class with no dependencies: one shared factory, handed out by create,
 * builds a new BaseNotificationBuilder on each get().
 */
package com.meltarix.portal.notifications;

import dagger.internal.Factory;

/** Dagger factory for BaseNotificationBuilder. */
public final class BaseNotificationBuilder_Factory implements Factory<BaseNotificationBuilder> {
  @Override
  public BaseNotificationBuilder get() {
    return newInstance();
  }

  public static BaseNotificationBuilder_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BaseNotificationBuilder newInstance() {
    return new BaseNotificationBuilder();
  }

  /**
   * The holder class delays creating the shared factory until create first runs, and JVM class
   * initialisation makes that creation happen only once.
   */
  private static final class InstanceHolder {
    private static final BaseNotificationBuilder_Factory INSTANCE = new BaseNotificationBuilder_Factory();
  }
}

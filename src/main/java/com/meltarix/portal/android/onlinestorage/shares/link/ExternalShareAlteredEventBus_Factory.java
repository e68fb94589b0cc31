/*
 * Dagger factory for the event bus: get and newInstance build a new bus on every call, while
 * create always returns the one shared factory.
 */
package com.meltarix.portal.android.onlinestorage.shares.link;

import dagger.internal.Factory;

public final class ExternalShareAlteredEventBus_Factory implements Factory<ExternalShareAlteredEventBus> {
  @Override
  public ExternalShareAlteredEventBus get() {
    return newInstance();
  }

  public static ExternalShareAlteredEventBus_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ExternalShareAlteredEventBus newInstance() {
    return new ExternalShareAlteredEventBus();
  }

  /**
   * Holder class that creates the single factory the first time create runs.
   */
  private static final class InstanceHolder {
    private static final ExternalShareAlteredEventBus_Factory INSTANCE = new ExternalShareAlteredEventBus_Factory();
  }
}

/*
 * A factory for TimelineAlteredEventBus: create returns one lazily held shared factory, but get
 * and newInstance each build a new bus, and a poster and a listener meet only on the same
 * instance.
 */
package com.meltarix.portal.android.onlinestorage.search;

import dagger.internal.Factory;

public final class TimelineAlteredEventBus_Factory implements Factory<TimelineAlteredEventBus> {
  @Override
  public TimelineAlteredEventBus get() {
    return newInstance();
  }

  public static TimelineAlteredEventBus_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TimelineAlteredEventBus newInstance() {
    return new TimelineAlteredEventBus();
  }

  private static final class InstanceHolder {
    private static final TimelineAlteredEventBus_Factory INSTANCE = new TimelineAlteredEventBus_Factory();
  }
}

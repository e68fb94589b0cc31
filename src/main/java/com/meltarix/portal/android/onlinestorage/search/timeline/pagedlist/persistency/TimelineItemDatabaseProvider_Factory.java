/*
 * Builds a new TimelineItemDatabaseProvider, with its own empty database map, on every get();
 * create hands out one shared factory.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency;

import dagger.internal.Factory;

public final class TimelineItemDatabaseProvider_Factory implements Factory<TimelineItemDatabaseProvider> {
  @Override
  public TimelineItemDatabaseProvider get() {
    return newInstance();
  }

  public static TimelineItemDatabaseProvider_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TimelineItemDatabaseProvider newInstance() {
    return new TimelineItemDatabaseProvider();
  }

  /**
   * The holder class is initialized on first access, so the shared factory is made lazily and only
   * once.
   */
  private static final class InstanceHolder {
    private static final TimelineItemDatabaseProvider_Factory INSTANCE = new TimelineItemDatabaseProvider_Factory();
  }
}

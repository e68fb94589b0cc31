/*
 * Dagger factory that hands out one shared factory instance through create() and builds a new
 * TrackAndTraceAdapter, with no dependencies, on each get() or newInstance() call.
 */
package com.meltarix.portal.trackandtrace;

import dagger.internal.Factory;

public final class TrackAndTraceAdapter_Factory implements Factory<TrackAndTraceAdapter> {
  private static final TrackAndTraceAdapter_Factory INSTANCE = new TrackAndTraceAdapter_Factory();

  @Override
  public TrackAndTraceAdapter get() {
    return newInstance();
  }

  public static TrackAndTraceAdapter_Factory create() {
    return INSTANCE;
  }

  public static TrackAndTraceAdapter newInstance() {
    return new TrackAndTraceAdapter();
  }
}

/*
 * Supplies MediaObserverExecutor instances: get and newInstance each build a new executor per
 * call, while create returns the single shared factory.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import dagger.internal.Factory;

public final class MediaObserverExecutor_Factory implements Factory<MediaObserverExecutor> {
  private static final MediaObserverExecutor_Factory INSTANCE = new MediaObserverExecutor_Factory();

  @Override
  public MediaObserverExecutor get() {
    return new MediaObserverExecutor();
  }

  public static MediaObserverExecutor_Factory create() {
    return INSTANCE;
  }

  public static MediaObserverExecutor newInstance() {
    return new MediaObserverExecutor();
  }
}

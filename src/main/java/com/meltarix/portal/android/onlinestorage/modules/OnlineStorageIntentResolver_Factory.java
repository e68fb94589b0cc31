/*
 * Dagger factory that makes a new OnlineStorageIntentResolver on each get(), while the factory
 * itself is one shared instance.
 */
package com.meltarix.portal.android.onlinestorage.modules;

import dagger.internal.Factory;

public final class OnlineStorageIntentResolver_Factory implements Factory<OnlineStorageIntentResolver> {
  @Override
  public OnlineStorageIntentResolver get() {
    return newInstance();
  }

  public static OnlineStorageIntentResolver_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OnlineStorageIntentResolver newInstance() {
    return new OnlineStorageIntentResolver();
  }

  /**
   * The holder class is loaded, and the instance created, only on the first create() call.
   */
  private static final class InstanceHolder {
    private static final OnlineStorageIntentResolver_Factory INSTANCE = new OnlineStorageIntentResolver_Factory();
  }
}

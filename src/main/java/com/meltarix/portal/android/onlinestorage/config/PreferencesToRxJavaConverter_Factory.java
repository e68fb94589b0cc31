/*
 * Provides PreferencesToRxJavaConverter with no dependencies. Every create call returns the one
 * factory held in the lazily initialised InstanceHolder. Each get still builds a new converter,
 * which holds no state.
 */
package com.meltarix.portal.android.onlinestorage.config;

import dagger.internal.Factory;

public final class PreferencesToRxJavaConverter_Factory implements Factory<PreferencesToRxJavaConverter> {
  @Override
  public PreferencesToRxJavaConverter get() {
    return newInstance();
  }

  public static PreferencesToRxJavaConverter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PreferencesToRxJavaConverter newInstance() {
    return new PreferencesToRxJavaConverter();
  }

  private static final class InstanceHolder {
    private static final PreferencesToRxJavaConverter_Factory INSTANCE = new PreferencesToRxJavaConverter_Factory();
  }
}

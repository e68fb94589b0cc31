/*
 * Builds AppStats for Dagger. get takes a Context from the provider and passes it to the static
 * newInstance, so every get call creates a new AppStats. create wraps the constructor.
 */
package com.meltarix.portal.stats;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/** Dagger factory for AppStats. */
public final class AppStats_Factory implements Factory<AppStats> {
  private final Provider<Context> contextProvider;

  public AppStats_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppStats get() {
    return newInstance(contextProvider.get());
  }

  public static AppStats_Factory create(Provider<Context> contextProvider) {
    return new AppStats_Factory(contextProvider);
  }

  public static AppStats newInstance(Context context) {
    return new AppStats(context);
  }
}

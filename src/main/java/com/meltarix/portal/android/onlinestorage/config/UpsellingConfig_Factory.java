/*
 * Builds UpsellingConfig instances for Dagger: get takes a Context from the provider and hands it
 * to newInstance, which makes a new config each time.
 */
package com.meltarix.portal.android.onlinestorage.config;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpsellingConfig_Factory implements Factory<UpsellingConfig> {
  private final Provider<Context> contextProvider;

  public UpsellingConfig_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UpsellingConfig get() {
    return newInstance(contextProvider.get());
  }

  public static UpsellingConfig_Factory create(Provider<Context> contextProvider) {
    return new UpsellingConfig_Factory(contextProvider);
  }

  /**
   * Lets code that already holds a Context build the config without a Provider.
   */
  public static UpsellingConfig newInstance(Context context) {
    return new UpsellingConfig(context);
  }
}

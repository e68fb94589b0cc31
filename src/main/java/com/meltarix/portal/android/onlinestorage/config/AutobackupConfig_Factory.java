/*
 * Lets Dagger build AutobackupConfig from a Context provider. Each get reads the provider and
 * constructs a new AutobackupConfig. create and newInstance give the factory or an instance
 * directly.
 */
package com.meltarix.portal.android.onlinestorage.config;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutobackupConfig_Factory implements Factory<AutobackupConfig> {
  private final Provider<Context> contextProvider;

  public AutobackupConfig_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AutobackupConfig get() {
    return newInstance(contextProvider.get());
  }

  public static AutobackupConfig_Factory create(Provider<Context> contextProvider) {
    return new AutobackupConfig_Factory(contextProvider);
  }

  public static AutobackupConfig newInstance(Context context) {
    return new AutobackupConfig(context);
  }
}

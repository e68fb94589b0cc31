/*
 * Provides ExperimentalFeaturesConfig to Dagger. Every get pulls a Context from the provider and
 * constructs a new config, so the factory keeps no instance. Because the config reads its
 * preferences on each access, a value set through one instance is visible through another.
 */
package com.meltarix.portal.android.onlinestorage.config;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExperimentalFeaturesConfig_Factory implements Factory<ExperimentalFeaturesConfig> {
  private final Provider<Context> contextProvider;

  public ExperimentalFeaturesConfig_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ExperimentalFeaturesConfig get() {
    return newInstance(contextProvider.get());
  }

  public static ExperimentalFeaturesConfig_Factory create(Provider<Context> contextProvider) {
    return new ExperimentalFeaturesConfig_Factory(contextProvider);
  }

  public static ExperimentalFeaturesConfig newInstance(Context context) {
    return new ExperimentalFeaturesConfig(context);
  }
}

/*
 * Creates AppSettingsPreferences for Dagger from a Context and a PreferencesToRxJavaConverter. get
 * draws both from their providers on every call and passes them to newInstance, so the factory
 * holds no instance of its own. Whether one AppSettingsPreferences is shared depends on how the
 * binding is scoped. The static newInstance builds one directly when both values are already at
 * hand.
 */
package com.meltarix.portal.android.onlinestorage.config;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppSettingsPreferences_Factory implements Factory<AppSettingsPreferences> {
  private final Provider<Context> contextProvider;

  private final Provider<PreferencesToRxJavaConverter> preferencesToRxJavaConverterProvider;

  public AppSettingsPreferences_Factory(Provider<Context> contextProvider,
      Provider<PreferencesToRxJavaConverter> preferencesToRxJavaConverterProvider) {
    this.contextProvider = contextProvider;
    this.preferencesToRxJavaConverterProvider = preferencesToRxJavaConverterProvider;
  }

  @Override
  public AppSettingsPreferences get() {
    return newInstance(contextProvider.get(), preferencesToRxJavaConverterProvider.get());
  }

  public static AppSettingsPreferences_Factory create(Provider<Context> contextProvider,
      Provider<PreferencesToRxJavaConverter> preferencesToRxJavaConverterProvider) {
    return new AppSettingsPreferences_Factory(contextProvider, preferencesToRxJavaConverterProvider);
  }

  public static AppSettingsPreferences newInstance(Context context,
      PreferencesToRxJavaConverter preferencesToRxJavaConverter) {
    return new AppSettingsPreferences(context, preferencesToRxJavaConverter);
  }
}

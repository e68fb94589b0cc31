/*
 * Supplies MailPgpModulePlugin instances to Dagger from a preferences provider and an Rx command
 * executor provider. get() resolves both eagerly and hands them to newInstance, so every call
 * yields a new plugin. create mirrors the constructor and only stores the providers.
 */
package com.meltarix.portal.core;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailPgpModulePlugin_Factory implements Factory<MailPgpModulePlugin> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  public MailPgpModulePlugin_Factory(Provider<Preferences> preferencesProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider) {
    this.preferencesProvider = preferencesProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
  }

  @Override
  public MailPgpModulePlugin get() {
    // Preferences are resolved before the executor; no value is cached between calls, so each
    // plugin receives whatever its providers return at that moment.
    return newInstance(preferencesProvider.get(), rxCommandExecutorProvider.get());
  }

  public static MailPgpModulePlugin_Factory create(Provider<Preferences> preferencesProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider) {
    return new MailPgpModulePlugin_Factory(preferencesProvider, rxCommandExecutorProvider);
  }

  public static MailPgpModulePlugin newInstance(Preferences preferences,
      RxCommandExecutor rxCommandExecutor) {
    return new MailPgpModulePlugin(preferences, rxCommandExecutor);
  }
}

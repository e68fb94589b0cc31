/*
 * Supplies MailDraftSyncModuleAdapter instances to Dagger from three stored providers: context,
 * preferences and crash manager. Each get() resolves all three eagerly and passes them to
 * newInstance, which builds a new adapter on every call. create is a static equivalent of the
 * constructor, and neither of them calls a provider.
 */
package com.meltarix.portal.core;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.trackingcrashes.CrashManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailDraftSyncModuleAdapter_Factory implements Factory<MailDraftSyncModuleAdapter> {
  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<CrashManager> crashManagerProvider;

  public MailDraftSyncModuleAdapter_Factory(Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider, Provider<CrashManager> crashManagerProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.crashManagerProvider = crashManagerProvider;
  }

  @Override
  public MailDraftSyncModuleAdapter get() {
    // Arguments are evaluated left to right, so the context is resolved first; if any provider
    // throws, no adapter is created.
    return newInstance(contextProvider.get(), preferencesProvider.get(), crashManagerProvider.get());
  }

  public static MailDraftSyncModuleAdapter_Factory create(Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider, Provider<CrashManager> crashManagerProvider) {
    return new MailDraftSyncModuleAdapter_Factory(contextProvider, preferencesProvider, crashManagerProvider);
  }

  public static MailDraftSyncModuleAdapter newInstance(Context context, Preferences preferences,
      CrashManager crashManager) {
    return new MailDraftSyncModuleAdapter(context, preferences, crashManager);
  }
}

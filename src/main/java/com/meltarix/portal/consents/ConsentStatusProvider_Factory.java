/*
 * Builds ConsentStatusProvider instances from a Preferences provider and a ConsentStorage
 * provider. get() resolves both providers and passes them to newInstance, so every call yields a
 * new object. create and the constructor only keep the providers, and newInstance builds one from
 * values already at hand.
 */
package com.meltarix.portal.consents;

import com.meltarix.portal.account.Preferences;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger factory for ConsentStatusProvider: every get() builds a new instance from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class ConsentStatusProvider_Factory implements Factory<ConsentStatusProvider> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<ConsentStorage> consentStorageProvider;

  public ConsentStatusProvider_Factory(Provider<Preferences> preferencesProvider, Provider<ConsentStorage> consentStorageProvider) {
    this.preferencesProvider = preferencesProvider;
    this.consentStorageProvider = consentStorageProvider;
  }

  @Override
  public ConsentStatusProvider get() {
    // Preferences is resolved before ConsentStorage; if either provider throws, no instance is
    // built.
    return newInstance(preferencesProvider.get(), consentStorageProvider.get());
  }

  public static ConsentStatusProvider_Factory create(Provider<Preferences> preferencesProvider, Provider<ConsentStorage> consentStorageProvider) {
    return new ConsentStatusProvider_Factory(preferencesProvider, consentStorageProvider);
  }

  public static ConsentStatusProvider newInstance(Preferences preferences, ConsentStorage consentStorage) {
    return new ConsentStatusProvider(preferences, consentStorage);
  }
}

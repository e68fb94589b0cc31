/*
 * Builds ConsentStorage instances from a Preferences provider and a GoogleConsentStorage provider.
 * get() resolves both and passes them to newInstance, so every call yields a new object. create
 * and the constructor only keep the providers, and newInstance builds one from values already at
 * hand.
 */
package com.meltarix.portal.consents;

import com.meltarix.portal.account.Preferences;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger factory for ConsentStorage: every get() builds a new instance from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class ConsentStorage_Factory implements Factory<ConsentStorage> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<GoogleConsentStorage> googleConsentStorageProvider;

  public ConsentStorage_Factory(Provider<Preferences> preferencesProvider, Provider<GoogleConsentStorage> googleConsentStorageProvider) {
    this.preferencesProvider = preferencesProvider;
    this.googleConsentStorageProvider = googleConsentStorageProvider;
  }

  @Override
  public ConsentStorage get() {
    // Preferences is resolved first; if either provider throws, nothing is built.
    return newInstance(preferencesProvider.get(), googleConsentStorageProvider.get());
  }

  public static ConsentStorage_Factory create(Provider<Preferences> preferencesProvider, Provider<GoogleConsentStorage> googleConsentStorageProvider) {
    return new ConsentStorage_Factory(preferencesProvider, googleConsentStorageProvider);
  }

  public static ConsentStorage newInstance(Preferences preferences, GoogleConsentStorage googleConsentStorage) {
    return new ConsentStorage(preferences, googleConsentStorage);
  }
}

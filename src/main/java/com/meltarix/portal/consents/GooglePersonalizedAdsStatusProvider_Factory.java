/*
 * Builds GooglePersonalizedAdsStatusProvider instances from a ConsentStatusProvider provider and a
 * GoogleConsentStorage provider. get() resolves both and passes them to newInstance, so each call
 * yields a new object. create and the constructor only keep the providers, and newInstance builds
 * one from values already at hand.
 */
package com.meltarix.portal.consents;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger factory for GooglePersonalizedAdsStatusProvider: every get() builds a new instance from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class GooglePersonalizedAdsStatusProvider_Factory implements Factory<GooglePersonalizedAdsStatusProvider> {
  private final Provider<ConsentStatusProvider> consentStatusProviderProvider;

  private final Provider<GoogleConsentStorage> googleConsentStorageProvider;

  public GooglePersonalizedAdsStatusProvider_Factory(Provider<ConsentStatusProvider> consentStatusProviderProvider, Provider<GoogleConsentStorage> googleConsentStorageProvider) {
    this.consentStatusProviderProvider = consentStatusProviderProvider;
    this.googleConsentStorageProvider = googleConsentStorageProvider;
  }

  @Override
  public GooglePersonalizedAdsStatusProvider get() {
    // The ConsentStatusProvider is resolved before the GoogleConsentStorage; if either provider
    // throws, nothing is built.
    return newInstance(consentStatusProviderProvider.get(), googleConsentStorageProvider.get());
  }

  public static GooglePersonalizedAdsStatusProvider_Factory create(Provider<ConsentStatusProvider> consentStatusProviderProvider, Provider<GoogleConsentStorage> googleConsentStorageProvider) {
    return new GooglePersonalizedAdsStatusProvider_Factory(consentStatusProviderProvider, googleConsentStorageProvider);
  }

  public static GooglePersonalizedAdsStatusProvider newInstance(ConsentStatusProvider consentStatusProvider, GoogleConsentStorage googleConsentStorage) {
    return new GooglePersonalizedAdsStatusProvider(consentStatusProvider, googleConsentStorage);
  }
}

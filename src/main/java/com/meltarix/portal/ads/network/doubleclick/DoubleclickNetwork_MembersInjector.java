/*
 * Fills DoubleclickNetwork's single injected field. injectMembers resolves the
 * GooglePersonalizedAdsStatusProvider for each instance and assigns it through a static method
 * that writes the package-private field directly. That is why the field cannot be private and why
 * this class shares the network's package.
 */
package com.meltarix.portal.ads.network.doubleclick;

import com.meltarix.portal.consents.GooglePersonalizedAdsStatusProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class DoubleclickNetwork_MembersInjector implements MembersInjector<DoubleclickNetwork> {
  private final Provider<GooglePersonalizedAdsStatusProvider> googlePersonalizedAdsStatusProviderProvider;

  public DoubleclickNetwork_MembersInjector(Provider<GooglePersonalizedAdsStatusProvider> googlePersonalizedAdsStatusProviderProvider) {
    this.googlePersonalizedAdsStatusProviderProvider = googlePersonalizedAdsStatusProviderProvider;
  }

  public static MembersInjector<DoubleclickNetwork> create(Provider<GooglePersonalizedAdsStatusProvider> googlePersonalizedAdsStatusProviderProvider) {
    return new DoubleclickNetwork_MembersInjector(googlePersonalizedAdsStatusProviderProvider);
  }

  @Override
  public void injectMembers(DoubleclickNetwork instance) {
    injectGooglePersonalizedAdsStatusProvider(instance, googlePersonalizedAdsStatusProviderProvider.get());
  }

  /**
   * Also usable by callers that already hold the status provider. It performs no null check.
   */
  public static void injectGooglePersonalizedAdsStatusProvider(DoubleclickNetwork instance, GooglePersonalizedAdsStatusProvider googlePersonalizedAdsStatusProvider) {
    instance.googlePersonalizedAdsStatusProvider = googlePersonalizedAdsStatusProvider;
  }
}

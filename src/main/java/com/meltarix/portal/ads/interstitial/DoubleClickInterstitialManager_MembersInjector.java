/*
 * Fills the two injected fields of DoubleClickInterstitialManager. injectMembers resolves the
 * Context and then the GooglePersonalizedAdsStatusProvider from their providers and assigns them
 * through the static inject methods. Those methods write the package-private fields directly,
 * which is why the fields cannot be private. The static methods also serve callers that already
 * hold the values.
 */
package com.meltarix.portal.ads.interstitial;

import android.content.Context;
import com.meltarix.portal.consents.GooglePersonalizedAdsStatusProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class DoubleClickInterstitialManager_MembersInjector implements MembersInjector<DoubleClickInterstitialManager> {
  private final Provider<Context> contextProvider;

  private final Provider<GooglePersonalizedAdsStatusProvider> googlePersonalizedAdsStatusProviderProvider;

  public DoubleClickInterstitialManager_MembersInjector(Provider<Context> contextProvider, Provider<GooglePersonalizedAdsStatusProvider> googlePersonalizedAdsStatusProviderProvider) {
    this.contextProvider = contextProvider;
    this.googlePersonalizedAdsStatusProviderProvider = googlePersonalizedAdsStatusProviderProvider;
  }

  public static MembersInjector<DoubleClickInterstitialManager> create(Provider<Context> contextProvider, Provider<GooglePersonalizedAdsStatusProvider> googlePersonalizedAdsStatusProviderProvider) {
    return new DoubleClickInterstitialManager_MembersInjector(contextProvider, googlePersonalizedAdsStatusProviderProvider);
  }

  @Override
  public void injectMembers(DoubleClickInterstitialManager instance) {
    // Both providers are resolved anew for every injected instance, and the results are assigned
    // without a null check.
    injectContext(instance, contextProvider.get());
    injectGooglePersonalizedAdsStatusProvider(instance, googlePersonalizedAdsStatusProviderProvider.get());
  }

  /**
   * This class must stay in the manager's package, since it writes a field without public access.
   */
  public static void injectContext(DoubleClickInterstitialManager instance, Context context) {
    instance.context = context;
  }

  public static void injectGooglePersonalizedAdsStatusProvider(DoubleClickInterstitialManager instance, GooglePersonalizedAdsStatusProvider googlePersonalizedAdsStatusProvider) {
    instance.googlePersonalizedAdsStatusProvider = googlePersonalizedAdsStatusProvider;
  }
}

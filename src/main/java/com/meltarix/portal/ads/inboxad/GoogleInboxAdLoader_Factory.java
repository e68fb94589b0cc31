/*
 * Dagger factory for GoogleInboxAdLoader. It keeps one provider per constructor argument, and
 * get() pulls a value from each, in constructor order, to build a new loader. Whether those values
 * are shared instances is up to the providers.
 */
package com.meltarix.portal.ads.inboxad;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.consents.GooglePersonalizedAdsStatusProvider;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.util.TimeProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class GoogleInboxAdLoader_Factory implements Factory<GoogleInboxAdLoader> {
  /**
   * Providers, not values, are stored, so nothing is resolved until get() runs.
   */
  private final Provider<GoogleInboxAdLoaderHelper> googleInboxAdLoaderHelperProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<TimeProvider> timeProviderProvider;

  /**
   * The loader asks the resulting status object on every loadAd; this provider is read only once
   * per get().
   */
  private final Provider<GooglePersonalizedAdsStatusProvider> googlePersonalizedAdsStatusProviderProvider;

  public GoogleInboxAdLoader_Factory(Provider<GoogleInboxAdLoaderHelper> googleInboxAdLoaderHelperProvider, Provider<Preferences> preferencesProvider, Provider<FeatureManager> featureManagerProvider, Provider<TimeProvider> timeProviderProvider, Provider<GooglePersonalizedAdsStatusProvider> googlePersonalizedAdsStatusProviderProvider) {
    this.googleInboxAdLoaderHelperProvider = googleInboxAdLoaderHelperProvider;
    this.preferencesProvider = preferencesProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.timeProviderProvider = timeProviderProvider;
    this.googlePersonalizedAdsStatusProviderProvider = googlePersonalizedAdsStatusProviderProvider;
  }

  @Override
  public GoogleInboxAdLoader get() {
    // A new loader on each get() means a new ad cache and request map; throttle state lasts only
    // as long as one loader is kept.
    return newInstance(googleInboxAdLoaderHelperProvider.get(), preferencesProvider.get(), featureManagerProvider.get(), timeProviderProvider.get(), googlePersonalizedAdsStatusProviderProvider.get());
  }

  /**
   * Returns a fresh factory for every call.
   */
  public static GoogleInboxAdLoader_Factory create(Provider<GoogleInboxAdLoaderHelper> googleInboxAdLoaderHelperProvider, Provider<Preferences> preferencesProvider, Provider<FeatureManager> featureManagerProvider, Provider<TimeProvider> timeProviderProvider, Provider<GooglePersonalizedAdsStatusProvider> googlePersonalizedAdsStatusProviderProvider) {
    return new GoogleInboxAdLoader_Factory(googleInboxAdLoaderHelperProvider, preferencesProvider, featureManagerProvider, timeProviderProvider, googlePersonalizedAdsStatusProviderProvider);
  }

  /**
   * Builds a loader directly from ready values, bypassing the providers; the argument order must
   * match the loader's constructor.
   */
  public static GoogleInboxAdLoader newInstance(GoogleInboxAdLoaderHelper googleInboxAdLoaderHelper, Preferences preferences, FeatureManager featureManager, TimeProvider timeProvider, GooglePersonalizedAdsStatusProvider googlePersonalizedAdsStatusProvider) {
    return new GoogleInboxAdLoader(googleInboxAdLoaderHelper, preferences, featureManager, timeProvider, googlePersonalizedAdsStatusProvider);
  }
}

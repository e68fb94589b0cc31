/*
 * Supplies AdNetworkFactory objects. get resolves the AditionTargetingProvider Provider and builds
 * a new factory on each call. create wraps a Provider in a new factory, and newInstance builds one
 * from a ready targeting provider.
 */
package com.meltarix.portal.ads;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AdNetworkFactory_Factory implements Factory<AdNetworkFactory> {
  private final Provider<AditionTargetingProvider> aditionTargetingProviderProvider;

  public AdNetworkFactory_Factory(Provider<AditionTargetingProvider> aditionTargetingProviderProvider) {
    this.aditionTargetingProviderProvider = aditionTargetingProviderProvider;
  }

  @Override
  public AdNetworkFactory get() {
    return newInstance(aditionTargetingProviderProvider.get());
  }

  public static AdNetworkFactory_Factory create(Provider<AditionTargetingProvider> aditionTargetingProviderProvider) {
    return new AdNetworkFactory_Factory(aditionTargetingProviderProvider);
  }

  public static AdNetworkFactory newInstance(AditionTargetingProvider aditionTargetingProvider) {
    return new AdNetworkFactory(aditionTargetingProvider);
  }
}

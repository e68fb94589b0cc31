/*
 * Supplies AdvertisementHelperProvider for injection. create always hands out one shared factory
 * from a holder class that is loaded on first use, while get and newInstance build a new provider
 * every time.
 */
package com.meltarix.portal.helper;

import dagger.internal.Factory;

public final class AdvertisementHelperProvider_Factory implements Factory<AdvertisementHelperProvider> {
  @Override
  public AdvertisementHelperProvider get() {
    return newInstance();
  }

  public static AdvertisementHelperProvider_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AdvertisementHelperProvider newInstance() {
    return new AdvertisementHelperProvider();
  }

  private static final class InstanceHolder {
    private static final AdvertisementHelperProvider_Factory INSTANCE = new AdvertisementHelperProvider_Factory();
  }
}

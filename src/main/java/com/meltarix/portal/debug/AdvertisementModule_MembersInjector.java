/*
 * Fills the advertisementConfigBlock field of an AdvertisementModule that was created elsewhere.
 * injectMembers draws a value from the provider on every call, and create only stores the
 * provider, so nothing is looked up earlier. The static setter writes the field directly, so a
 * caller that already holds an AdvertisementConfigBlock can skip the provider.
 */
package com.meltarix.portal.debug;

import com.meltarix.portal.manager.AdvertisementConfigBlock;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class AdvertisementModule_MembersInjector implements MembersInjector<AdvertisementModule> {
  private final Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider;

  public AdvertisementModule_MembersInjector(Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider) {
    this.advertisementConfigBlockProvider = advertisementConfigBlockProvider;
  }

  public static MembersInjector<AdvertisementModule> create(Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider) {
    return new AdvertisementModule_MembersInjector(advertisementConfigBlockProvider);
  }

  @Override
  public void injectMembers(AdvertisementModule instance) {
    injectAdvertisementConfigBlock(instance, advertisementConfigBlockProvider.get());
  }

  public static void injectAdvertisementConfigBlock(AdvertisementModule instance, AdvertisementConfigBlock advertisementConfigBlock) {
    instance.advertisementConfigBlock = advertisementConfigBlock;
  }
}

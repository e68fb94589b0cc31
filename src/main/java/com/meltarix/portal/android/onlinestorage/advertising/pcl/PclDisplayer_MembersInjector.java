/*
 * Sets the two lateinit fields of a PclDisplayer from Dagger providers. Each injectMembers call
 * takes one value from each provider, the HostApi first and then the PCLProvider, and passes each
 * to a static setter that only assigns the field. Code that already holds the values can call the
 * static setters directly, without providers.
 */
package com.meltarix.portal.android.onlinestorage.advertising.pcl;

import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class PclDisplayer_MembersInjector implements MembersInjector<PclDisplayer> {
  private final Provider<HostApi> hostApiProvider;
  private final Provider<PCLProvider> pclProviderProvider;

  public PclDisplayer_MembersInjector(Provider<HostApi> hostApiProvider,
      Provider<PCLProvider> pclProviderProvider) {
    this.hostApiProvider = hostApiProvider;
    this.pclProviderProvider = pclProviderProvider;
  }

  public static MembersInjector<PclDisplayer> create(Provider<HostApi> hostApiProvider,
      Provider<PCLProvider> pclProviderProvider) {
    return new PclDisplayer_MembersInjector(hostApiProvider, pclProviderProvider);
  }

  @Override
  public void injectMembers(PclDisplayer instance) {
    // Until both assignments have run, reading either field on the PclDisplayer throws
    // UninitializedPropertyAccessException.
    injectHostApi(instance, hostApiProvider.get());
    injectPclProvider(instance, pclProviderProvider.get());
  }

  public static void injectHostApi(PclDisplayer instance, HostApi hostApi) {
    instance.hostApi = hostApi;
  }

  public static void injectPclProvider(PclDisplayer instance, PCLProvider pclProvider) {
    instance.pclProvider = pclProvider;
  }
}

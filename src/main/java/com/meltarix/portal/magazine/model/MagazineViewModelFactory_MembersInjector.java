/*
 * Fills the package-visible token-provider field of MagazineViewModelFactory with a value taken
 * from a Provider each time injectMembers runs.
 */
package com.meltarix.portal.magazine.model;

import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for MagazineViewModelFactory: fills its injected fields from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class MagazineViewModelFactory_MembersInjector implements MembersInjector<MagazineViewModelFactory> {
  private final Provider<MagazineAccessTokenProvider> magazineAccessTokenProviderProvider;

  public MagazineViewModelFactory_MembersInjector(Provider<MagazineAccessTokenProvider> magazineAccessTokenProviderProvider) {
    this.magazineAccessTokenProviderProvider = magazineAccessTokenProviderProvider;
  }

  // Static entry that wraps the provider once, so the same injector can serve many factory
  // instances.
  public static MembersInjector<MagazineViewModelFactory> create(Provider<MagazineAccessTokenProvider> magazineAccessTokenProviderProvider) {
    return new MagazineViewModelFactory_MembersInjector(magazineAccessTokenProviderProvider);
  }

  @Override
  public void injectMembers(MagazineViewModelFactory instance) {
    injectMagazineAccessTokenProvider(instance, magazineAccessTokenProviderProvider.get());
  }

  public static void injectMagazineAccessTokenProvider(MagazineViewModelFactory instance, MagazineAccessTokenProvider magazineAccessTokenProvider) {
    // A direct field write; this works because the field is package-private and this class shares
    // its package.
    instance.magazineAccessTokenProvider = magazineAccessTokenProvider;
  }
}

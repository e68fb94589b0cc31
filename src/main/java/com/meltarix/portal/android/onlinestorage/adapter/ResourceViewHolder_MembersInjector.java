/*
 * Injects the ShareExpirityDecider field of an existing ResourceViewHolder from a Dagger provider.
 * The static create builds the injector, and injectShareExpirityDecider sets the field without
 * one.
 */
package com.meltarix.portal.android.onlinestorage.adapter;

import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ResourceViewHolder_MembersInjector implements MembersInjector<ResourceViewHolder> {
  private final Provider<ShareExpirityDecider> shareExpirityDeciderProvider;

  public ResourceViewHolder_MembersInjector(Provider<ShareExpirityDecider> shareExpirityDeciderProvider) {
    this.shareExpirityDeciderProvider = shareExpirityDeciderProvider;
  }

  public static MembersInjector<ResourceViewHolder> create(Provider<ShareExpirityDecider> shareExpirityDeciderProvider) {
    return new ResourceViewHolder_MembersInjector(shareExpirityDeciderProvider);
  }

  @Override
  public void injectMembers(ResourceViewHolder instance) {
    // The provider is asked once for every holder injected, so what holders share depends on the
    // binding's scope.
    injectShareExpirityDecider(instance, shareExpirityDeciderProvider.get());
  }

  public static void injectShareExpirityDecider(ResourceViewHolder instance, ShareExpirityDecider shareExpirityDecider) {
    instance.shareExpirityDecider = shareExpirityDecider;
  }
}

/*
 * Supplies an ExternalShareListViewHolder with its expiry decider and its labels provider.
 * injectMembers asks both providers once per holder and assigns the values straight into the
 * holder's fields, the decider first.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.external.adapter;

import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;
import com.meltarix.portal.android.onlinestorage.shares.ShareLabelsProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ExternalShareListViewHolder_MembersInjector implements MembersInjector<ExternalShareListViewHolder> {
  private final Provider<ShareExpirityDecider> shareExpirityDeciderProvider;
  private final Provider<ShareLabelsProvider> shareLabelsProviderProvider;

  /**
   * Stores the providers only. Values are drawn at each injection, so a holder gets whatever
   * instance the provider's scope yields.
   */
  public ExternalShareListViewHolder_MembersInjector(Provider<ShareExpirityDecider> shareExpirityDeciderProvider,
      Provider<ShareLabelsProvider> shareLabelsProviderProvider) {
    this.shareExpirityDeciderProvider = shareExpirityDeciderProvider;
    this.shareLabelsProviderProvider = shareLabelsProviderProvider;
  }

  public static MembersInjector<ExternalShareListViewHolder> create(Provider<ShareExpirityDecider> shareExpirityDeciderProvider,
      Provider<ShareLabelsProvider> shareLabelsProviderProvider) {
    return new ExternalShareListViewHolder_MembersInjector(shareExpirityDeciderProvider, shareLabelsProviderProvider);
  }

  @Override
  public void injectMembers(ExternalShareListViewHolder instance) {
    injectShareExpirityDecider(instance, shareExpirityDeciderProvider.get());
    injectShareLabelsProvider(instance, shareLabelsProviderProvider.get());
  }

  /**
   * Each static setter assigns one field and can be used on its own; the field must be reachable
   * from this package.
   */
  public static void injectShareExpirityDecider(ExternalShareListViewHolder instance, ShareExpirityDecider shareExpirityDecider) {
    instance.shareExpirityDecider = shareExpirityDecider;
  }

  public static void injectShareLabelsProvider(ExternalShareListViewHolder instance, ShareLabelsProvider shareLabelsProvider) {
    instance.shareLabelsProvider = shareLabelsProvider;
  }
}

/*
 * Fills the ShareLabelsProvider field of InternalShareListViewHolder from a provider.
 * injectMembers asks the provider for a value on every call, so each holder gets whatever the
 * provider returns at that moment.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.internal.adapter;

import com.meltarix.portal.android.onlinestorage.shares.ShareLabelsProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class InternalShareListViewHolder_MembersInjector implements MembersInjector<InternalShareListViewHolder> {
  private final Provider<ShareLabelsProvider> shareLabelsProviderProvider;

  public InternalShareListViewHolder_MembersInjector(Provider<ShareLabelsProvider> shareLabelsProviderProvider) {
    this.shareLabelsProviderProvider = shareLabelsProviderProvider;
  }

  public static MembersInjector<InternalShareListViewHolder> create(Provider<ShareLabelsProvider> shareLabelsProviderProvider) {
    return new InternalShareListViewHolder_MembersInjector(shareLabelsProviderProvider);
  }

  @Override
  public void injectMembers(InternalShareListViewHolder instance) {
    injectShareLabelsProvider(instance, shareLabelsProviderProvider.get());
  }

  public static void injectShareLabelsProvider(InternalShareListViewHolder instance, ShareLabelsProvider shareLabelsProvider) {
    // Writes the field directly, so the field must stay non-private and in this package for this
    // assignment to compile.
    instance.shareLabelsProvider = shareLabelsProvider;
  }
}

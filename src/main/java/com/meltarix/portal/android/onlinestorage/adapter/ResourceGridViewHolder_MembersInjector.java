/*
 * Fills the ShareExpirityDecider and Tracker fields of an already constructed
 * ResourceGridViewHolder from Dagger providers. injectMembers takes a value from each provider on
 * every call and assigns the fields in declaration order. The static inject methods let a
 * component assign one field directly when it already holds the value. The direct assignment
 * requires both fields to be reachable from this package.
 */
package com.meltarix.portal.android.onlinestorage.adapter;

import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ResourceGridViewHolder_MembersInjector implements MembersInjector<ResourceGridViewHolder> {
  private final Provider<ShareExpirityDecider> shareExpirityDeciderProvider;
  private final Provider<Tracker> trackerProvider;

  public ResourceGridViewHolder_MembersInjector(Provider<ShareExpirityDecider> shareExpirityDeciderProvider,
      Provider<Tracker> trackerProvider) {
    this.shareExpirityDeciderProvider = shareExpirityDeciderProvider;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<ResourceGridViewHolder> create(Provider<ShareExpirityDecider> shareExpirityDeciderProvider,
      Provider<Tracker> trackerProvider) {
    return new ResourceGridViewHolder_MembersInjector(shareExpirityDeciderProvider, trackerProvider);
  }

  @Override
  public void injectMembers(ResourceGridViewHolder instance) {
    // Each get() returns a new or a shared instance depending on the scope of the binding, so
    // holders may or may not share these objects.
    injectShareExpirityDecider(instance, shareExpirityDeciderProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  public static void injectShareExpirityDecider(ResourceGridViewHolder instance, ShareExpirityDecider shareExpirityDecider) {
    instance.shareExpirityDecider = shareExpirityDecider;
  }

  public static void injectTracker(ResourceGridViewHolder instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}

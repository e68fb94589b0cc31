/*
 * Sets the four injected fields of ShareDetailActivity from their providers, following Dagger's
 * MembersInjector contract. injectMembers calls each provider's get once, in a fixed order, and
 * hands the value to a static setter that writes the activity's field directly. The static setters
 * can also be called one by one. Because they assign the fields directly, those fields must be
 * visible to this package, not private.
 */
package com.meltarix.portal.android.onlinestorage.shares.detail;

import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;
import com.meltarix.portal.android.onlinestorage.shares.ShareLabelsProvider;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ShareDetailActivity_MembersInjector implements MembersInjector<ShareDetailActivity> {
  private final Provider<ShareExpirityDecider> shareExpirityDeciderProvider;
  private final Provider<ShareLabelsProvider> shareLabelsProviderProvider;
  private final Provider<Tracker> trackerProvider;
  private final Provider<ShareDetailViewModelFactory> viewModelFactoryProvider;

  /**
   * Keeps the providers themselves rather than their values, so every injectMembers call asks them
   * again; whether that yields new instances depends on how each is bound.
   */
  public ShareDetailActivity_MembersInjector(Provider<ShareExpirityDecider> shareExpirityDeciderProvider,
      Provider<ShareLabelsProvider> shareLabelsProviderProvider,
      Provider<Tracker> trackerProvider,
      Provider<ShareDetailViewModelFactory> viewModelFactoryProvider) {
    this.shareExpirityDeciderProvider = shareExpirityDeciderProvider;
    this.shareLabelsProviderProvider = shareLabelsProviderProvider;
    this.trackerProvider = trackerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Static factory taking the same four providers as the constructor.
   */
  public static MembersInjector<ShareDetailActivity> create(Provider<ShareExpirityDecider> shareExpirityDeciderProvider,
      Provider<ShareLabelsProvider> shareLabelsProviderProvider,
      Provider<Tracker> trackerProvider,
      Provider<ShareDetailViewModelFactory> viewModelFactoryProvider) {
    return new ShareDetailActivity_MembersInjector(shareExpirityDeciderProvider, shareLabelsProviderProvider, trackerProvider, viewModelFactoryProvider);
  }

  /**
   * Each field is set from a fresh get on its provider; any of these fields read on the activity
   * before this call is still unassigned.
   */
  @Override
  public void injectMembers(ShareDetailActivity instance) {
    injectShareExpirityDecider(instance, shareExpirityDeciderProvider.get());
    injectShareLabelsProvider(instance, shareLabelsProviderProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Each setter writes one field and can be used alone, for example to supply a single dependency
   * by hand.
   */
  public static void injectShareExpirityDecider(ShareDetailActivity instance, ShareExpirityDecider shareExpirityDecider) {
    instance.shareExpirityDecider = shareExpirityDecider;
  }

  public static void injectShareLabelsProvider(ShareDetailActivity instance, ShareLabelsProvider shareLabelsProvider) {
    instance.shareLabelsProvider = shareLabelsProvider;
  }

  public static void injectTracker(ShareDetailActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectViewModelFactory(ShareDetailActivity instance, ShareDetailViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

/*
 * Dagger factory that assembles a SharingPickerViewModelFactory from five providers: the
 * compatible-apps retriever, share URL constructor, share expiry decider, shares repository and
 * tracker. create() or the constructor only stores the providers. get() then pulls one value from
 * each provider and hands them to newInstance, which calls the constructor directly. Nothing is
 * cached here, so each get() builds a new SharingPickerViewModelFactory from whatever the
 * providers return at that moment.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker;

import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;
import com.meltarix.portal.android.onlinestorage.shares.ShareUrlConstructor;
import com.meltarix.portal.android.onlinestorage.shares.SharesRepository;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharingPickerViewModelFactory_Factory
    implements Factory<SharingPickerViewModelFactory> {
  private final Provider<CompatibleAppsRetriever> compatibleAppsRetrieverProvider;

  private final Provider<ShareUrlConstructor> shareUrlConstructorProvider;

  private final Provider<ShareExpirityDecider> shareExpirityDeciderProvider;

  private final Provider<SharesRepository> sharesRepositoryProvider;

  private final Provider<Tracker> trackerProvider;

  public SharingPickerViewModelFactory_Factory(
      Provider<CompatibleAppsRetriever> compatibleAppsRetrieverProvider,
      Provider<ShareUrlConstructor> shareUrlConstructorProvider,
      Provider<ShareExpirityDecider> shareExpirityDeciderProvider,
      Provider<SharesRepository> sharesRepositoryProvider,
      Provider<Tracker> trackerProvider) {
    this.compatibleAppsRetrieverProvider = compatibleAppsRetrieverProvider;
    this.shareUrlConstructorProvider = shareUrlConstructorProvider;
    this.shareExpirityDeciderProvider = shareExpirityDeciderProvider;
    this.sharesRepositoryProvider = sharesRepositoryProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public SharingPickerViewModelFactory get() {
    // Each provider is asked once per call, in the same order as the newInstance parameters;
    // whether it hands back a shared or a fresh object depends on its own binding, not on this
    // class.
    return newInstance(
        compatibleAppsRetrieverProvider.get(),
        shareUrlConstructorProvider.get(),
        shareExpirityDeciderProvider.get(),
        sharesRepositoryProvider.get(),
        trackerProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, so wiring code can obtain the factory
   * without calling new itself.
   */
  public static SharingPickerViewModelFactory_Factory create(
      Provider<CompatibleAppsRetriever> compatibleAppsRetrieverProvider,
      Provider<ShareUrlConstructor> shareUrlConstructorProvider,
      Provider<ShareExpirityDecider> shareExpirityDeciderProvider,
      Provider<SharesRepository> sharesRepositoryProvider,
      Provider<Tracker> trackerProvider) {
    return new SharingPickerViewModelFactory_Factory(
        compatibleAppsRetrieverProvider,
        shareUrlConstructorProvider,
        shareExpirityDeciderProvider,
        sharesRepositoryProvider,
        trackerProvider);
  }

  /**
   * Bypasses the providers entirely, so manual wiring or tests can pass ready-made collaborators
   * straight to the SharingPickerViewModelFactory constructor.
   */
  public static SharingPickerViewModelFactory newInstance(
      CompatibleAppsRetriever compatibleAppsRetriever,
      ShareUrlConstructor shareUrlConstructor,
      ShareExpirityDecider shareExpirityDecider,
      SharesRepository sharesRepository,
      Tracker tracker) {
    return new SharingPickerViewModelFactory(
        compatibleAppsRetriever,
        shareUrlConstructor,
        shareExpirityDecider,
        sharesRepository,
        tracker);
  }
}

/*
 * Builds MediaDetailViewModelFactory instances from six injected Providers, one for each
 * constructor argument. get() asks every provider for a value at call time, in constructor order,
 * and hands them to newInstance, so each call yields a new factory object. create only wraps the
 * providers, while newInstance calls the constructor directly for callers that already hold the
 * dependencies.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail;

import android.content.Context;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogEventBus;
import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository;
import com.meltarix.portal.android.onlinestorage.search.TimelineAlteredEventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaDetailViewModelFactory_Factory implements Factory<MediaDetailViewModelFactory> {
  /**
   * Held as Providers rather than values, so nothing is resolved until get() is called.
   */
  private final Provider<ResourceRepository> resourceRepositoryProvider;

  private final Provider<ExifDataManager> exifDataManagerProvider;

  private final Provider<ResourceNameDialogEventBus> resourceNameDialogEventBusProvider;

  private final Provider<TimelineAlteredEventBus> timelineAlteredEventBusProvider;

  private final Provider<Context> contextProvider;

  private final Provider<HostApi> hostApiProvider;

  public MediaDetailViewModelFactory_Factory(
      Provider<ResourceRepository> resourceRepositoryProvider,
      Provider<ExifDataManager> exifDataManagerProvider,
      Provider<ResourceNameDialogEventBus> resourceNameDialogEventBusProvider,
      Provider<TimelineAlteredEventBus> timelineAlteredEventBusProvider,
      Provider<Context> contextProvider,
      Provider<HostApi> hostApiProvider) {
    this.resourceRepositoryProvider = resourceRepositoryProvider;
    this.exifDataManagerProvider = exifDataManagerProvider;
    this.resourceNameDialogEventBusProvider = resourceNameDialogEventBusProvider;
    this.timelineAlteredEventBusProvider = timelineAlteredEventBusProvider;
    this.contextProvider = contextProvider;
    this.hostApiProvider = hostApiProvider;
  }

  /**
   * Each call asks all six providers again; whether the ExifDataManager or Context is shared
   * between factories depends on how those providers are scoped.
   */
  @Override
  public MediaDetailViewModelFactory get() {
    return newInstance(resourceRepositoryProvider.get(), exifDataManagerProvider.get(), resourceNameDialogEventBusProvider.get(), timelineAlteredEventBusProvider.get(), contextProvider.get(), hostApiProvider.get());
  }

  /**
   * Only stores the providers; none of them is called here.
   */
  public static MediaDetailViewModelFactory_Factory create(
      Provider<ResourceRepository> resourceRepositoryProvider,
      Provider<ExifDataManager> exifDataManagerProvider,
      Provider<ResourceNameDialogEventBus> resourceNameDialogEventBusProvider,
      Provider<TimelineAlteredEventBus> timelineAlteredEventBusProvider,
      Provider<Context> contextProvider,
      Provider<HostApi> hostApiProvider) {
    return new MediaDetailViewModelFactory_Factory(resourceRepositoryProvider, exifDataManagerProvider, resourceNameDialogEventBusProvider, timelineAlteredEventBusProvider, contextProvider, hostApiProvider);
  }

  public static MediaDetailViewModelFactory newInstance(
      ResourceRepository resourceRepository, ExifDataManager exifDataManager,
      ResourceNameDialogEventBus resourceNameDialogEventBus,
      TimelineAlteredEventBus timelineAlteredEventBus, Context context, HostApi hostApi) {
    // The argument order here must match the MediaDetailViewModelFactory constructor exactly, and
    // the two event bus types must not be swapped.
    return new MediaDetailViewModelFactory(resourceRepository, exifDataManager, resourceNameDialogEventBus, timelineAlteredEventBus, context, hostApi);
  }
}

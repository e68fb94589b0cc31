/*
 * Sets the five injectable fields of a MediaBrowserActivity for Dagger: the download URL
 * repository, the exception helper, the resource repository, the timeline-altered event bus and
 * the tracker. injectMembers takes one value from each provider and assigns it through the
 * matching static method, which writes the activity's field directly. Each static method can be
 * used alone with a value at hand. create builds the injector from the providers.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser;

import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository;
import com.meltarix.portal.android.onlinestorage.search.TimelineAlteredEventBus;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class MediaBrowserActivity_MembersInjector implements MembersInjector<MediaBrowserActivity> {
  private final Provider<DownloadUrlRepository> downloadUrlRepositoryProvider;
  private final Provider<ExceptionHelper> exceptionHelperProvider;
  private final Provider<ResourceRepository> resourceRepositoryProvider;
  private final Provider<TimelineAlteredEventBus> timelineAlteredEventBusProvider;
  private final Provider<Tracker> trackerProvider;

  /**
   * Keeps only the providers; values are fetched each time injectMembers runs, so injecting two
   * activities queries every provider twice.
   */
  public MediaBrowserActivity_MembersInjector(Provider<DownloadUrlRepository> downloadUrlRepositoryProvider,
      Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<ResourceRepository> resourceRepositoryProvider,
      Provider<TimelineAlteredEventBus> timelineAlteredEventBusProvider,
      Provider<Tracker> trackerProvider) {
    this.downloadUrlRepositoryProvider = downloadUrlRepositoryProvider;
    this.exceptionHelperProvider = exceptionHelperProvider;
    this.resourceRepositoryProvider = resourceRepositoryProvider;
    this.timelineAlteredEventBusProvider = timelineAlteredEventBusProvider;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<MediaBrowserActivity> create(Provider<DownloadUrlRepository> downloadUrlRepositoryProvider,
      Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<ResourceRepository> resourceRepositoryProvider,
      Provider<TimelineAlteredEventBus> timelineAlteredEventBusProvider,
      Provider<Tracker> trackerProvider) {
    return new MediaBrowserActivity_MembersInjector(downloadUrlRepositoryProvider, exceptionHelperProvider, resourceRepositoryProvider, timelineAlteredEventBusProvider, trackerProvider);
  }

  @Override
  public void injectMembers(MediaBrowserActivity instance) {
    injectDownloadUrlRepository(instance, downloadUrlRepositoryProvider.get());
    injectExceptionHelper(instance, exceptionHelperProvider.get());
    injectResourceRepository(instance, resourceRepositoryProvider.get());
    injectTimelineAlteredEventBus(instance, timelineAlteredEventBusProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  public static void injectDownloadUrlRepository(MediaBrowserActivity instance, DownloadUrlRepository downloadUrlRepository) {
    // A plain field write, so the activity's field must be visible to this package and is
    // overwritten if injection runs again.
    instance.downloadUrlRepository = downloadUrlRepository;
  }

  public static void injectExceptionHelper(MediaBrowserActivity instance, ExceptionHelper exceptionHelper) {
    instance.exceptionHelper = exceptionHelper;
  }

  public static void injectResourceRepository(MediaBrowserActivity instance, ResourceRepository resourceRepository) {
    instance.resourceRepository = resourceRepository;
  }

  public static void injectTimelineAlteredEventBus(MediaBrowserActivity instance, TimelineAlteredEventBus timelineAlteredEventBus) {
    instance.timelineAlteredEventBus = timelineAlteredEventBus;
  }

  public static void injectTracker(MediaBrowserActivity instance, Tracker tracker) {
    // This is the last assignment, so activity code that reads these fields must run only after
    // injectMembers has returned.
    instance.tracker = tracker;
  }
}

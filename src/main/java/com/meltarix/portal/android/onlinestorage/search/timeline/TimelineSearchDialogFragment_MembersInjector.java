/*
 * Fills the timeline search dialog fragment's view model factory field after the fragment exists,
 * taking the value from a Provider each time injectMembers() runs. The static inject method writes
 * the field directly, so that field cannot be private.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimelineSearchDialogFragment_MembersInjector implements MembersInjector<TimelineSearchDialogFragment> {
  private final Provider<TimelineSearchDialogViewModelFactory> timelineSearchResultsViewModelFactoryProvider;

  public TimelineSearchDialogFragment_MembersInjector(
      Provider<TimelineSearchDialogViewModelFactory> timelineSearchResultsViewModelFactoryProvider) {
    this.timelineSearchResultsViewModelFactoryProvider = timelineSearchResultsViewModelFactoryProvider;
  }

  public static MembersInjector<TimelineSearchDialogFragment> create(
      Provider<TimelineSearchDialogViewModelFactory> timelineSearchResultsViewModelFactoryProvider) {
    return new TimelineSearchDialogFragment_MembersInjector(timelineSearchResultsViewModelFactoryProvider);
  }

  /**
   * The provider is asked again on every call rather than its result being kept, so repeated
   * injection assigns whatever the provider returns at that moment.
   */
  @Override
  public void injectMembers(TimelineSearchDialogFragment instance) {
    injectTimelineSearchResultsViewModelFactory(instance, timelineSearchResultsViewModelFactoryProvider.get());
  }

  /**
   * The target field is called timelineSearchResultsViewModelFactory but is typed as
   * TimelineSearchDialogViewModelFactory.
   */
  public static void injectTimelineSearchResultsViewModelFactory(
      TimelineSearchDialogFragment instance,
      TimelineSearchDialogViewModelFactory timelineSearchResultsViewModelFactory) {
    instance.timelineSearchResultsViewModelFactory = timelineSearchResultsViewModelFactory;
  }
}

/*
 * Injects two fields into a TimelineSearchFragment: its view model factory and its exception
 * helper. injectMembers() resolves each provider and passes the value to a static setter for that
 * field. The setters assign the fields directly, so both fields must be visible within this
 * package.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline;

import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimelineSearchFragment_MembersInjector implements MembersInjector<TimelineSearchFragment> {
  private final Provider<TimelineSearchViewModelFactory> viewModelFactoryProvider;

  private final Provider<ExceptionHelper> exceptionHelperProvider;

  public TimelineSearchFragment_MembersInjector(
      Provider<TimelineSearchViewModelFactory> viewModelFactoryProvider,
      Provider<ExceptionHelper> exceptionHelperProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.exceptionHelperProvider = exceptionHelperProvider;
  }

  public static MembersInjector<TimelineSearchFragment> create(
      Provider<TimelineSearchViewModelFactory> viewModelFactoryProvider,
      Provider<ExceptionHelper> exceptionHelperProvider) {
    return new TimelineSearchFragment_MembersInjector(viewModelFactoryProvider, exceptionHelperProvider);
  }

  /**
   * Sets the view model factory before the exception helper. If the first provider throws, the
   * exception helper is never injected.
   */
  @Override
  public void injectMembers(TimelineSearchFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectExceptionHelper(instance, exceptionHelperProvider.get());
  }

  public static void injectViewModelFactory(TimelineSearchFragment instance,
      TimelineSearchViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Can be called on its own to set only the exception helper, without going through a Provider.
   */
  public static void injectExceptionHelper(TimelineSearchFragment instance,
      ExceptionHelper exceptionHelper) {
    instance.exceptionHelper = exceptionHelper;
  }
}

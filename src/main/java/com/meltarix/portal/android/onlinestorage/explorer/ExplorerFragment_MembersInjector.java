/*
 * Dagger members injector for ExplorerFragment. It holds six providers, and in injectMembers it
 * pulls one value from each and writes it straight into the fragment's field through a static
 * helper. The fields are assigned rather than passed to a constructor, so the fragment must exist
 * before injection and its fields must be visible from this package. The static helpers can also
 * set a single field on its own.
 */
package com.meltarix.portal.android.onlinestorage.explorer;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileHandler;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.utils.CloudSnackbar;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ExplorerFragment_MembersInjector implements MembersInjector<ExplorerFragment> {
  /**
   * Providers, not values, are stored, so each injection resolves its dependencies at that moment.
   */
  private final Provider<CloudSnackbar> cloudSnackbarProvider;
  private final Provider<ExceptionHelper> exceptionHelperProvider;
  private final Provider<ExplorerViewModelProvider> explorerViewModelProviderProvider;
  private final Provider<FileHandler> fileHandlerProvider;
  private final Provider<HostApi> hostApiProvider;
  private final Provider<Tracker> trackerProvider;

  public ExplorerFragment_MembersInjector(Provider<CloudSnackbar> cloudSnackbarProvider,
      Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<ExplorerViewModelProvider> explorerViewModelProviderProvider,
      Provider<FileHandler> fileHandlerProvider,
      Provider<HostApi> hostApiProvider,
      Provider<Tracker> trackerProvider) {
    this.cloudSnackbarProvider = cloudSnackbarProvider;
    this.exceptionHelperProvider = exceptionHelperProvider;
    this.explorerViewModelProviderProvider = explorerViewModelProviderProvider;
    this.fileHandlerProvider = fileHandlerProvider;
    this.hostApiProvider = hostApiProvider;
    this.trackerProvider = trackerProvider;
  }

  /**
   * Equivalent to the constructor but typed as MembersInjector, so callers see only injectMembers.
   */
  public static MembersInjector<ExplorerFragment> create(Provider<CloudSnackbar> cloudSnackbarProvider,
      Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<ExplorerViewModelProvider> explorerViewModelProviderProvider,
      Provider<FileHandler> fileHandlerProvider,
      Provider<HostApi> hostApiProvider,
      Provider<Tracker> trackerProvider) {
    return new ExplorerFragment_MembersInjector(cloudSnackbarProvider, exceptionHelperProvider, explorerViewModelProviderProvider, fileHandlerProvider, hostApiProvider, trackerProvider);
  }

  /**
   * Every call pulls from all six providers again, so injecting twice replaces each field with
   * whatever the providers return then.
   */
  @Override
  public void injectMembers(ExplorerFragment instance) {
    // Fields are set in alphabetical order of their types; each helper is a plain assignment, so
    // no field depends on another being set first.
    injectCloudSnackbar(instance, cloudSnackbarProvider.get());
    injectExceptionHelper(instance, exceptionHelperProvider.get());
    injectExplorerViewModelProvider(instance, explorerViewModelProviderProvider.get());
    injectFileHandler(instance, fileHandlerProvider.get());
    injectHostApi(instance, hostApiProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  /**
   * A plain field write with no null check, so a provider returning null leaves the field null.
   */
  public static void injectCloudSnackbar(ExplorerFragment instance, CloudSnackbar cloudSnackbar) {
    instance.cloudSnackbar = cloudSnackbar;
  }

  public static void injectExceptionHelper(ExplorerFragment instance, ExceptionHelper exceptionHelper) {
    instance.exceptionHelper = exceptionHelper;
  }

  public static void injectExplorerViewModelProvider(ExplorerFragment instance, ExplorerViewModelProvider explorerViewModelProvider) {
    instance.explorerViewModelProvider = explorerViewModelProvider;
  }

  public static void injectFileHandler(ExplorerFragment instance, FileHandler fileHandler) {
    instance.fileHandler = fileHandler;
  }

  public static void injectHostApi(ExplorerFragment instance, HostApi hostApi) {
    instance.hostApi = hostApi;
  }

  public static void injectTracker(ExplorerFragment instance, Tracker tracker) {
    // Last of the six. A new injected field needs a provider field, a constructor and create
    // parameter, an injectMembers line and a helper like this one.
    instance.tracker = tracker;
  }
}

/*
 * Sets the nine injected fields of a SearchFragment for Dagger. The injector holds one Provider
 * per field for its whole life; each injectMembers call asks every Provider for a value, in
 * alphabetical field order, and writes it through the matching static setter. The setters can also
 * be called alone with a ready value. Values are not cached here, so two injections share an
 * object only if its Provider returns the same one. The fields are assigned directly, so they must
 * stay visible from this package.
 */
package com.meltarix.portal.android.onlinestorage.search.search;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileHandler;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.utils.CloudSnackbar;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.DevicePerformanceIndicator;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  /**
   * Read only inside injectMembers; a new value is fetched on every call instead of being stored.
   */
  private final Provider<CloudSnackbar> cloudSnackbarProvider;
  private final Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider;
  private final Provider<ExceptionHelper> exceptionHelperProvider;
  private final Provider<FileHandler> fileHandlerProvider;
  private final Provider<HostApi> hostApiProvider;
  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;
  private final Provider<SearchViewModelFactory> searchViewModelFactoryProvider;
  private final Provider<SystemPermission> systemPermissionProvider;
  private final Provider<Tracker> trackerProvider;

  /**
   * Only stores the nine Providers, in the same alphabetical order as the fields; none is queried
   * until injectMembers runs.
   */
  public SearchFragment_MembersInjector(Provider<CloudSnackbar> cloudSnackbarProvider,
      Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider,
      Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<FileHandler> fileHandlerProvider,
      Provider<HostApi> hostApiProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<SearchViewModelFactory> searchViewModelFactoryProvider,
      Provider<SystemPermission> systemPermissionProvider,
      Provider<Tracker> trackerProvider) {
    this.cloudSnackbarProvider = cloudSnackbarProvider;
    this.devicePerformanceIndicatorProvider = devicePerformanceIndicatorProvider;
    this.exceptionHelperProvider = exceptionHelperProvider;
    this.fileHandlerProvider = fileHandlerProvider;
    this.hostApiProvider = hostApiProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.searchViewModelFactoryProvider = searchViewModelFactoryProvider;
    this.systemPermissionProvider = systemPermissionProvider;
    this.trackerProvider = trackerProvider;
  }

  /**
   * Wraps the constructor and returns the injector typed as the MembersInjector interface, so
   * callers depend only on that interface.
   */
  public static MembersInjector<SearchFragment> create(Provider<CloudSnackbar> cloudSnackbarProvider,
      Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider,
      Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<FileHandler> fileHandlerProvider,
      Provider<HostApi> hostApiProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<SearchViewModelFactory> searchViewModelFactoryProvider,
      Provider<SystemPermission> systemPermissionProvider,
      Provider<Tracker> trackerProvider) {
    return new SearchFragment_MembersInjector(cloudSnackbarProvider, devicePerformanceIndicatorProvider, exceptionHelperProvider, fileHandlerProvider, hostApiProvider, onlineStorageAccountManagerProvider, searchViewModelFactoryProvider, systemPermissionProvider, trackerProvider);
  }

  /**
   * The nine steps do not depend on each other, but a Provider that throws stops the sequence,
   * e.g. a failing SearchViewModelFactory Provider leaves the permission helper and the tracker
   * unset as well.
   */
  @Override
  public void injectMembers(SearchFragment instance) {
    injectCloudSnackbar(instance, cloudSnackbarProvider.get());
    injectDevicePerformanceIndicator(instance, devicePerformanceIndicatorProvider.get());
    injectExceptionHelper(instance, exceptionHelperProvider.get());
    injectFileHandler(instance, fileHandlerProvider.get());
    injectHostApi(instance, hostApiProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectSearchViewModelFactory(instance, searchViewModelFactoryProvider.get());
    injectSystemPermission(instance, systemPermissionProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  /**
   * Overwrites the field without any check, so calling it after injectMembers replaces the
   * injected value.
   */
  public static void injectCloudSnackbar(SearchFragment instance, CloudSnackbar cloudSnackbar) {
    instance.cloudSnackbar = cloudSnackbar;
  }

  public static void injectDevicePerformanceIndicator(SearchFragment instance, DevicePerformanceIndicator devicePerformanceIndicator) {
    instance.devicePerformanceIndicator = devicePerformanceIndicator;
  }

  public static void injectExceptionHelper(SearchFragment instance, ExceptionHelper exceptionHelper) {
    instance.exceptionHelper = exceptionHelper;
  }

  public static void injectFileHandler(SearchFragment instance, FileHandler fileHandler) {
    instance.fileHandler = fileHandler;
  }

  public static void injectHostApi(SearchFragment instance, HostApi hostApi) {
    instance.hostApi = hostApi;
  }

  /**
   * Queried separately from the Provider used for SearchActivity, so fragment and activity share
   * one account manager only if the Providers return the same object.
   */
  public static void injectOnlineStorageAccountManager(SearchFragment instance, OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  public static void injectSearchViewModelFactory(SearchFragment instance, SearchViewModelFactory searchViewModelFactory) {
    instance.searchViewModelFactory = searchViewModelFactory;
  }

  public static void injectSystemPermission(SearchFragment instance, SystemPermission systemPermission) {
    instance.systemPermission = systemPermission;
  }

  public static void injectTracker(SearchFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}

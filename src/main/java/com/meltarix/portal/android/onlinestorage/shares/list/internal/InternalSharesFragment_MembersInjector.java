/*
 * Injects the seven fields of InternalSharesFragment. The constructor keeps one provider per
 * field. injectMembers asks each provider once and assigns the results in alphabetical field order
 * through the static inject methods, each of which writes one field directly. Because the fields
 * are written from outside, they must stay visible to this package. The provider order in the
 * constructor and in create must match the callers that build this injector.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.internal;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileHandler;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.DevicePerformanceIndicator;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class InternalSharesFragment_MembersInjector implements MembersInjector<InternalSharesFragment> {
  private final Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider;
  private final Provider<ExceptionHelper> exceptionHelperProvider;
  private final Provider<FileHandler> fileHandlerProvider;
  private final Provider<HostApi> hostApiProvider;
  private final Provider<InternalSharesViewModelFactory> internalSharesViewModelFactoryProvider;
  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;
  private final Provider<Tracker> trackerProvider;

  /**
   * Nothing is requested from the providers here. Instances are drawn only when injectMembers
   * runs, once for each fragment injected.
   */
  public InternalSharesFragment_MembersInjector(Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider,
      Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<FileHandler> fileHandlerProvider,
      Provider<HostApi> hostApiProvider,
      Provider<InternalSharesViewModelFactory> internalSharesViewModelFactoryProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<Tracker> trackerProvider) {
    this.devicePerformanceIndicatorProvider = devicePerformanceIndicatorProvider;
    this.exceptionHelperProvider = exceptionHelperProvider;
    this.fileHandlerProvider = fileHandlerProvider;
    this.hostApiProvider = hostApiProvider;
    this.internalSharesViewModelFactoryProvider = internalSharesViewModelFactoryProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.trackerProvider = trackerProvider;
  }

  /**
   * Static counterpart of the constructor, taking the providers in the same order.
   */
  public static MembersInjector<InternalSharesFragment> create(Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider,
      Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<FileHandler> fileHandlerProvider,
      Provider<HostApi> hostApiProvider,
      Provider<InternalSharesViewModelFactory> internalSharesViewModelFactoryProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<Tracker> trackerProvider) {
    return new InternalSharesFragment_MembersInjector(devicePerformanceIndicatorProvider, exceptionHelperProvider, fileHandlerProvider, hostApiProvider, internalSharesViewModelFactoryProvider, onlineStorageAccountManagerProvider, trackerProvider);
  }

  /**
   * All seven fields are set before this returns. If a provider throws, the fields after it in
   * this order stay unset.
   */
  @Override
  public void injectMembers(InternalSharesFragment instance) {
    injectDevicePerformanceIndicator(instance, devicePerformanceIndicatorProvider.get());
    injectExceptionHelper(instance, exceptionHelperProvider.get());
    injectFileHandler(instance, fileHandlerProvider.get());
    injectHostApi(instance, hostApiProvider.get());
    injectInternalSharesViewModelFactory(instance, internalSharesViewModelFactoryProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  /**
   * Each of these setters writes one field and leaves the others alone, so a single dependency can
   * be set without the rest.
   */
  public static void injectDevicePerformanceIndicator(InternalSharesFragment instance, DevicePerformanceIndicator devicePerformanceIndicator) {
    instance.devicePerformanceIndicator = devicePerformanceIndicator;
  }

  public static void injectExceptionHelper(InternalSharesFragment instance, ExceptionHelper exceptionHelper) {
    instance.exceptionHelper = exceptionHelper;
  }

  public static void injectFileHandler(InternalSharesFragment instance, FileHandler fileHandler) {
    instance.fileHandler = fileHandler;
  }

  public static void injectHostApi(InternalSharesFragment instance, HostApi hostApi) {
    instance.hostApi = hostApi;
  }

  public static void injectInternalSharesViewModelFactory(InternalSharesFragment instance, InternalSharesViewModelFactory internalSharesViewModelFactory) {
    instance.internalSharesViewModelFactory = internalSharesViewModelFactory;
  }

  public static void injectOnlineStorageAccountManager(InternalSharesFragment instance, OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  public static void injectTracker(InternalSharesFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}

/*
 * Populates the injected fields of a TimelineFragment. The constructor and create only keep one
 * Provider per field, and nothing is requested from them until injectMembers runs. That method
 * calls get on each provider in turn and stores the result in the fragment through the matching
 * static inject method. Each static method sets exactly one field by direct assignment, so it can
 * be used on its own, and the fragment fields it names must remain visible to this package.
 * Whether get returns a fresh object or a shared one is decided by the provider, not here.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.OnlineStoragePclActionExecutor;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PclDisplayer;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileHandler;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadUiState;
import com.meltarix.portal.android.onlinestorage.monitoring.categories.timeline.TimelineMonitoring;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.utils.CloudSnackbar;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.DevicePerformanceIndicator;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * As a Dagger MembersInjector, its contract is the single injectMembers method; the public static
 * setters work without an injector instance.
 */
public final class TimelineFragment_MembersInjector implements MembersInjector<TimelineFragment> {
  /**
   * Values are never kept here; a second injectMembers call asks each provider once more.
   */
  private final Provider<AutoUploadUiState> autoUploadUiStateProvider;
  private final Provider<CloudSnackbar> cloudSnackbarProvider;
  private final Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider;
  private final Provider<ExceptionHelper> exceptionHelperProvider;
  private final Provider<FileHandler> fileHandlerProvider;
  private final Provider<HostApi> hostApiProvider;
  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;
  private final Provider<OnlineStoragePclActionExecutor> onlineStoragePclActionExecutorProvider;
  private final Provider<PclDisplayer> pclDisplayerProvider;
  private final Provider<SystemPermission> systemPermissionProvider;
  private final Provider<TimelineMonitoring> timelineMonitoringProvider;
  /**
   * Provides the TimelineViewModelFactoryWrapper stored in the fragment's
   * timelineViewModelFactoryWrapper field; the stable timeline's injector puts the plain factory
   * type here instead.
   */
  private final Provider<TimelineViewModelFactoryWrapper> timelineViewModelFactoryWrapperProvider;
  private final Provider<Tracker> trackerProvider;

  /**
   * Stores the providers and nothing more, so no dependency is built while the injector itself is
   * being made. Parameters follow the alphabetical order of the fields.
   */
  public TimelineFragment_MembersInjector(Provider<AutoUploadUiState> autoUploadUiStateProvider,
      Provider<CloudSnackbar> cloudSnackbarProvider,
      Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider,
      Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<FileHandler> fileHandlerProvider,
      Provider<HostApi> hostApiProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<OnlineStoragePclActionExecutor> onlineStoragePclActionExecutorProvider,
      Provider<PclDisplayer> pclDisplayerProvider,
      Provider<SystemPermission> systemPermissionProvider,
      Provider<TimelineMonitoring> timelineMonitoringProvider,
      Provider<TimelineViewModelFactoryWrapper> timelineViewModelFactoryWrapperProvider,
      Provider<Tracker> trackerProvider) {
    // There are no null checks: a null provider is accepted here and only throws
    // NullPointerException once injectMembers calls get on it.
    this.autoUploadUiStateProvider = autoUploadUiStateProvider;
    this.cloudSnackbarProvider = cloudSnackbarProvider;
    this.devicePerformanceIndicatorProvider = devicePerformanceIndicatorProvider;
    this.exceptionHelperProvider = exceptionHelperProvider;
    this.fileHandlerProvider = fileHandlerProvider;
    this.hostApiProvider = hostApiProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.onlineStoragePclActionExecutorProvider = onlineStoragePclActionExecutorProvider;
    this.pclDisplayerProvider = pclDisplayerProvider;
    this.systemPermissionProvider = systemPermissionProvider;
    this.timelineMonitoringProvider = timelineMonitoringProvider;
    this.timelineViewModelFactoryWrapperProvider = timelineViewModelFactoryWrapperProvider;
    this.trackerProvider = trackerProvider;
  }

  /**
   * Makes a fresh injector per call, forwarding the providers in the order the constructor takes
   * them; nothing is cached.
   */
  public static MembersInjector<TimelineFragment> create(Provider<AutoUploadUiState> autoUploadUiStateProvider,
      Provider<CloudSnackbar> cloudSnackbarProvider,
      Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider,
      Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<FileHandler> fileHandlerProvider,
      Provider<HostApi> hostApiProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<OnlineStoragePclActionExecutor> onlineStoragePclActionExecutorProvider,
      Provider<PclDisplayer> pclDisplayerProvider,
      Provider<SystemPermission> systemPermissionProvider,
      Provider<TimelineMonitoring> timelineMonitoringProvider,
      Provider<TimelineViewModelFactoryWrapper> timelineViewModelFactoryWrapperProvider,
      Provider<Tracker> trackerProvider) {
    return new TimelineFragment_MembersInjector(autoUploadUiStateProvider, cloudSnackbarProvider, devicePerformanceIndicatorProvider, exceptionHelperProvider, fileHandlerProvider, hostApiProvider, onlineStorageAccountManagerProvider, onlineStoragePclActionExecutorProvider, pclDisplayerProvider, systemPermissionProvider, timelineMonitoringProvider, timelineViewModelFactoryWrapperProvider, trackerProvider);
  }

  /**
   * Fields are set one at a time in alphabetical order of their names, with each provider's get
   * running right before its own assignment. A throwing provider leaves the earlier fields written
   * and the later ones empty. A null fragment throws NullPointerException at the first assignment,
   * once the first provider has already run.
   */
  @Override
  public void injectMembers(TimelineFragment instance) {
    injectAutoUploadUiState(instance, autoUploadUiStateProvider.get());
    injectCloudSnackbar(instance, cloudSnackbarProvider.get());
    injectDevicePerformanceIndicator(instance, devicePerformanceIndicatorProvider.get());
    injectExceptionHelper(instance, exceptionHelperProvider.get());
    injectFileHandler(instance, fileHandlerProvider.get());
    injectHostApi(instance, hostApiProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectOnlineStoragePclActionExecutor(instance, onlineStoragePclActionExecutorProvider.get());
    injectPclDisplayer(instance, pclDisplayerProvider.get());
    injectSystemPermission(instance, systemPermissionProvider.get());
    injectTimelineMonitoring(instance, timelineMonitoringProvider.get());
    // The view model factory wrapper is only present after this line, so fragment code that
    // depends on it must run after injection has finished.
    injectTimelineViewModelFactoryWrapper(instance, timelineViewModelFactoryWrapperProvider.get());
    // Written last, so once tracker is set by a call, that call has also set every other field.
    injectTracker(instance, trackerProvider.get());
  }

  /**
   * Stores the value exactly as passed, null included, overwriting any earlier one without a
   * check.
   */
  public static void injectAutoUploadUiState(TimelineFragment instance, AutoUploadUiState autoUploadUiState) {
    instance.autoUploadUiState = autoUploadUiState;
  }

  /**
   * Every setter here touches only its own field, so they can run alone or in any order.
   */
  public static void injectCloudSnackbar(TimelineFragment instance, CloudSnackbar cloudSnackbar) {
    instance.cloudSnackbar = cloudSnackbar;
  }

  public static void injectDevicePerformanceIndicator(TimelineFragment instance, DevicePerformanceIndicator devicePerformanceIndicator) {
    instance.devicePerformanceIndicator = devicePerformanceIndicator;
  }

  public static void injectExceptionHelper(TimelineFragment instance, ExceptionHelper exceptionHelper) {
    instance.exceptionHelper = exceptionHelper;
  }

  public static void injectFileHandler(TimelineFragment instance, FileHandler fileHandler) {
    instance.fileHandler = fileHandler;
  }

  public static void injectHostApi(TimelineFragment instance, HostApi hostApi) {
    instance.hostApi = hostApi;
  }

  public static void injectOnlineStorageAccountManager(TimelineFragment instance, OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  public static void injectOnlineStoragePclActionExecutor(TimelineFragment instance, OnlineStoragePclActionExecutor onlineStoragePclActionExecutor) {
    instance.onlineStoragePclActionExecutor = onlineStoragePclActionExecutor;
  }

  public static void injectPclDisplayer(TimelineFragment instance, PclDisplayer pclDisplayer) {
    instance.pclDisplayer = pclDisplayer;
  }

  public static void injectSystemPermission(TimelineFragment instance, SystemPermission systemPermission) {
    instance.systemPermission = systemPermission;
  }

  public static void injectTimelineMonitoring(TimelineFragment instance, TimelineMonitoring timelineMonitoring) {
    instance.timelineMonitoring = timelineMonitoring;
  }

  /**
   * This is the one setter whose name differs from the stable timeline injector's, since the field
   * it writes is timelineViewModelFactoryWrapper.
   */
  public static void injectTimelineViewModelFactoryWrapper(TimelineFragment instance, TimelineViewModelFactoryWrapper timelineViewModelFactoryWrapper) {
    instance.timelineViewModelFactoryWrapper = timelineViewModelFactoryWrapper;
  }

  public static void injectTracker(TimelineFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}

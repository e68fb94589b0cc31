/*
 * Fills the injected fields of a StableTimelineFragment. The injector keeps one Provider per field
 * from construction and asks none of them for anything until injectMembers runs. That method then
 * calls get on every provider and writes each result into the matching fragment field through the
 * static inject methods. Those static methods each set a single field and can also be called
 * alone; because they assign the fields directly, those fields must stay reachable from this
 * package. Whether a provider hands out a new object or a shared one on each get is the provider's
 * business, not this class's.
 */
package com.meltarix.portal.android.onlinestorage.search.stabletimeline;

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
 * Implements Dagger's MembersInjector, whose only contract is injectMembers; the public static
 * setters work without an injector instance.
 */
public final class StableTimelineFragment_MembersInjector implements MembersInjector<StableTimelineFragment> {
  /**
   * Providers are held rather than the values, so each injectMembers call asks every one of them
   * again.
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
   * Yields the TimelineViewModelFactory itself, which lands in the fragment's
   * timelineViewModelFactory field; the timeline fragment's injector takes a wrapper type at this
   * spot instead.
   */
  private final Provider<TimelineViewModelFactory> timelineViewModelFactoryProvider;
  private final Provider<Tracker> trackerProvider;

  /**
   * Only stores the thirteen providers and makes no get calls, so building the injector builds
   * none of the dependencies. Parameters come in the same alphabetical order as the fields.
   */
  public StableTimelineFragment_MembersInjector(Provider<AutoUploadUiState> autoUploadUiStateProvider,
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
      Provider<TimelineViewModelFactory> timelineViewModelFactoryProvider,
      Provider<Tracker> trackerProvider) {
    // There are no null checks here: a null provider is stored and only fails with
    // NullPointerException when injectMembers calls get on it.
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
    this.timelineViewModelFactoryProvider = timelineViewModelFactoryProvider;
    this.trackerProvider = trackerProvider;
  }

  /**
   * Returns a new injector on every call with no caching, passing the providers through in
   * constructor order.
   */
  public static MembersInjector<StableTimelineFragment> create(Provider<AutoUploadUiState> autoUploadUiStateProvider,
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
      Provider<TimelineViewModelFactory> timelineViewModelFactoryProvider,
      Provider<Tracker> trackerProvider) {
    return new StableTimelineFragment_MembersInjector(autoUploadUiStateProvider, cloudSnackbarProvider, devicePerformanceIndicatorProvider, exceptionHelperProvider, fileHandlerProvider, hostApiProvider, onlineStorageAccountManagerProvider, onlineStoragePclActionExecutorProvider, pclDisplayerProvider, systemPermissionProvider, timelineMonitoringProvider, timelineViewModelFactoryProvider, trackerProvider);
  }

  /**
   * Writes the fields one after another in alphabetical order of their names, calling get on each
   * provider just before its field is set. If a provider throws, the fields before it are already
   * written and the ones after it stay unset. A null fragment fails with NullPointerException at
   * the first assignment, after the first provider has already been asked.
   */
  @Override
  public void injectMembers(StableTimelineFragment instance) {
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
    // The view model factory is only present once this line has run, so fragment code that needs
    // it must run after injection has finished.
    injectTimelineViewModelFactory(instance, timelineViewModelFactoryProvider.get());
    // Tracker is written last, so once a call has set it, that same call has set every earlier
    // field too.
    injectTracker(instance, trackerProvider.get());
  }

  /**
   * Assigns the value exactly as given, null included; there is no check, and any earlier value in
   * the field is overwritten.
   */
  public static void injectAutoUploadUiState(StableTimelineFragment instance, AutoUploadUiState autoUploadUiState) {
    instance.autoUploadUiState = autoUploadUiState;
  }

  /**
   * Each of these setters touches only its own field, so they may be called alone or in any order.
   */
  public static void injectCloudSnackbar(StableTimelineFragment instance, CloudSnackbar cloudSnackbar) {
    instance.cloudSnackbar = cloudSnackbar;
  }

  public static void injectDevicePerformanceIndicator(StableTimelineFragment instance, DevicePerformanceIndicator devicePerformanceIndicator) {
    instance.devicePerformanceIndicator = devicePerformanceIndicator;
  }

  public static void injectExceptionHelper(StableTimelineFragment instance, ExceptionHelper exceptionHelper) {
    instance.exceptionHelper = exceptionHelper;
  }

  public static void injectFileHandler(StableTimelineFragment instance, FileHandler fileHandler) {
    instance.fileHandler = fileHandler;
  }

  public static void injectHostApi(StableTimelineFragment instance, HostApi hostApi) {
    instance.hostApi = hostApi;
  }

  public static void injectOnlineStorageAccountManager(StableTimelineFragment instance, OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  public static void injectOnlineStoragePclActionExecutor(StableTimelineFragment instance, OnlineStoragePclActionExecutor onlineStoragePclActionExecutor) {
    instance.onlineStoragePclActionExecutor = onlineStoragePclActionExecutor;
  }

  public static void injectPclDisplayer(StableTimelineFragment instance, PclDisplayer pclDisplayer) {
    instance.pclDisplayer = pclDisplayer;
  }

  public static void injectSystemPermission(StableTimelineFragment instance, SystemPermission systemPermission) {
    instance.systemPermission = systemPermission;
  }

  public static void injectTimelineMonitoring(StableTimelineFragment instance, TimelineMonitoring timelineMonitoring) {
    instance.timelineMonitoring = timelineMonitoring;
  }

  public static void injectTimelineViewModelFactory(StableTimelineFragment instance, TimelineViewModelFactory timelineViewModelFactory) {
    instance.timelineViewModelFactory = timelineViewModelFactory;
  }

  public static void injectTracker(StableTimelineFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}

/*
 * Fills the injected fields of ExternalShareFragment: the injector keeps one provider per
 * dependency, and injectMembers asks each provider for a value and assigns it straight to the
 * fragment's field. The fields must therefore be visible from this package, not private. The
 * static inject methods do the same for one field each and need no injector instance. Nothing is
 * checked for null, so whatever a provider returns is stored.
 */
package com.meltarix.portal.android.onlinestorage.shares.link;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileHandler;
import com.meltarix.portal.android.onlinestorage.shares.ShareLabelsProvider;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper;
import com.meltarix.portal.android.onlinestorage.utils.CloudSnackbar;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.DevicePerformanceIndicator;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ExternalShareFragment_MembersInjector implements MembersInjector<ExternalShareFragment> {
  /**
   * One provider per fragment field, kept so that every injectMembers call asks again rather than
   * reusing a value fetched once.
   */
  private final Provider<OnlineStorageAccountManager> accountManagerProvider;
  private final Provider<CloudSnackbar> cloudSnackbarProvider;
  private final Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider;
  private final Provider<ExceptionHelper> exceptionHelperProvider;
  private final Provider<FileHandler> fileHandlerProvider;
  private final Provider<ShareLabelsProvider> shareLabelsProviderProvider;
  private final Provider<SystemPermission> systemPermissionProvider;
  private final Provider<Tracker> trackerProvider;
  private final Provider<TransferHelper> transferHelperProvider;
  private final Provider<ExternalShareViewModelFactory> viewModelFactoryProvider;

  /**
   * Takes the ten providers in the same order that create passes them; the order of the arguments
   * must match that call.
   */
  public ExternalShareFragment_MembersInjector(Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<CloudSnackbar> cloudSnackbarProvider,
      Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider,
      Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<FileHandler> fileHandlerProvider,
      Provider<ShareLabelsProvider> shareLabelsProviderProvider,
      Provider<SystemPermission> systemPermissionProvider,
      Provider<Tracker> trackerProvider,
      Provider<TransferHelper> transferHelperProvider,
      Provider<ExternalShareViewModelFactory> viewModelFactoryProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.cloudSnackbarProvider = cloudSnackbarProvider;
    this.devicePerformanceIndicatorProvider = devicePerformanceIndicatorProvider;
    this.exceptionHelperProvider = exceptionHelperProvider;
    this.fileHandlerProvider = fileHandlerProvider;
    this.shareLabelsProviderProvider = shareLabelsProviderProvider;
    this.systemPermissionProvider = systemPermissionProvider;
    this.trackerProvider = trackerProvider;
    this.transferHelperProvider = transferHelperProvider;
    // Every provider is stored as given; a null provider fails only later, when injectMembers
    // calls get on it.
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Static entry point returning a new injector on each call; callers then use it through the
   * MembersInjector interface.
   */
  public static MembersInjector<ExternalShareFragment> create(Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<CloudSnackbar> cloudSnackbarProvider,
      Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider,
      Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<FileHandler> fileHandlerProvider,
      Provider<ShareLabelsProvider> shareLabelsProviderProvider,
      Provider<SystemPermission> systemPermissionProvider,
      Provider<Tracker> trackerProvider,
      Provider<TransferHelper> transferHelperProvider,
      Provider<ExternalShareViewModelFactory> viewModelFactoryProvider) {
    return new ExternalShareFragment_MembersInjector(accountManagerProvider, cloudSnackbarProvider, devicePerformanceIndicatorProvider, exceptionHelperProvider, fileHandlerProvider, shareLabelsProviderProvider, systemPermissionProvider, trackerProvider, transferHelperProvider, viewModelFactoryProvider);
  }

  /**
   * Calls get on every provider each time, so injecting the same fragment twice may hand it new
   * instances, depending on how each provider is scoped.
   */
  @Override
  public void injectMembers(ExternalShareFragment instance) {
    // Each step writes one field and reads none, so no assignment depends on another, and their
    // order carries no meaning.
    injectAccountManager(instance, accountManagerProvider.get());
    injectCloudSnackbar(instance, cloudSnackbarProvider.get());
    injectDevicePerformanceIndicator(instance, devicePerformanceIndicatorProvider.get());
    injectExceptionHelper(instance, exceptionHelperProvider.get());
    injectFileHandler(instance, fileHandlerProvider.get());
    injectShareLabelsProvider(instance, shareLabelsProviderProvider.get());
    injectSystemPermission(instance, systemPermissionProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectTransferHelper(instance, transferHelperProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * A plain field write with no other effect; a read before injection finds the field unset.
   */
  public static void injectAccountManager(ExternalShareFragment instance, OnlineStorageAccountManager accountManager) {
    instance.accountManager = accountManager;
  }

  public static void injectCloudSnackbar(ExternalShareFragment instance, CloudSnackbar cloudSnackbar) {
    instance.cloudSnackbar = cloudSnackbar;
  }

  public static void injectDevicePerformanceIndicator(ExternalShareFragment instance, DevicePerformanceIndicator devicePerformanceIndicator) {
    instance.devicePerformanceIndicator = devicePerformanceIndicator;
  }

  public static void injectExceptionHelper(ExternalShareFragment instance, ExceptionHelper exceptionHelper) {
    instance.exceptionHelper = exceptionHelper;
  }

  public static void injectFileHandler(ExternalShareFragment instance, FileHandler fileHandler) {
    instance.fileHandler = fileHandler;
  }

  public static void injectShareLabelsProvider(ExternalShareFragment instance, ShareLabelsProvider shareLabelsProvider) {
    instance.shareLabelsProvider = shareLabelsProvider;
  }

  /**
   * Like the other setters, replaces any earlier value without checking it.
   */
  public static void injectSystemPermission(ExternalShareFragment instance, SystemPermission systemPermission) {
    instance.systemPermission = systemPermission;
  }

  public static void injectTracker(ExternalShareFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectTransferHelper(ExternalShareFragment instance, TransferHelper transferHelper) {
    // Each static setter can be called on its own to set one field, leaving the others as they
    // were.
    instance.transferHelper = transferHelper;
  }

  public static void injectViewModelFactory(ExternalShareFragment instance, ExternalShareViewModelFactory viewModelFactory) {
    // Last of the ten writes; once injectMembers returns, all ten fields hold their providers'
    // values.
    instance.viewModelFactory = viewModelFactory;
  }
}

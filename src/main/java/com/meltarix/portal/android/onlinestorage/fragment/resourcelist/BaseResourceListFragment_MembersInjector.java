/*
 * Hands the base list screen its ten collaborators through Dagger. The constructor and create()
 * only store one Provider per dependency, listed in alphabetical order. injectMembers() asks each
 * Provider once and passes the result to a static setter, which writes the fragment's non-private
 * field directly. The fields are therefore null until injection has run, so the fragment must be
 * injected before any code reads them. Subclasses that have their own injector can reuse these
 * static setters.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.content.Context;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;
import com.meltarix.portal.android.onlinestorage.utils.PowerManagerHelper;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.DevicePerformanceIndicator;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class BaseResourceListFragment_MembersInjector implements MembersInjector<BaseResourceListFragment> {
  /**
   * Providers are kept instead of instances, so each injection asks again; whether instances are
   * shared depends on the Provider bindings.
   */
  private final Provider<Context> contextProvider;
  private final Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider;
  private final Provider<ExceptionHelper> exceptionHelperProvider;
  private final Provider<FileHandler> fileHandlerProvider;
  private final Provider<HostApi> hostApiProvider;
  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;
  private final Provider<PowerManagerHelper> powerManagerHelperProvider;
  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;
  private final Provider<Tracker> trackerProvider;
  private final Provider<TransferQueueHelper> transferQueueHelperProvider;

  /**
   * Arguments are positional and follow the field order; adding a dependency means changing this
   * constructor, create() and injectMembers() together.
   */
  public BaseResourceListFragment_MembersInjector(Provider<Context> contextProvider,
      Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider,
      Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<FileHandler> fileHandlerProvider,
      Provider<HostApi> hostApiProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<PowerManagerHelper> powerManagerHelperProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<Tracker> trackerProvider,
      Provider<TransferQueueHelper> transferQueueHelperProvider) {
    this.contextProvider = contextProvider;
    this.devicePerformanceIndicatorProvider = devicePerformanceIndicatorProvider;
    this.exceptionHelperProvider = exceptionHelperProvider;
    this.fileHandlerProvider = fileHandlerProvider;
    this.hostApiProvider = hostApiProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.powerManagerHelperProvider = powerManagerHelperProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.trackerProvider = trackerProvider;
    this.transferQueueHelperProvider = transferQueueHelperProvider;
  }

  /**
   * Static factory with the same arguments in the same order; it only forwards them to the
   * constructor.
   */
  public static MembersInjector<BaseResourceListFragment> create(Provider<Context> contextProvider,
      Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider,
      Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<FileHandler> fileHandlerProvider,
      Provider<HostApi> hostApiProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<PowerManagerHelper> powerManagerHelperProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<Tracker> trackerProvider,
      Provider<TransferQueueHelper> transferQueueHelperProvider) {
    return new BaseResourceListFragment_MembersInjector(contextProvider, devicePerformanceIndicatorProvider, exceptionHelperProvider, fileHandlerProvider, hostApiProvider, onlineStorageAccountManagerProvider, powerManagerHelperProvider, rxCommandExecutorProvider, trackerProvider, transferQueueHelperProvider);
  }

  @Override
  public void injectMembers(BaseResourceListFragment instance) {
    // Context is set first, but every field is filled before injectMembers() returns, so the order
    // matters only if a Provider throws part-way. In that case the fields before the failure are
    // set and the rest stay null.
    injectContext(instance, contextProvider.get());
    injectDevicePerformanceIndicator(instance, devicePerformanceIndicatorProvider.get());
    injectExceptionHelper(instance, exceptionHelperProvider.get());
    // FileHandler comes from this package; like the others, one instance is fetched per injection.
    injectFileHandler(instance, fileHandlerProvider.get());
    injectHostApi(instance, hostApiProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectPowerManagerHelper(instance, powerManagerHelperProvider.get());
    // The command executor and the tracker each come from their own Provider; nothing here links
    // the two.
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectTransferQueueHelper(instance, transferQueueHelperProvider.get());
  }

  public static void injectContext(BaseResourceListFragment instance, Context context) {
    // The setters only assign. They do not validate the value, so passing null leaves the field
    // null.
    instance.context = context;
  }

  public static void injectDevicePerformanceIndicator(BaseResourceListFragment instance, DevicePerformanceIndicator devicePerformanceIndicator) {
    instance.devicePerformanceIndicator = devicePerformanceIndicator;
  }

  public static void injectExceptionHelper(BaseResourceListFragment instance, ExceptionHelper exceptionHelper) {
    instance.exceptionHelper = exceptionHelper;
  }

  public static void injectFileHandler(BaseResourceListFragment instance, FileHandler fileHandler) {
    // Each setter replaces any earlier value, so a second injection swaps every collaborator for
    // the one its Provider now returns.
    instance.fileHandler = fileHandler;
  }

  public static void injectHostApi(BaseResourceListFragment instance, HostApi hostApi) {
    instance.hostApi = hostApi;
  }

  public static void injectOnlineStorageAccountManager(BaseResourceListFragment instance, OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  public static void injectPowerManagerHelper(BaseResourceListFragment instance, PowerManagerHelper powerManagerHelper) {
    instance.powerManagerHelper = powerManagerHelper;
  }

  public static void injectRxCommandExecutor(BaseResourceListFragment instance, RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  public static void injectTracker(BaseResourceListFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectTransferQueueHelper(BaseResourceListFragment instance, TransferQueueHelper transferQueueHelper) {
    // Last field set. If any earlier get() throws, this one is never reached.
    instance.transferQueueHelper = transferQueueHelper;
  }
}

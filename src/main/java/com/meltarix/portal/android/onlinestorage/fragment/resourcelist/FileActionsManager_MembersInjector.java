/*
 * Implements dagger.MembersInjector to assign the seven injected fields of a FileActionsManager
 * from Providers. The Providers are stored once, so one injector can serve any number of
 * instances. Each field has its own static method, so a single field can be set without the
 * others.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.content.Context;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class FileActionsManager_MembersInjector implements MembersInjector<FileActionsManager> {
  /**
   * There is one Provider per injected field of FileActionsManager, fixed for the injector's
   * lifetime.
   */
  private final Provider<Context> contextProvider;
  private final Provider<NetworkUtils> networkUtilsProvider;
  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;
  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;
  private final Provider<SystemPermission> systemPermissionProvider;
  private final Provider<Tracker> trackerProvider;
  private final Provider<TransferHelper> transferHelperProvider;

  public FileActionsManager_MembersInjector(Provider<Context> contextProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<SystemPermission> systemPermissionProvider,
      Provider<Tracker> trackerProvider,
      Provider<TransferHelper> transferHelperProvider) {
    this.contextProvider = contextProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.systemPermissionProvider = systemPermissionProvider;
    this.trackerProvider = trackerProvider;
    this.transferHelperProvider = transferHelperProvider;
  }

  /**
   * A static factory that passes the Providers to the constructor in the same order.
   */
  public static MembersInjector<FileActionsManager> create(Provider<Context> contextProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<SystemPermission> systemPermissionProvider,
      Provider<Tracker> trackerProvider,
      Provider<TransferHelper> transferHelperProvider) {
    return new FileActionsManager_MembersInjector(contextProvider, networkUtilsProvider, onlineStorageAccountManagerProvider, rxCommandExecutorProvider, systemPermissionProvider, trackerProvider, transferHelperProvider);
  }

  @Override
  public void injectMembers(FileActionsManager instance) {
    // Each Provider's get() runs once per injected instance, in field order. Whether get() returns
    // a new or a shared object depends on the binding behind it. If a get() throws, the fields
    // after it stay unset.
    injectContext(instance, contextProvider.get());
    injectNetworkUtils(instance, networkUtilsProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectSystemPermission(instance, systemPermissionProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectTransferHelper(instance, transferHelperProvider.get());
  }

  /**
   * This writes the field directly, which only works because FileActionsManager declares its
   * injected fields without private.
   */
  public static void injectContext(FileActionsManager instance, Context context) {
    instance.context = context;
  }

  public static void injectNetworkUtils(FileActionsManager instance, NetworkUtils networkUtils) {
    instance.networkUtils = networkUtils;
  }

  public static void injectOnlineStorageAccountManager(FileActionsManager instance, OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  public static void injectRxCommandExecutor(FileActionsManager instance, RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  public static void injectSystemPermission(FileActionsManager instance, SystemPermission systemPermission) {
    instance.systemPermission = systemPermission;
  }

  public static void injectTracker(FileActionsManager instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectTransferHelper(FileActionsManager instance, TransferHelper transferHelper) {
    // transferHelper is public in FileActionsManager, but it is set the same way as the
    // package-visible fields.
    instance.transferHelper = transferHelper;
  }
}

/*
 * Fills the three injected fields of MediaContentObserverJobService from providers: the command
 * executor, the advertising component and the permission checker. The job service triggers this
 * from its constructor through the application component. injectMembers calls each provider once
 * per injection and passes each result to a static per-field setter. Each setter assigns a
 * package-visible field directly, so the setters can also be used on their own.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaContentObserverJobService_MembersInjector implements MembersInjector<MediaContentObserverJobService> {
  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider;

  private final Provider<SystemPermission> systemPermissionProvider;

  /**
   * Keeps providers, not instances, so each injectMembers call fetches fresh values from them.
   */
  public MediaContentObserverJobService_MembersInjector(
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider,
      Provider<SystemPermission> systemPermissionProvider) {
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.autoBackupAdvertisingProvider = autoBackupAdvertisingProvider;
    this.systemPermissionProvider = systemPermissionProvider;
  }

  /**
   * Static factory with the same effect as the constructor.
   */
  public static MembersInjector<MediaContentObserverJobService> create(
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider,
      Provider<SystemPermission> systemPermissionProvider) {
    return new MediaContentObserverJobService_MembersInjector(rxCommandExecutorProvider, autoBackupAdvertisingProvider, systemPermissionProvider);
  }

  @Override
  public void injectMembers(MediaContentObserverJobService instance) {
    // All three fields are set here, in this order, before the job service constructor goes on to
    // create its own helpers.
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectAutoBackupAdvertising(instance, autoBackupAdvertisingProvider.get());
    injectSystemPermission(instance, systemPermissionProvider.get());
  }

  public static void injectRxCommandExecutor(
      MediaContentObserverJobService instance, RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  public static void injectAutoBackupAdvertising(
      MediaContentObserverJobService instance, AutoBackupAdvertising autoBackupAdvertising) {
    instance.autoBackupAdvertising = autoBackupAdvertising;
  }

  public static void injectSystemPermission(
      MediaContentObserverJobService instance, SystemPermission systemPermission) {
    instance.systemPermission = systemPermission;
  }
}

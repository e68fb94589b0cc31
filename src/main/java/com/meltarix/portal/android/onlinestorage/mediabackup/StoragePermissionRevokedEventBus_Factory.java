/*
 * Dagger factory for StoragePermissionRevokedEventBus, which is built by its no-argument
 * constructor. create returns one shared factory, while get and newInstance each return a new bus.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import dagger.internal.Factory;

public final class StoragePermissionRevokedEventBus_Factory implements Factory<StoragePermissionRevokedEventBus> {
  private static final StoragePermissionRevokedEventBus_Factory INSTANCE = new StoragePermissionRevokedEventBus_Factory();

  @Override
  public StoragePermissionRevokedEventBus get() {
    return new StoragePermissionRevokedEventBus();
  }

  public static StoragePermissionRevokedEventBus_Factory create() {
    return INSTANCE;
  }

  public static StoragePermissionRevokedEventBus newInstance() {
    return new StoragePermissionRevokedEventBus();
  }
}

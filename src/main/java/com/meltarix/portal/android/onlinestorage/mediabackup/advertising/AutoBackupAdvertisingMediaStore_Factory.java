/*
 * Builds a new AutoBackupAdvertisingMediaStore on every get(), with the Context its provider
 * returns at that call. newInstance does the same construction for a caller that already holds a
 * Context, and create wraps a provider into a factory.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.advertising;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AutoBackupAdvertisingMediaStore_Factory implements Factory<AutoBackupAdvertisingMediaStore> {
  private final Provider<Context> contextProvider;

  public AutoBackupAdvertisingMediaStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AutoBackupAdvertisingMediaStore get() {
    return newInstance(contextProvider.get());
  }

  public static AutoBackupAdvertisingMediaStore_Factory create(Provider<Context> contextProvider) {
    return new AutoBackupAdvertisingMediaStore_Factory(contextProvider);
  }

  public static AutoBackupAdvertisingMediaStore newInstance(Context context) {
    return new AutoBackupAdvertisingMediaStore(context);
  }
}

/*
 * Builds PinLockManager objects: get() takes a Context from its provider and hands it to the
 * constructor through newInstance, so every call returns a new manager.
 */
package com.meltarix.portal.ui.pinlock;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger factory for PinLockManager: every get() builds a new instance from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class PinLockManager_Factory implements Factory<PinLockManager> {
  private final Provider<Context> contextProvider;

  // Only the provider is stored; no Context is resolved until get() runs.
  public PinLockManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PinLockManager get() {
    return newInstance(contextProvider.get());
  }

  public static PinLockManager_Factory create(Provider<Context> contextProvider) {
    return new PinLockManager_Factory(contextProvider);
  }

  public static PinLockManager newInstance(Context context) {
    return new PinLockManager(context);
  }
}

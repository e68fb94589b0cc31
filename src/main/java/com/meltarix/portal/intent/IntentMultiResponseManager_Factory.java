/*
 * Dagger's factory for IntentMultiResponseManager: one shared factory instance, created when the
 * holder class is first used, hands out a new manager on every get().
 */
package com.meltarix.portal.intent;

import dagger.internal.Factory;

/** Dagger factory for IntentMultiResponseManager. */
public final class IntentMultiResponseManager_Factory implements Factory<IntentMultiResponseManager> {
  @Override
  public IntentMultiResponseManager get() {
    return newInstance();
  }

  public static IntentMultiResponseManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static IntentMultiResponseManager newInstance() {
    return new IntentMultiResponseManager();
  }

  /**
   * The holder class delays creating the shared factory until create() first runs.
   */
  private static final class InstanceHolder {
    private static final IntentMultiResponseManager_Factory INSTANCE = new IntentMultiResponseManager_Factory();
  }
}

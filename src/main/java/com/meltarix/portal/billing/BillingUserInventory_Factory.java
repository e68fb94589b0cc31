/*
 * Bridges the Dagger graph to the plain constructor: get() takes a Context from the injected
 * provider, and the static create and newInstance let other factories build the same thing without
 * an instance.
 */
package com.meltarix.portal.billing;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger factory for BillingUserInventory: every get() builds a new instance from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class BillingUserInventory_Factory implements Factory<BillingUserInventory> {
  private final Provider<Context> contextProvider;

  public BillingUserInventory_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BillingUserInventory get() {
    // A fresh inventory on every call; instances share data only through the same preferences
    // file, so any caching is up to the component.
    return newInstance(contextProvider.get());
  }

  public static BillingUserInventory_Factory create(Provider<Context> contextProvider) {
    return new BillingUserInventory_Factory(contextProvider);
  }

  public static BillingUserInventory newInstance(Context context) {
    return new BillingUserInventory(context);
  }
}

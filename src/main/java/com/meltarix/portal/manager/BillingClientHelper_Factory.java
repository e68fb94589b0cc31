/*
 * Supplies BillingClientHelper for Dagger; the helper needs no dependencies, so one shared factory
 * serves every request.
 */
package com.meltarix.portal.manager;

import android.content.Context;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import dagger.internal.Factory;
import javax.inject.Inject;


public final class BillingClientHelper_Factory implements Factory<BillingClientHelper> {
  @Override
  public BillingClientHelper get() {
    // Returns a new helper on every call; only the factory itself is shared.
    return newInstance();
  }

  public static BillingClientHelper_Factory create() {
    // Always returns the same holder instance, which is created when the holder class is first
    // loaded.
    return InstanceHolder.INSTANCE;
  }

  public static BillingClientHelper newInstance() {
    return new BillingClientHelper();
  }

  private static final class InstanceHolder {
    private static final BillingClientHelper_Factory INSTANCE = new BillingClientHelper_Factory();
  }
}

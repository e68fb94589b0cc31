/*
 * Sets the billing inventory and purchase tracker fields of a CheckMarkActivity. injectMembers
 * pulls one value from each provider on every call, in field order, and passes it to a static
 * setter. The setters write the fields directly from outside the class, so those fields must not
 * be private and must stay visible within this package. create only wraps the providers, and no
 * value is built until injection.
 */
package com.meltarix.portal.ui.checkmarkscreen;

import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.ui.iapPurchase.IAPTrackerHelper;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for CheckMarkActivity: fills its injected fields from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class CheckMarkActivity_MembersInjector implements MembersInjector<CheckMarkActivity> {
  private final Provider<BillingUserInventory> billingUserInventoryProvider;

  private final Provider<IAPTrackerHelper> iapTrackerHelperProvider;

  public CheckMarkActivity_MembersInjector(Provider<BillingUserInventory> billingUserInventoryProvider, Provider<IAPTrackerHelper> iapTrackerHelperProvider) {
    this.billingUserInventoryProvider = billingUserInventoryProvider;
    this.iapTrackerHelperProvider = iapTrackerHelperProvider;
  }

  public static MembersInjector<CheckMarkActivity> create(Provider<BillingUserInventory> billingUserInventoryProvider, Provider<IAPTrackerHelper> iapTrackerHelperProvider) {
    return new CheckMarkActivity_MembersInjector(billingUserInventoryProvider, iapTrackerHelperProvider);
  }

  @Override
  public void injectMembers(CheckMarkActivity instance) {
    // Each call asks the providers again, so two activities share an object only if the provider
    // is scoped.
    injectBillingUserInventory(instance, billingUserInventoryProvider.get());
    injectIapTrackerHelper(instance, iapTrackerHelperProvider.get());
  }

  public static void injectBillingUserInventory(CheckMarkActivity instance, BillingUserInventory billingUserInventory) {
    instance.billingUserInventory = billingUserInventory;
  }

  public static void injectIapTrackerHelper(CheckMarkActivity instance, IAPTrackerHelper iapTrackerHelper) {
    instance.iapTrackerHelper = iapTrackerHelper;
  }
}

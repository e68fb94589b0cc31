/*
 * Sets the activity's view model factory and tracker helper fields from two providers;
 * injectMembers writes the factory first, then the helper, and the static setters can set either
 * field on its own.
 */
package com.meltarix.portal.ui.iapPurchase;

import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for IAPPurchaseActivity: fills its injected fields from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class IAPPurchaseActivity_MembersInjector implements MembersInjector<IAPPurchaseActivity> {
  // Each provider is asked once per injectMembers call.
  private final Provider<IAPPurchaseViewModelFactory> viewModelFactoryProvider;

  private final Provider<IAPTrackerHelper> iapTrackerHelperProvider;

  public IAPPurchaseActivity_MembersInjector(Provider<IAPPurchaseViewModelFactory> viewModelFactoryProvider, Provider<IAPTrackerHelper> iapTrackerHelperProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.iapTrackerHelperProvider = iapTrackerHelperProvider;
  }

  public static MembersInjector<IAPPurchaseActivity> create(Provider<IAPPurchaseViewModelFactory> viewModelFactoryProvider, Provider<IAPTrackerHelper> iapTrackerHelperProvider) {
    return new IAPPurchaseActivity_MembersInjector(viewModelFactoryProvider, iapTrackerHelperProvider);
  }

  @Override
  public void injectMembers(IAPPurchaseActivity instance) {
    // IAPPurchaseActivity reads viewModelFactory right after injection in onCreate, so it must be
    // set by then.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectIapTrackerHelper(instance, iapTrackerHelperProvider.get());
  }

  // A plain field write with no check, so whatever the provider returned is stored.
  public static void injectViewModelFactory(IAPPurchaseActivity instance, IAPPurchaseViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectIapTrackerHelper(IAPPurchaseActivity instance, IAPTrackerHelper iapTrackerHelper) {
    instance.iapTrackerHelper = iapTrackerHelper;
  }
}

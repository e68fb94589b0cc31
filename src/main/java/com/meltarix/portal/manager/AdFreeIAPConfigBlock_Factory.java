/*
 * Builds AdFreeIAPConfigBlock from four providers for Dagger. Each get() creates a new block:
 * context, billing helper and dispatcher are resolved right then, while preferences are wrapped in
 * DoubleCheck.lazy. That way SharedPreferences is fetched only on the block's first read and then
 * kept for that block.
 */
package com.meltarix.portal.manager;

import android.content.Context;
import android.content.SharedPreferences;
import com.android.billingclient.api.SkuDetails;
import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.cocosconfig.network.IapLandingPageVariant;
import com.meltarix.portal.helper.DispatcherProvider;
import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;


public final class AdFreeIAPConfigBlock_Factory implements Factory<AdFreeIAPConfigBlock> {
  /**
   * Providers are held rather than values, so each get() asks them again.
   */
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<BillingClientHelper> billingClientHelperProvider;

  private final Provider<DispatcherProvider> dispatcherProvider;

  public AdFreeIAPConfigBlock_Factory(Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider, Provider<BillingClientHelper> billingClientHelperProvider, Provider<DispatcherProvider> dispatcherProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.billingClientHelperProvider = billingClientHelperProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public AdFreeIAPConfigBlock get() {
    // Each block gets its own lazy wrapper, so two blocks may each fetch the preferences once.
    return newInstance(contextProvider.get(), DoubleCheck.lazy(preferencesProvider), billingClientHelperProvider.get(), dispatcherProvider.get());
  }

  /**
   * Wraps the providers without resolving any of them; nothing is created until get().
   */
  public static AdFreeIAPConfigBlock_Factory create(Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider, Provider<BillingClientHelper> billingClientHelperProvider, Provider<DispatcherProvider> dispatcherProvider) {
    return new AdFreeIAPConfigBlock_Factory(contextProvider, preferencesProvider, billingClientHelperProvider, dispatcherProvider);
  }

  /**
   * Takes ready values for callers that build the block without providers; the Lazy must be
   * supplied already.
   */
  public static AdFreeIAPConfigBlock newInstance(Context context, Lazy<SharedPreferences> preferences, BillingClientHelper billingClientHelper, DispatcherProvider dispatcherProvider) {
    return new AdFreeIAPConfigBlock(context, preferences, billingClientHelper, dispatcherProvider);
  }
}

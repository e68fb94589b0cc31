/*
 * Builds AdvertisementConfigBlock for Dagger. The preferences provider is wrapped in
 * DoubleCheck.lazy, so SharedPreferences is fetched on first use and then kept by that block,
 * while the context is resolved on every get().
 */
package com.meltarix.portal.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import dagger.Lazy;
import dagger.Reusable;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;


public final class AdvertisementConfigBlock_Factory implements Factory<AdvertisementConfigBlock> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Context> contextProvider;

  public AdvertisementConfigBlock_Factory(Provider<SharedPreferences> preferencesProvider, Provider<Context> contextProvider) {
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AdvertisementConfigBlock get() {
    // Each call makes a new block with its own lazy wrapper.
    return newInstance(DoubleCheck.lazy(preferencesProvider), contextProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved here.
   */
  public static AdvertisementConfigBlock_Factory create(Provider<SharedPreferences> preferencesProvider, Provider<Context> contextProvider) {
    return new AdvertisementConfigBlock_Factory(preferencesProvider, contextProvider);
  }

  /**
   * Direct construction from ready values, used by get() and by callers that have no providers.
   */
  public static AdvertisementConfigBlock newInstance(Lazy<SharedPreferences> preferences, Context context) {
    return new AdvertisementConfigBlock(preferences, context);
  }
}

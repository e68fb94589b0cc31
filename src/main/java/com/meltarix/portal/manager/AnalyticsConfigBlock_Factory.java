/*
 * Builds AnalyticsConfigBlock for Dagger from a SharedPreferences provider. The provider is
 * wrapped in DoubleCheck.lazy, so the preferences are fetched only on that block's first use.
 */
package com.meltarix.portal.manager;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;
import timber.log.Timber;


public final class AnalyticsConfigBlock_Factory implements Factory<AnalyticsConfigBlock> {
  private final Provider<SharedPreferences> preferencesProvider;

  public AnalyticsConfigBlock_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public AnalyticsConfigBlock get() {
    // The block itself is not cached: each call creates another instance.
    return newInstance(DoubleCheck.lazy(preferencesProvider));
  }

  /**
   * Holds the provider without resolving it.
   */
  public static AnalyticsConfigBlock_Factory create(Provider<SharedPreferences> preferencesProvider) {
    return new AnalyticsConfigBlock_Factory(preferencesProvider);
  }

  /**
   * Builds the block directly from a ready Lazy.
   */
  public static AnalyticsConfigBlock newInstance(Lazy<SharedPreferences> preferences) {
    return new AnalyticsConfigBlock(preferences);
  }
}

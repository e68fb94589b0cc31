/*
 * Builds AppMonConfigBlock for Dagger, passing the preferences provider through DoubleCheck.lazy,
 * so SharedPreferences is fetched once per block, on its first use.
 */
package com.meltarix.portal.manager;

import android.content.SharedPreferences;
import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import dagger.Lazy;
import dagger.Reusable;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;


public final class AppMonConfigBlock_Factory implements Factory<AppMonConfigBlock> {
  private final Provider<SharedPreferences> preferencesProvider;

  public AppMonConfigBlock_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public AppMonConfigBlock get() {
    // Every call creates a separate block with its own lazy wrapper.
    return newInstance(DoubleCheck.lazy(preferencesProvider));
  }

  public static AppMonConfigBlock_Factory create(Provider<SharedPreferences> preferencesProvider) {
    // Keeps the provider unresolved until get().
    return new AppMonConfigBlock_Factory(preferencesProvider);
  }

  /**
   * Direct construction from a ready Lazy.
   */
  public static AppMonConfigBlock newInstance(Lazy<SharedPreferences> preferences) {
    return new AppMonConfigBlock(preferences);
  }
}

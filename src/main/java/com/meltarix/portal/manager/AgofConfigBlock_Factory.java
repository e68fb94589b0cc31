/*
 * Builds AgofConfigBlock for Dagger, with preferences wrapped in DoubleCheck.lazy, so
 * SharedPreferences is fetched only when the block first reads or writes it.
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


public final class AgofConfigBlock_Factory implements Factory<AgofConfigBlock> {
  private final Provider<SharedPreferences> preferencesProvider;

  public AgofConfigBlock_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public AgofConfigBlock get() {
    // Every call returns a new block with its own lazy wrapper.
    return newInstance(DoubleCheck.lazy(preferencesProvider));
  }

  /**
   * Stores the provider only; resolving it waits for get().
   */
  public static AgofConfigBlock_Factory create(Provider<SharedPreferences> preferencesProvider) {
    return new AgofConfigBlock_Factory(preferencesProvider);
  }

  /**
   * Direct construction from a ready Lazy.
   */
  public static AgofConfigBlock newInstance(Lazy<SharedPreferences> preferences) {
    return new AgofConfigBlock(preferences);
  }
}

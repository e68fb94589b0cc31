/*
 * Dagger factory for FeaturesConfigBlock: create keeps the providers, and get builds a new block
 * per call through newInstance. The SharedPreferences provider is wrapped with DoubleCheck.lazy,
 * so the preferences are obtained only when the block first touches its section and are then
 * reused by that block. ComposeToggle is fetched right away.
 */
package com.meltarix.portal.manager;

import android.content.SharedPreferences;
import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.util.ComposeToggle;
import dagger.Lazy;
import dagger.Reusable;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;


public final class FeaturesConfigBlock_Factory implements Factory<FeaturesConfigBlock> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<ComposeToggle> composeToggleProvider;

  public FeaturesConfigBlock_Factory(Provider<SharedPreferences> preferencesProvider, Provider<ComposeToggle> composeToggleProvider) {
    this.preferencesProvider = preferencesProvider;
    this.composeToggleProvider = composeToggleProvider;
  }

  @Override
  public FeaturesConfigBlock get() {
    // Each get wraps the provider in a new Lazy, so every block gets its own memoizing wrapper.
    return newInstance(DoubleCheck.lazy(preferencesProvider), composeToggleProvider.get());
  }

  public static FeaturesConfigBlock_Factory create(Provider<SharedPreferences> preferencesProvider, Provider<ComposeToggle> composeToggleProvider) {
    return new FeaturesConfigBlock_Factory(preferencesProvider, composeToggleProvider);
  }

  public static FeaturesConfigBlock newInstance(Lazy<SharedPreferences> preferences, ComposeToggle composeToggle) {
    return new FeaturesConfigBlock(preferences, composeToggle);
  }
}

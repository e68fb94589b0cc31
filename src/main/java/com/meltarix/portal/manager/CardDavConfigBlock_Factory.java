/*
 * Builds CardDavConfigBlock for Dagger, wrapping the preferences provider in DoubleCheck.lazy, so
 * SharedPreferences is fetched only when the block first uses it.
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


public final class CardDavConfigBlock_Factory implements Factory<CardDavConfigBlock> {
  private final Provider<SharedPreferences> preferencesProvider;

  public CardDavConfigBlock_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public CardDavConfigBlock get() {
    // Each call yields a new block with its own lazy wrapper.
    return newInstance(DoubleCheck.lazy(preferencesProvider));
  }

  public static CardDavConfigBlock_Factory create(Provider<SharedPreferences> preferencesProvider) {
    // Keeps the provider unresolved until get() asks for a block.
    return new CardDavConfigBlock_Factory(preferencesProvider);
  }

  public static CardDavConfigBlock newInstance(Lazy<SharedPreferences> preferences) {
    // Direct construction from a ready Lazy.
    return new CardDavConfigBlock(preferences);
  }
}

/*
 * Dagger factory for the configuration block. It holds a provider of the preferences and builds a
 * new block from it.
 */
package com.meltarix.portal.ui.maillist.view.ads;

import android.content.SharedPreferences;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class Swipe2UpsellConfigBlock_Factory implements Factory<Swipe2UpsellConfigBlock> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public Swipe2UpsellConfigBlock_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public Swipe2UpsellConfigBlock get() {
    // The provider is asked on every call, so each get builds a new block with the preferences
    // supplied at that moment.
    return newInstance(sharedPreferencesProvider.get());
  }

  public static Swipe2UpsellConfigBlock_Factory create(Provider<SharedPreferences> sharedPreferencesProvider) {
    return new Swipe2UpsellConfigBlock_Factory(sharedPreferencesProvider);
  }

  /**
   * Lets callers that already hold the preferences build a block without a provider.
   */
  public static Swipe2UpsellConfigBlock newInstance(SharedPreferences sharedPreferences) {
    return new Swipe2UpsellConfigBlock(sharedPreferences);
  }
}

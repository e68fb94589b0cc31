/*
 * Dagger factory for CocosConfigHandler: the set of config blocks and the SharedPreferences both
 * come from providers on each get(), and newInstance hands them to the constructor.
 */
package com.meltarix.portal.cocosconfig;

import android.content.SharedPreferences;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import java.util.Set;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CocosConfigHandler_Factory implements Factory<CocosConfigHandler> {
  private final Provider<Set<ConfigBlock<ConfigDocument>>> setProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public CocosConfigHandler_Factory(Provider<Set<ConfigBlock<ConfigDocument>>> setProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.setProvider = setProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public CocosConfigHandler get() {
    // Both providers are asked again on every call, so each handler gets whatever set and
    // preferences the graph provides at that moment.
    return newInstance(setProvider.get(), sharedPreferencesProvider.get());
  }

  public static CocosConfigHandler_Factory create(Provider<Set<ConfigBlock<ConfigDocument>>> setProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new CocosConfigHandler_Factory(setProvider, sharedPreferencesProvider);
  }

  public static CocosConfigHandler newInstance(Set<ConfigBlock<ConfigDocument>> set, SharedPreferences sharedPreferences) {
    return new CocosConfigHandler(set, sharedPreferences);
  }
}

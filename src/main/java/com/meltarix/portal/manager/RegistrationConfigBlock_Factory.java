/*
 * Dagger factory for RegistrationConfigBlock: create holds the SharedPreferences provider, and get
 * wraps it in a new DoubleCheck.lazy and passes it to newInstance. The block's
 * persistConfiguration is the first to call get on that Lazy, which asks the provider once and
 * keeps the result. Every get on the factory returns a new block with its own Lazy.
 */
package com.meltarix.portal.manager;

import android.annotation.SuppressLint;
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


public final class RegistrationConfigBlock_Factory implements Factory<RegistrationConfigBlock> {
  private final Provider<SharedPreferences> preferencesProvider;

  public RegistrationConfigBlock_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public RegistrationConfigBlock get() {
    return newInstance(DoubleCheck.lazy(preferencesProvider));
  }

  public static RegistrationConfigBlock_Factory create(Provider<SharedPreferences> preferencesProvider) {
    return new RegistrationConfigBlock_Factory(preferencesProvider);
  }

  public static RegistrationConfigBlock newInstance(Lazy<SharedPreferences> preferences) {
    return new RegistrationConfigBlock(preferences);
  }
}

/*
 * Dagger factory for InterceptionsConfigBlock: create stores the provider, and get wraps it with
 * DoubleCheck.lazy and passes it to newInstance. Each call therefore yields a new block whose
 * SharedPreferences are requested only on its first persist and then kept.
 */
package com.meltarix.portal.manager;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import dagger.Lazy;
import dagger.Reusable;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;


public final class InterceptionsConfigBlock_Factory implements Factory<InterceptionsConfigBlock> {
  private final Provider<SharedPreferences> preferencesProvider;

  public InterceptionsConfigBlock_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public InterceptionsConfigBlock get() {
    // Nothing is read from the provider here; the lookup waits until persistConfiguration calls
    // preferences.get().
    return newInstance(DoubleCheck.lazy(preferencesProvider));
  }

  public static InterceptionsConfigBlock_Factory create(Provider<SharedPreferences> preferencesProvider) {
    return new InterceptionsConfigBlock_Factory(preferencesProvider);
  }

  public static InterceptionsConfigBlock newInstance(Lazy<SharedPreferences> preferences) {
    return new InterceptionsConfigBlock(preferences);
  }
}

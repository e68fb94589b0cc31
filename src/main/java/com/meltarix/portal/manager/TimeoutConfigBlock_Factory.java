/*
 * Dagger factory for TimeoutConfigBlock: create holds the SharedPreferences provider, and each get
 * passes a new DoubleCheck.lazy wrapper of it to newInstance. The preferences are looked up only
 * when the block's section first needs them and are then kept. The block's static
 * getPostAviseTimeout does not go through this factory; it opens the preference file itself.
 */
package com.meltarix.portal.manager;

import android.content.Context;
import android.content.SharedPreferences;
import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.injection.modules.CocosModule;
import dagger.Lazy;
import dagger.Reusable;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;


public final class TimeoutConfigBlock_Factory implements Factory<TimeoutConfigBlock> {
  private final Provider<SharedPreferences> preferencesProvider;

  public TimeoutConfigBlock_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public TimeoutConfigBlock get() {
    return newInstance(DoubleCheck.lazy(preferencesProvider));
  }

  public static TimeoutConfigBlock_Factory create(Provider<SharedPreferences> preferencesProvider) {
    return new TimeoutConfigBlock_Factory(preferencesProvider);
  }

  public static TimeoutConfigBlock newInstance(Lazy<SharedPreferences> preferences) {
    return new TimeoutConfigBlock(preferences);
  }
}

/*
 * Dagger factory for UpsellingConfigBlock: create holds the SharedPreferences provider, and each
 * get wraps it in a new DoubleCheck.lazy and passes it to newInstance. Building the block
 * therefore does not touch the preferences. The first get on the Lazy asks the provider once, and
 * later calls reuse that result. Each get on this factory yields a separate block.
 */
package com.meltarix.portal.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import dagger.Lazy;
import dagger.Reusable;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import de.web.mobile.android.mail.R;
import javax.inject.Provider;
import timber.log.Timber;


public final class UpsellingConfigBlock_Factory implements Factory<UpsellingConfigBlock> {
  private final Provider<SharedPreferences> preferencesProvider;

  public UpsellingConfigBlock_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public UpsellingConfigBlock get() {
    return newInstance(DoubleCheck.lazy(preferencesProvider));
  }

  public static UpsellingConfigBlock_Factory create(Provider<SharedPreferences> preferencesProvider) {
    return new UpsellingConfigBlock_Factory(preferencesProvider);
  }

  public static UpsellingConfigBlock newInstance(Lazy<SharedPreferences> preferences) {
    return new UpsellingConfigBlock(preferences);
  }
}

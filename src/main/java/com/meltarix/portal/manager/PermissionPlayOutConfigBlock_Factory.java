/*
 * Dagger factory for PermissionPlayOutConfigBlock: create keeps the SharedPreferences and Context
 * providers. get passes newInstance a DoubleCheck.lazy wrapper of the preferences provider and a
 * Context fetched at once. The preferences are therefore looked up only when the block first calls
 * get on its Lazy, and at most once per block, while the Context is resolved as the block is
 * built. Each get builds a new block.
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
import java.util.concurrent.TimeUnit;
import javax.inject.Inject;
import javax.inject.Provider;
import timber.log.Timber;


public final class PermissionPlayOutConfigBlock_Factory implements Factory<PermissionPlayOutConfigBlock> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Context> contextProvider;

  public PermissionPlayOutConfigBlock_Factory(Provider<SharedPreferences> preferencesProvider, Provider<Context> contextProvider) {
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PermissionPlayOutConfigBlock get() {
    // The order matters: the Lazy preferences come first and the Context second.
    return newInstance(DoubleCheck.lazy(preferencesProvider), contextProvider.get());
  }

  public static PermissionPlayOutConfigBlock_Factory create(Provider<SharedPreferences> preferencesProvider, Provider<Context> contextProvider) {
    return new PermissionPlayOutConfigBlock_Factory(preferencesProvider, contextProvider);
  }

  public static PermissionPlayOutConfigBlock newInstance(Lazy<SharedPreferences> preferences, Context context) {
    return new PermissionPlayOutConfigBlock(preferences, context);
  }
}

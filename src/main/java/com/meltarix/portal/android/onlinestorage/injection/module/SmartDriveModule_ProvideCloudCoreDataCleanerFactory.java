/*
 * Wraps SmartDriveModule.provideCloudCoreDataCleaner as a Dagger Factory. A Context is taken from
 * the graph each time get runs, and a null cleaner is rejected. Since the module method builds
 * with new, every get yields a separate cleaner.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import android.content.Context;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.data.CloudCoreDataCleaner;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SmartDriveModule_ProvideCloudCoreDataCleanerFactory implements Factory<CloudCoreDataCleaner> {
  private final SmartDriveModule module;

  /**
   * Kept as a Provider, so no Context is needed until a cleaner is requested.
   */
  private final Provider<Context> contextProvider;

  public SmartDriveModule_ProvideCloudCoreDataCleanerFactory(SmartDriveModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CloudCoreDataCleaner get() {
    // Fetches the Context, then calls the module; a provider failure stops the call before any
    // cleaner is built.
    return provideCloudCoreDataCleaner(module, contextProvider.get());
  }

  public static SmartDriveModule_ProvideCloudCoreDataCleanerFactory create(SmartDriveModule module, Provider<Context> contextProvider) {
    return new SmartDriveModule_ProvideCloudCoreDataCleanerFactory(module, contextProvider);
  }

  public static CloudCoreDataCleaner provideCloudCoreDataCleaner(SmartDriveModule instance, Context context) {
    // A null result would throw NullPointerException with this message; the module's new
    // expression cannot produce null.
    return Preconditions.checkNotNull(instance.provideCloudCoreDataCleaner(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

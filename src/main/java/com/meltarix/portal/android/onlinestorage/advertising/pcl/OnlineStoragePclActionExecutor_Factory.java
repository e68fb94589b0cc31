/*
 * Builds OnlineStoragePclActionExecutor instances for Dagger from three providers held in fields.
 * Each get call fetches a Context, a Tracker and a CustomTabsLauncher from those providers and
 * passes them to newInstance. The factory itself caches nothing, so whether these parts are shared
 * depends on how the providers are scoped. The static create and newInstance let callers build
 * either the factory or an executor directly.
 */
package com.meltarix.portal.android.onlinestorage.advertising.pcl;

import android.content.Context;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class OnlineStoragePclActionExecutor_Factory implements Factory<OnlineStoragePclActionExecutor> {
  private final Provider<Context> contextProvider;
  private final Provider<Tracker> trackerProvider;
  private final Provider<CustomTabsLauncher> customTabsLauncherProvider;

  public OnlineStoragePclActionExecutor_Factory(Provider<Context> contextProvider, Provider<Tracker> trackerProvider, Provider<CustomTabsLauncher> customTabsLauncherProvider) {
    this.contextProvider = contextProvider;
    this.trackerProvider = trackerProvider;
    this.customTabsLauncherProvider = customTabsLauncherProvider;
  }

  @Override
  public OnlineStoragePclActionExecutor get() {
    // The providers are read in the constructor's parameter order: context, then tracker, then
    // custom tabs launcher.
    return newInstance(contextProvider.get(), trackerProvider.get(), customTabsLauncherProvider.get());
  }

  public static OnlineStoragePclActionExecutor_Factory create(Provider<Context> contextProvider, Provider<Tracker> trackerProvider, Provider<CustomTabsLauncher> customTabsLauncherProvider) {
    return new OnlineStoragePclActionExecutor_Factory(contextProvider, trackerProvider, customTabsLauncherProvider);
  }

  public static OnlineStoragePclActionExecutor newInstance(Context context, Tracker tracker, CustomTabsLauncher customTabsLauncher) {
    return new OnlineStoragePclActionExecutor(context, tracker, customTabsLauncher);
  }
}

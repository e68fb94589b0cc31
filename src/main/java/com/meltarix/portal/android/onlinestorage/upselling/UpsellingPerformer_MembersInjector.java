/*
 * Sets the custom tabs launcher and host API fields of an UpsellingPerformer from their providers,
 * taking one value from each per injectMembers call; UpsellingPerformer's constructor requests
 * this through the application component. The static methods assign the package-private fields
 * directly, which is why this class and UpsellingPerformer share a package.
 */
package com.meltarix.portal.android.onlinestorage.upselling;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class UpsellingPerformer_MembersInjector implements MembersInjector<UpsellingPerformer> {
  private final Provider<CustomTabsLauncher> customTabsLauncherProvider;

  private final Provider<HostApi> hostApiProvider;

  public UpsellingPerformer_MembersInjector(Provider<CustomTabsLauncher> customTabsLauncherProvider,
      Provider<HostApi> hostApiProvider) {
    this.customTabsLauncherProvider = customTabsLauncherProvider;
    this.hostApiProvider = hostApiProvider;
  }

  public static MembersInjector<UpsellingPerformer> create(
      Provider<CustomTabsLauncher> customTabsLauncherProvider, Provider<HostApi> hostApiProvider) {
    return new UpsellingPerformer_MembersInjector(customTabsLauncherProvider, hostApiProvider);
  }

  @Override
  public void injectMembers(UpsellingPerformer instance) {
    // The launcher is set before the host API; a throwing provider leaves the later field null.
    injectCustomTabsLauncher(instance, customTabsLauncherProvider.get());
    injectHostApi(instance, hostApiProvider.get());
  }

  public static void injectCustomTabsLauncher(UpsellingPerformer instance,
      CustomTabsLauncher customTabsLauncher) {
    instance.customTabsLauncher = customTabsLauncher;
  }

  public static void injectHostApi(UpsellingPerformer instance, HostApi hostApi) {
    instance.hostApi = hostApi;
  }
}

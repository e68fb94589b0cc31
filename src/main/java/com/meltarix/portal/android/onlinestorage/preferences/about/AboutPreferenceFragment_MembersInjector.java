/*
 * Dagger members injector for AboutPreferenceFragment. The fragment is made with its no-argument
 * constructor, not by Dagger, so its four fields are filled afterwards by assigning provider
 * values straight into them. The fields therefore cannot be private, and the fragment must be
 * injected before it uses any of them, or they are still null.
 */
package com.meltarix.portal.android.onlinestorage.preferences.about;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.config.DevelopmentConfig;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class AboutPreferenceFragment_MembersInjector implements MembersInjector<AboutPreferenceFragment> {
  private final Provider<CustomTabsLauncher> customTabsLauncherProvider;
  private final Provider<DevelopmentConfig> developmentConfigProvider;
  private final Provider<HostApi> hostApiProvider;
  private final Provider<Tracker> trackerProvider;

  public AboutPreferenceFragment_MembersInjector(Provider<CustomTabsLauncher> customTabsLauncherProvider,
      Provider<DevelopmentConfig> developmentConfigProvider,
      Provider<HostApi> hostApiProvider,
      Provider<Tracker> trackerProvider) {
    this.customTabsLauncherProvider = customTabsLauncherProvider;
    this.developmentConfigProvider = developmentConfigProvider;
    this.hostApiProvider = hostApiProvider;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<AboutPreferenceFragment> create(Provider<CustomTabsLauncher> customTabsLauncherProvider,
      Provider<DevelopmentConfig> developmentConfigProvider,
      Provider<HostApi> hostApiProvider,
      Provider<Tracker> trackerProvider) {
    return new AboutPreferenceFragment_MembersInjector(customTabsLauncherProvider, developmentConfigProvider, hostApiProvider, trackerProvider);
  }

  @Override
  public void injectMembers(AboutPreferenceFragment instance) {
    // Every provider is asked again on each injection, so unscoped bindings give each fragment its
    // own instances. The order of the four assignments carries no meaning.
    injectCustomTabsLauncher(instance, customTabsLauncherProvider.get());
    injectDevelopmentConfig(instance, developmentConfigProvider.get());
    injectHostApi(instance, hostApiProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  /**
   * Each static inject method sets just one field, with the same effect as the matching step in
   * injectMembers.
   */
  public static void injectCustomTabsLauncher(AboutPreferenceFragment instance, CustomTabsLauncher customTabsLauncher) {
    instance.customTabsLauncher = customTabsLauncher;
  }

  public static void injectDevelopmentConfig(AboutPreferenceFragment instance, DevelopmentConfig developmentConfig) {
    instance.developmentConfig = developmentConfig;
  }

  public static void injectHostApi(AboutPreferenceFragment instance, HostApi hostApi) {
    instance.hostApi = hostApi;
  }

  public static void injectTracker(AboutPreferenceFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}

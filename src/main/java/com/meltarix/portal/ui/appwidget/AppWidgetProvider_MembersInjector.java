/*
 * Sets the single injected field of AppWidgetProvider, its AppWidgetUpdater, from a provider.
 * AppWidgetProvider injects itself again on every broadcast it receives.
 */
package com.meltarix.portal.ui.appwidget;

import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for AppWidgetProvider: sets its injected fields. */
public final class AppWidgetProvider_MembersInjector implements MembersInjector<AppWidgetProvider> {
  private final Provider<AppWidgetUpdater> appWidgetUpdaterProvider;

  public AppWidgetProvider_MembersInjector(Provider<AppWidgetUpdater> appWidgetUpdaterProvider) {
    this.appWidgetUpdaterProvider = appWidgetUpdaterProvider;
  }

  public static MembersInjector<AppWidgetProvider> create(Provider<AppWidgetUpdater> appWidgetUpdaterProvider) {
    return new AppWidgetProvider_MembersInjector(appWidgetUpdaterProvider);
  }

  @Override
  public void injectMembers(AppWidgetProvider instance) {
    // The provider is queried on each call, so the instance assigned depends on how
    // AppWidgetUpdater is bound.
    injectAppWidgetUpdater(instance, appWidgetUpdaterProvider.get());
  }

  public static void injectAppWidgetUpdater(AppWidgetProvider instance, AppWidgetUpdater appWidgetUpdater) {
    instance.appWidgetUpdater = appWidgetUpdater;
  }
}

/*
 * Fills the folderProviderClient field that AppWidgetUpdater uses in setUpFolderSpecificAppWidget
 * to look up the configured folder's name. The value is taken from the provider on each
 * injectMembers call.
 */
package com.meltarix.portal.ui.appwidget;

import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for AppWidgetUpdater: sets its injected fields. */
public final class AppWidgetUpdater_MembersInjector implements MembersInjector<AppWidgetUpdater> {
  private final Provider<FolderProviderClient> folderProviderClientProvider;

  public AppWidgetUpdater_MembersInjector(Provider<FolderProviderClient> folderProviderClientProvider) {
    this.folderProviderClientProvider = folderProviderClientProvider;
  }

  public static MembersInjector<AppWidgetUpdater> create(Provider<FolderProviderClient> folderProviderClientProvider) {
    return new AppWidgetUpdater_MembersInjector(folderProviderClientProvider);
  }

  @Override
  public void injectMembers(AppWidgetUpdater instance) {
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
  }

  public static void injectFolderProviderClient(AppWidgetUpdater instance, FolderProviderClient folderProviderClient) {
    // A plain field write that can be called on its own to set the client without the other
    // injection steps.
    instance.folderProviderClient = folderProviderClient;
  }
}

/*
 * Sets CompactAppWidgetUpdater's folderProviderClient. injectMembers fetches one value per call
 * from the Provider and hands it to the static setter.
 */
package com.meltarix.portal.ui.appwidget;

import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for CompactAppWidgetUpdater: sets its injected fields. */
public final class CompactAppWidgetUpdater_MembersInjector implements MembersInjector<CompactAppWidgetUpdater> {
  private final Provider<FolderProviderClient> folderProviderClientProvider;

  public CompactAppWidgetUpdater_MembersInjector(Provider<FolderProviderClient> folderProviderClientProvider) {
    this.folderProviderClientProvider = folderProviderClientProvider;
  }

  public static MembersInjector<CompactAppWidgetUpdater> create(Provider<FolderProviderClient> folderProviderClientProvider) {
    return new CompactAppWidgetUpdater_MembersInjector(folderProviderClientProvider);
  }

  @Override
  public void injectMembers(CompactAppWidgetUpdater instance) {
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
  }

  public static void injectFolderProviderClient(CompactAppWidgetUpdater instance, FolderProviderClient folderProviderClient) {
    // The field is written directly, so folderProviderClient must stay non-private. The value is
    // whatever get() returned, which is a shared instance if the binding is scoped.
    instance.folderProviderClient = folderProviderClient;
  }
}

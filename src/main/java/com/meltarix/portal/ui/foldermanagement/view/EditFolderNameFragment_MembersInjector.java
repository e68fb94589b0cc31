/*
 * Dagger members injector that writes a FolderProviderClient into EditFolderNameFragment's
 * folderProviderClient field. injectMembers takes one value from the provider on each call, and
 * the static injectFolderProviderClient performs the same assignment for a given instance.
 */
package com.meltarix.portal.ui.foldermanagement.view;

import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class EditFolderNameFragment_MembersInjector implements MembersInjector<EditFolderNameFragment> {
  private final Provider<FolderProviderClient> folderProviderClientProvider;

  public EditFolderNameFragment_MembersInjector(Provider<FolderProviderClient> folderProviderClientProvider) {
    this.folderProviderClientProvider = folderProviderClientProvider;
  }

  public static MembersInjector<EditFolderNameFragment> create(Provider<FolderProviderClient> folderProviderClientProvider) {
    return new EditFolderNameFragment_MembersInjector(folderProviderClientProvider);
  }

  @Override
  public void injectMembers(EditFolderNameFragment instance) {
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
  }

  /**
   * The annotation names the field this method writes.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.foldermanagement.view.EditFolderNameFragment.folderProviderClient")
  public static void injectFolderProviderClient(EditFolderNameFragment instance, FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }
}

/*
 * Builds VirtualFolderUnreadCountHelper objects for Dagger injection. The factory keeps four
 * providers, and each get() asks every provider for its current value and passes the values in a
 * fixed order to newInstance, which calls the helper's constructor. create() is the entry point
 * when only providers are known, while newInstance() serves callers that already hold the resolved
 * values.
 */
package com.meltarix.portal.core.restmail.sync.virtualfolder;

import com.meltarix.portal.core.restmail.sync.BaseVirtualFolderSync;
import com.meltarix.portal.core.restmail.sync.virtualfolder.folders.VirtualFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class VirtualFolderUnreadCountHelper_Factory implements Factory<VirtualFolderUnreadCountHelper> {
  /**
   * Providers are resolved only inside get(), not at construction, so their binding scope decides
   * whether repeated calls share an instance.
   */
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<Map<String, BaseVirtualFolderSync>> virtualFolderSyncsProvider;

  private final Provider<Map<Integer, VirtualFolder>> virtualFoldersProvider;

  public VirtualFolderUnreadCountHelper_Factory(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<Map<String, BaseVirtualFolderSync>> virtualFolderSyncsProvider,
      Provider<Map<Integer, VirtualFolder>> virtualFoldersProvider) {
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.virtualFolderSyncsProvider = virtualFolderSyncsProvider;
    this.virtualFoldersProvider = virtualFoldersProvider;
  }

  @Override
  public VirtualFolderUnreadCountHelper get() {
    // No result is cached here, so every get() constructs a new helper even when the providers
    // return the same dependencies.
    return newInstance(
        mailCommunicatorProvider.get(),
        folderProviderClientProvider.get(),
        virtualFolderSyncsProvider.get(),
        virtualFoldersProvider.get());
  }

  public static VirtualFolderUnreadCountHelper_Factory create(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<Map<String, BaseVirtualFolderSync>> virtualFolderSyncsProvider,
      Provider<Map<Integer, VirtualFolder>> virtualFoldersProvider) {
    // No argument is checked, so a null provider fails only later, when get() dereferences it.
    return new VirtualFolderUnreadCountHelper_Factory(mailCommunicatorProvider, folderProviderClientProvider, virtualFolderSyncsProvider, virtualFoldersProvider);
  }

  public static VirtualFolderUnreadCountHelper newInstance(
      MailCommunicatorProvider mailCommunicatorProvider,
      FolderProviderClient folderProviderClient,
      Map<String, BaseVirtualFolderSync> virtualFolderSyncs,
      Map<Integer, VirtualFolder> virtualFolders) {
    // The arguments go straight through in the same order as this method's parameters.
    return new VirtualFolderUnreadCountHelper(
        mailCommunicatorProvider,
        folderProviderClient,
        virtualFolderSyncs,
        virtualFolders);
  }
}

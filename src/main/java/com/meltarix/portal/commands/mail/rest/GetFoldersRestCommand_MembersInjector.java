/*
 * Sets the five injected fields of GetFoldersRestCommand from a Provider held for each one. The
 * constructor or create captures the providers. injectMembers then pulls a value from each
 * provider in turn and hands it to the matching static inject method, which assigns the field
 * directly.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderUnreadCountHelper;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds providers rather than values, so each injectMembers call asks them again; whether that
 * yields a fresh or a shared instance depends on how each provider is bound.
 */
public final class GetFoldersRestCommand_MembersInjector implements MembersInjector<GetFoldersRestCommand> {
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<Context> contextProvider;

  private final Provider<VirtualFolderUnreadCountHelper> virtualFolderUnreadCountHelperProvider;

  public GetFoldersRestCommand_MembersInjector(Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<Preferences> preferencesProvider,
      Provider<Context> contextProvider,
      Provider<VirtualFolderUnreadCountHelper> virtualFolderUnreadCountHelperProvider) {
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
    this.virtualFolderUnreadCountHelperProvider = virtualFolderUnreadCountHelperProvider;
  }

  /**
   * Static factory equivalent to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<GetFoldersRestCommand> create(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<Preferences> preferencesProvider,
      Provider<Context> contextProvider,
      Provider<VirtualFolderUnreadCountHelper> virtualFolderUnreadCountHelperProvider) {
    return new GetFoldersRestCommand_MembersInjector(mailCommunicatorProvider, folderProviderClientProvider, preferencesProvider, contextProvider, virtualFolderUnreadCountHelperProvider);
  }

  @Override
  public void injectMembers(GetFoldersRestCommand instance) {
    // Each step only assigns a field and none of the values is read between the assignments, so
    // the order here carries no dependency.
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectContext(instance, contextProvider.get());
    injectVirtualFolderUnreadCountHelper(instance, virtualFolderUnreadCountHelperProvider.get());
  }

  /**
   * The static setters write the command's package-private fields directly, which works because
   * this class shares its package; they also let a caller set a single field without any
   * providers.
   */
  public static void injectMailCommunicatorProvider(GetFoldersRestCommand instance,
      MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static void injectFolderProviderClient(GetFoldersRestCommand instance,
      FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  /**
   * This is the field the command's constructor reads right after injection to load its account,
   * so it has to be set by then.
   */
  public static void injectPreferences(GetFoldersRestCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectContext(GetFoldersRestCommand instance, Context context) {
    instance.context = context;
  }

  public static void injectVirtualFolderUnreadCountHelper(GetFoldersRestCommand instance,
      VirtualFolderUnreadCountHelper virtualFolderUnreadCountHelper) {
    instance.virtualFolderUnreadCountHelper = virtualFolderUnreadCountHelper;
  }
}

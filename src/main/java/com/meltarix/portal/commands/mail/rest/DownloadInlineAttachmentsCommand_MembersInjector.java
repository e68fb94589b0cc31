/*
 * Sets the attachmentProviderClient and commandFactory fields of a
 * DownloadInlineAttachmentsCommand from two Providers kept by this injector. On every call,
 * injectMembers asks each Provider for a value and writes it through a static setter straight into
 * the package-private field. createObservable uses both fields, so injection has to finish before
 * it is called.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.attachment.Attachment;
import dagger.MembersInjector;
import io.reactivex.Observable;
import java.util.ArrayList;
import java.util.List;
import javax.inject.Inject;
import javax.inject.Provider;


public final class DownloadInlineAttachmentsCommand_MembersInjector implements MembersInjector<DownloadInlineAttachmentsCommand> {
  private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;

  private final Provider<CommandFactory> commandFactoryProvider;

  /**
   * Stores both Providers unresolved; nothing is created here.
   */
  public DownloadInlineAttachmentsCommand_MembersInjector(Provider<AttachmentProviderClient> attachmentProviderClientProvider, Provider<CommandFactory> commandFactoryProvider) {
    this.attachmentProviderClientProvider = attachmentProviderClientProvider;
    this.commandFactoryProvider = commandFactoryProvider;
  }

  public static MembersInjector<DownloadInlineAttachmentsCommand> create(Provider<AttachmentProviderClient> attachmentProviderClientProvider, Provider<CommandFactory> commandFactoryProvider) {
    return new DownloadInlineAttachmentsCommand_MembersInjector(attachmentProviderClientProvider, commandFactoryProvider);
  }

  /**
   * Sets the client first, then the factory. A Provider that throws stops the rest, leaving the
   * factory null, and createObservable would then fail at its first matching attachment.
   */
  @Override
  public void injectMembers(DownloadInlineAttachmentsCommand instance) {
    injectAttachmentProviderClient(instance, attachmentProviderClientProvider.get());
    injectCommandFactory(instance, commandFactoryProvider.get());
  }

  /**
   * The setters can be called alone with a ready value, and each overwrites whatever the field
   * held before.
   */
  public static void injectAttachmentProviderClient(DownloadInlineAttachmentsCommand instance, AttachmentProviderClient attachmentProviderClient) {
    instance.attachmentProviderClient = attachmentProviderClient;
  }

  public static void injectCommandFactory(DownloadInlineAttachmentsCommand instance, CommandFactory commandFactory) {
    instance.commandFactory = commandFactory;
  }
}

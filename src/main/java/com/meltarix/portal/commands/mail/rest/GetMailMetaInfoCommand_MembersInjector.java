/*
 * A Dagger MembersInjector for GetMailMetaInfoCommand that sets its four @Inject fields: the
 * context, the communicator provider, the mail client and the attachment client. The constructor
 * stores one Provider per field, and injectMembers takes a value from each and hands it to a
 * static setter that writes the package-private field. Field names and visibility in the command
 * must match these setters.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.responses.RestMessageHeaderResponse;
import dagger.MembersInjector;
import javax.inject.Inject;
import javax.inject.Provider;
import retrofit2.Response;


public final class GetMailMetaInfoCommand_MembersInjector implements MembersInjector<GetMailMetaInfoCommand> {
  /**
   * Each field of the command has a matching provider here. Values are taken from it per
   * injection, not cached.
   */
  private final Provider<Context> contextProvider;

  private final Provider<MailCommunicatorProvider> communicatorProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;

  /**
   * Records the providers only; resolution waits for injectMembers.
   */
  public GetMailMetaInfoCommand_MembersInjector(Provider<Context> contextProvider, Provider<MailCommunicatorProvider> communicatorProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<AttachmentProviderClient> attachmentProviderClientProvider) {
    this.contextProvider = contextProvider;
    this.communicatorProvider = communicatorProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.attachmentProviderClientProvider = attachmentProviderClientProvider;
  }

  /**
   * Static factory mirroring the constructor's parameter order.
   */
  public static MembersInjector<GetMailMetaInfoCommand> create(Provider<Context> contextProvider, Provider<MailCommunicatorProvider> communicatorProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<AttachmentProviderClient> attachmentProviderClientProvider) {
    return new GetMailMetaInfoCommand_MembersInjector(contextProvider, communicatorProvider, mailProviderClientProvider, attachmentProviderClientProvider);
  }

  /**
   * Assigns the four fields in declaration order with one get() per provider. An exception from a
   * provider leaves the remaining fields unset.
   */
  @Override
  public void injectMembers(GetMailMetaInfoCommand instance) {
    injectContext(instance, contextProvider.get());
    injectCommunicatorProvider(instance, communicatorProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectAttachmentProviderClient(instance, attachmentProviderClientProvider.get());
  }

  /**
   * The setters each write one field and can be used alone to set that dependency on an existing
   * command.
   */
  public static void injectContext(GetMailMetaInfoCommand instance, Context context) {
    instance.context = context;
  }

  public static void injectCommunicatorProvider(GetMailMetaInfoCommand instance, MailCommunicatorProvider communicatorProvider) {
    instance.communicatorProvider = communicatorProvider;
  }

  public static void injectMailProviderClient(GetMailMetaInfoCommand instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectAttachmentProviderClient(GetMailMetaInfoCommand instance, AttachmentProviderClient attachmentProviderClient) {
    instance.attachmentProviderClient = attachmentProviderClient;
  }
}

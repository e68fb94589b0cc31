/*
 * Supplies the four @Inject fields of DownloadAttachmentRestCommand (context,
 * mailCommunicatorProvider, mailProviderClient and attachmentProviderClient), each from its own
 * Provider captured in the constructor. injectMembers pulls a value from every Provider at call
 * time and hands it to the matching static setter, which writes the package-private field
 * directly. The static setters can also be called alone with a ready value, bypassing the
 * Providers. Because values are fetched per injection, whether two commands share a communicator
 * or client depends on the scope of each binding, not on this class.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;
import android.net.Uri;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.ui.attachment.Attachment;
import dagger.MembersInjector;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import javax.inject.Inject;
import javax.inject.Provider;
import okhttp3.ResponseBody;
import retrofit2.Response;


public final class DownloadAttachmentRestCommand_MembersInjector implements MembersInjector<DownloadAttachmentRestCommand> {
  private final Provider<Context> contextProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;

  /**
   * Only stores the Providers and resolves nothing. No dependency is created until injectMembers
   * runs.
   */
  public DownloadAttachmentRestCommand_MembersInjector(Provider<Context> contextProvider, Provider<MailCommunicatorProvider> mailCommunicatorProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<AttachmentProviderClient> attachmentProviderClientProvider) {
    this.contextProvider = contextProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.attachmentProviderClientProvider = attachmentProviderClientProvider;
  }

  public static MembersInjector<DownloadAttachmentRestCommand> create(Provider<Context> contextProvider, Provider<MailCommunicatorProvider> mailCommunicatorProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<AttachmentProviderClient> attachmentProviderClientProvider) {
    return new DownloadAttachmentRestCommand_MembersInjector(contextProvider, mailCommunicatorProvider, mailProviderClientProvider, attachmentProviderClientProvider);
  }

  /**
   * Sets the context first, then the communicator, the mail client and the attachment client. If a
   * Provider throws, the fields after it stay null, and doCommand needs at least the context and
   * the communicator set.
   */
  @Override
  public void injectMembers(DownloadAttachmentRestCommand instance) {
    injectContext(instance, contextProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectAttachmentProviderClient(instance, attachmentProviderClientProvider.get());
  }

  /**
   * Each static setter overwrites the field without checking it, so running injectMembers twice
   * replaces all four values with fresh ones from the Providers.
   */
  public static void injectContext(DownloadAttachmentRestCommand instance, Context context) {
    instance.context = context;
  }

  public static void injectMailCommunicatorProvider(DownloadAttachmentRestCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static void injectMailProviderClient(DownloadAttachmentRestCommand instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectAttachmentProviderClient(DownloadAttachmentRestCommand instance, AttachmentProviderClient attachmentProviderClient) {
    instance.attachmentProviderClient = attachmentProviderClient;
  }
}

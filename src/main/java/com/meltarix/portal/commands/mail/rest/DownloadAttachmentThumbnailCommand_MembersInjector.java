/*
 * Populates the context, mailCommunicatorProvider and mailProviderClient fields of a
 * DownloadAttachmentThumbnailCommand from three Providers held by this injector. injectMembers
 * fetches one value per Provider each time it runs and assigns it through the static setters,
 * which write the package-private fields directly. Code that already holds the values can use the
 * static setters on their own.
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
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;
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


public final class DownloadAttachmentThumbnailCommand_MembersInjector implements MembersInjector<DownloadAttachmentThumbnailCommand> {
  private final Provider<Context> contextProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  /**
   * Only keeps the Providers. Nothing is resolved until injectMembers, so an unscoped binding
   * gives each injected command its own instance.
   */
  public DownloadAttachmentThumbnailCommand_MembersInjector(Provider<Context> contextProvider, Provider<MailCommunicatorProvider> mailCommunicatorProvider, Provider<MailProviderClient> mailProviderClientProvider) {
    this.contextProvider = contextProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
  }

  public static MembersInjector<DownloadAttachmentThumbnailCommand> create(Provider<Context> contextProvider, Provider<MailCommunicatorProvider> mailCommunicatorProvider, Provider<MailProviderClient> mailProviderClientProvider) {
    return new DownloadAttachmentThumbnailCommand_MembersInjector(contextProvider, mailCommunicatorProvider, mailProviderClientProvider);
  }

  /**
   * Sets the context, then the communicator, then the client. doCommand reads the context and the
   * communicator, so both must be set before it runs; if a Provider throws, the fields after it
   * stay null.
   */
  @Override
  public void injectMembers(DownloadAttachmentThumbnailCommand instance) {
    injectContext(instance, contextProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
  }

  /**
   * The setters overwrite the field without checking it, so a second injection replaces the
   * earlier values.
   */
  public static void injectContext(DownloadAttachmentThumbnailCommand instance, Context context) {
    instance.context = context;
  }

  public static void injectMailCommunicatorProvider(DownloadAttachmentThumbnailCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static void injectMailProviderClient(DownloadAttachmentThumbnailCommand instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }
}

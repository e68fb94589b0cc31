/*
 * Sets the single mailCommunicatorProvider field of a DownloadMessagesHeadersCommand from one
 * Provider, resolved anew each time injectMembers runs. The static setter writes the
 * package-private field directly and can be used alone with a ready value. doCommand needs the
 * field set before it runs.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.responses.RestMessagesHeadersListResponse;
import dagger.MembersInjector;
import java.net.HttpURLConnection;
import java.util.List;
import javax.inject.Inject;
import javax.inject.Provider;
import retrofit2.Response;


public final class DownloadMessagesHeadersCommand_MembersInjector implements MembersInjector<DownloadMessagesHeadersCommand> {
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  public DownloadMessagesHeadersCommand_MembersInjector(Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    this.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static MembersInjector<DownloadMessagesHeadersCommand> create(Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    return new DownloadMessagesHeadersCommand_MembersInjector(mailCommunicatorProvider);
  }

  /**
   * Makes one get() per call. Whether commands share the value depends on the binding's scope, not
   * on this class.
   */
  @Override
  public void injectMembers(DownloadMessagesHeadersCommand instance) {
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
  }

  public static void injectMailCommunicatorProvider(DownloadMessagesHeadersCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }
}

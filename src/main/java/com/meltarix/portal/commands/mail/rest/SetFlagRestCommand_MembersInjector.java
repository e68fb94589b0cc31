/*
 * Fills the two @Inject fields of SetFlagRestCommand, the mail provider client and the mail
 * communicator provider, under Dagger's MembersInjector contract. Here the mail provider client
 * comes first, in both the constructor parameters and the injection order. Each Provider is
 * resolved once per injectMembers call, and the value is written into the command's
 * package-private field by a static helper. create and the constructor take the same two Providers
 * in the same order, so callers must pass them in that order.
 */
package com.meltarix.portal.commands.mail.rest;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.core.Flag;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.Charsets;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import dagger.MembersInjector;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import javax.inject.Inject;
import javax.inject.Provider;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Response;


public final class SetFlagRestCommand_MembersInjector implements MembersInjector<SetFlagRestCommand> {
  /**
   * A Provider rather than an instance, so each injected command gets whatever the binding returns
   * at that moment.
   */
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  public SetFlagRestCommand_MembersInjector(Provider<MailProviderClient> mailProviderClientProvider, Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static MembersInjector<SetFlagRestCommand> create(Provider<MailProviderClient> mailProviderClientProvider, Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    return new SetFlagRestCommand_MembersInjector(mailProviderClientProvider, mailCommunicatorProvider);
  }

  @Override
  public void injectMembers(SetFlagRestCommand instance) {
    // The mail client is set first; if its get() throws, the communicator provider field is also
    // left unset.
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
  }

  public static void injectMailProviderClient(SetFlagRestCommand instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  /**
   * Static so a single field can be assigned on an existing command without resolving any
   * Provider.
   */
  public static void injectMailCommunicatorProvider(SetFlagRestCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }
}

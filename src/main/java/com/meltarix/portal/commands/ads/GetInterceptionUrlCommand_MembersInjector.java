/*
 * Sets the three injectable fields of a GetInterceptionUrlCommand: the Android context, the source
 * of mail communicators and the preferences. create and the constructor only store the providers;
 * each injectMembers call then asks every provider once and passes the result to a static setter
 * that assigns the command's field directly. Because the setters are public and static, a caller
 * can also fill a single field without the others.
 */
package com.meltarix.portal.commands.ads;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.ott.OneTimeTokenProvider;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.responses.InterceptionUrlResponse;
import dagger.MembersInjector;
import java.util.List;
import javax.inject.Provider;
import retrofit2.Response;
import timber.log.Timber;


public final class GetInterceptionUrlCommand_MembersInjector implements MembersInjector<GetInterceptionUrlCommand> {
  private final Provider<Context> contextProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * Only keeps the providers; no provider is asked until injectMembers runs.
   */
  public GetInterceptionUrlCommand_MembersInjector(Provider<Context> contextProvider, Provider<MailCommunicatorProvider> mailCommunicatorProvider, Provider<Preferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<GetInterceptionUrlCommand> create(Provider<Context> contextProvider, Provider<MailCommunicatorProvider> mailCommunicatorProvider, Provider<Preferences> preferencesProvider) {
    return new GetInterceptionUrlCommand_MembersInjector(contextProvider, mailCommunicatorProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(GetInterceptionUrlCommand instance) {
    // The fields are set in this order, context first, and each value comes from a fresh provider
    // call, so a provider that builds new objects gives each command its own.
    injectContext(instance, contextProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectContext(GetInterceptionUrlCommand instance, Context context) {
    // A direct field write, so this field must not be private in the command.
    instance.context = context;
  }

  public static void injectMailCommunicatorProvider(GetInterceptionUrlCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static void injectPreferences(GetInterceptionUrlCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}

/*
 * Dagger members injector for PGPActivationHelper. It holds one provider per injected field, and
 * injectMembers asks each provider for a value at injection time and assigns it straight to the
 * instance's field. The static inject methods let a component set a single field without an
 * injector object.
 */
package com.meltarix.portal.helper;

import android.database.Cursor;
import android.text.TextUtils;
import com.meltarix.android.pgp.trinity.TrinityPGPServiceController;
import com.meltarix.android.pgp.trinity.rest.data.PGPSettings;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.rest.PacExposer;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.event.ShowPGPNotActivatedMessage;
import com.meltarix.portal.event.ShowPGPSetupWizard;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import dagger.MembersInjector;
import javax.inject.Inject;
import javax.inject.Provider;
import org.greenrobot.eventbus.EventBus;
import timber.log.Timber;


public final class PGPActivationHelper_MembersInjector implements MembersInjector<PGPActivationHelper> {
  /**
   * Providers are asked on every injectMembers call, not once at construction, so each injected
   * instance gets whatever the provider returns at that moment.
   */
  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  public PGPActivationHelper_MembersInjector(Provider<AccountProviderClient> accountProviderClientProvider, Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static MembersInjector<PGPActivationHelper> create(Provider<AccountProviderClient> accountProviderClientProvider, Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    return new PGPActivationHelper_MembersInjector(accountProviderClientProvider, mailCommunicatorProvider);
  }

  /**
   * Sets the account client first, then the communicator provider. Neither value is checked for
   * null here.
   */
  @Override
  public void injectMembers(PGPActivationHelper instance) {
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
  }

  /**
   * Writes the field directly, so the field in PGPActivationHelper must stay visible to this
   * package; making it private breaks this assignment.
   */
  public static void injectAccountProviderClient(PGPActivationHelper instance, AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  public static void injectMailCommunicatorProvider(PGPActivationHelper instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }
}

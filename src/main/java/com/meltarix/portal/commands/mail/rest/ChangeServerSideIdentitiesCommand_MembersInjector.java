/*
 * Sets the single identitiesProviderClient field of a ChangeServerSideIdentitiesCommand from its
 * provider. injectMembers resolves the provider again on each call and hands the value to the
 * static setter, which assigns the field directly. The command's doCommand queries the account's
 * identities through this field, so the field must be set before doCommand runs.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.model.Identity;
import dagger.MembersInjector;
import javax.inject.Inject;
import javax.inject.Provider;


public final class ChangeServerSideIdentitiesCommand_MembersInjector implements MembersInjector<ChangeServerSideIdentitiesCommand> {
  private final Provider<IdentitiesProviderClient> identitiesProviderClientProvider;

  public ChangeServerSideIdentitiesCommand_MembersInjector(Provider<IdentitiesProviderClient> identitiesProviderClientProvider) {
    this.identitiesProviderClientProvider = identitiesProviderClientProvider;
  }

  public static MembersInjector<ChangeServerSideIdentitiesCommand> create(Provider<IdentitiesProviderClient> identitiesProviderClientProvider) {
    return new ChangeServerSideIdentitiesCommand_MembersInjector(identitiesProviderClientProvider);
  }

  @Override
  public void injectMembers(ChangeServerSideIdentitiesCommand instance) {
    // A new get() on every call. Whether the client is shared is decided by the provider, not
    // here.
    injectIdentitiesProviderClient(instance, identitiesProviderClientProvider.get());
  }

  /**
   * An unchecked assignment. A second call replaces the client.
   */
  public static void injectIdentitiesProviderClient(ChangeServerSideIdentitiesCommand instance, IdentitiesProviderClient identitiesProviderClient) {
    instance.identitiesProviderClient = identitiesProviderClient;
  }
}

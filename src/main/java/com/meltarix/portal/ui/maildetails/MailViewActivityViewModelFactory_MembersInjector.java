/*
 * Dagger member injector for MailViewActivityViewModelFactory. It keeps providers for the mail
 * provider client and the mail DAO and copies their values into the factory's package-private
 * fields, which create then hands to the new view model.
 */
package com.meltarix.portal.ui.maildetails;

import com.meltarix.portal.android.database.dao.MailDao;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class MailViewActivityViewModelFactory_MembersInjector implements MembersInjector<MailViewActivityViewModelFactory> {
  private final Provider<MailProviderClient> mailProviderClientProvider;
  private final Provider<MailDao> mailDaoProvider;

  /**
   * The constructor only stores the providers; nothing is obtained until injectMembers runs.
   */
  public MailViewActivityViewModelFactory_MembersInjector(Provider<MailProviderClient> mailProviderClientProvider, Provider<MailDao> mailDaoProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.mailDaoProvider = mailDaoProvider;
  }

  public static MembersInjector<MailViewActivityViewModelFactory> create(Provider<MailProviderClient> mailProviderClientProvider, Provider<MailDao> mailDaoProvider) {
    return new MailViewActivityViewModelFactory_MembersInjector(mailProviderClientProvider, mailDaoProvider);
  }

  @Override
  public void injectMembers(MailViewActivityViewModelFactory instance) {
    // Both fields are set in this order on every call, each value taken from its provider's get()
    // at call time.
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectMailDao(instance, mailDaoProvider.get());
  }

  /**
   * The annotation names the field this static setter writes. That field must stay non-private for
   * the direct assignment to compile.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.MailViewActivityViewModelFactory.mailProviderClient")
  public static void injectMailProviderClient(MailViewActivityViewModelFactory instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.MailViewActivityViewModelFactory.mailDao")
  public static void injectMailDao(MailViewActivityViewModelFactory instance, MailDao mailDao) {
    instance.mailDao = mailDao;
  }
}

/*
 * Dagger members injector for Account. It fills four non-private fields of an existing Account,
 * reading each provider once per injectMembers call. Each static inject method only assigns one
 * field, so component code can also inject fields one at a time.
 */
package com.meltarix.portal.account;

import android.content.Context;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import dagger.MembersInjector;
import javax.inject.Provider;


/**
 * Holds the providers without reading them until injection, so creating the injector has no side
 * effects on the graph.
 */
public final class Account_MembersInjector implements MembersInjector<Account> {
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<IdentitiesProviderClient> identitiesProviderClientProvider;

  private final Provider<MailApplication> applicationProvider;

  private final Provider<Context> contextProvider;

  public Account_MembersInjector(Provider<MailProviderClient> mailProviderClientProvider, Provider<IdentitiesProviderClient> identitiesProviderClientProvider, Provider<MailApplication> applicationProvider, Provider<Context> contextProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.identitiesProviderClientProvider = identitiesProviderClientProvider;
    this.applicationProvider = applicationProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Just wraps the constructor.
   */
  public static MembersInjector<Account> create(Provider<MailProviderClient> mailProviderClientProvider, Provider<IdentitiesProviderClient> identitiesProviderClientProvider, Provider<MailApplication> applicationProvider, Provider<Context> contextProvider) {
    return new Account_MembersInjector(mailProviderClientProvider, identitiesProviderClientProvider, applicationProvider, contextProvider);
  }

  /**
   * Must run before the Account uses any of these fields. The four assignments touch independent
   * fields, so their order does not matter.
   */
  @Override
  public void injectMembers(Account instance) {
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectIdentitiesProviderClient(instance, identitiesProviderClientProvider.get());
    injectApplication(instance, applicationProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectMailProviderClient(Account instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectIdentitiesProviderClient(Account instance, IdentitiesProviderClient identitiesProviderClient) {
    instance.identitiesProviderClient = identitiesProviderClient;
  }

  public static void injectApplication(Account instance, MailApplication application) {
    instance.application = application;
  }

  /**
   * Sets the context separately from the application, so either binding can supply it.
   */
  public static void injectContext(Account instance, Context context) {
    instance.context = context;
  }
}

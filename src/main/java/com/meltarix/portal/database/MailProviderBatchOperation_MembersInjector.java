package com.meltarix.portal.database;

import android.content.Context;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import dagger.MembersInjector;
import javax.inject.Provider;


public final class MailProviderBatchOperation_MembersInjector implements MembersInjector<MailProviderBatchOperation> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  public MailProviderBatchOperation_MembersInjector(Provider<Context> applicationContextProvider, Provider<MailProviderClient> mailProviderClientProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
  }

  public static MembersInjector<MailProviderBatchOperation> create(Provider<Context> applicationContextProvider, Provider<MailProviderClient> mailProviderClientProvider) {
    return new MailProviderBatchOperation_MembersInjector(applicationContextProvider, mailProviderClientProvider);
  }

  @Override
  public void injectMembers(MailProviderBatchOperation instance) {
    injectApplicationContext(instance, applicationContextProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
  }

  public static void injectApplicationContext(MailProviderBatchOperation instance, Context applicationContext) {
    instance.applicationContext = applicationContext;
  }

  public static void injectMailProviderClient(MailProviderBatchOperation instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }
}

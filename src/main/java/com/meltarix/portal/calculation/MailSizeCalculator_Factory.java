/*
 * Dagger factory for MailSizeCalculator, which is built with its no-argument constructor and then
 * receives its MailProviderClient by field injection.
 */
package com.meltarix.portal.calculation;

import com.meltarix.portal.database.providers.clients.MailProviderClient;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MailSizeCalculator_Factory implements Factory<MailSizeCalculator> {
  private final Provider<MailProviderClient> mailProviderClientProvider;

  public MailSizeCalculator_Factory(Provider<MailProviderClient> mailProviderClientProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
  }

  @Override
  public MailSizeCalculator get() {
    // The field is set right after construction, so code inside MailSizeCalculator's constructor
    // cannot use the client yet.
    MailSizeCalculator instance = newInstance();
    // Goes through the members injector's static method, so the factory and injectMembers assign
    // the field the same way.
    MailSizeCalculator_MembersInjector.injectMailProviderClient(instance, mailProviderClientProvider.get());
    return instance;
  }

  public static MailSizeCalculator_Factory create(Provider<MailProviderClient> mailProviderClientProvider) {
    // Static entry point for other factories, which pass in the provider instead of building one.
    return new MailSizeCalculator_Factory(mailProviderClientProvider);
  }

  public static MailSizeCalculator newInstance() {
    return new MailSizeCalculator();
  }
}

/*
 * Field injection for MailSizeCalculator. The instance method injectMembers and the static
 * injectMailProviderClient both assign the mailProviderClient field. MailSizeCalculator_Factory
 * calls the static one right after construction.
 */
package com.meltarix.portal.calculation;

import com.meltarix.portal.database.providers.clients.MailProviderClient;
import dagger.MembersInjector;
import javax.inject.Provider;


public final class MailSizeCalculator_MembersInjector implements MembersInjector<MailSizeCalculator> {
  private final Provider<MailProviderClient> mailProviderClientProvider;

  public MailSizeCalculator_MembersInjector(Provider<MailProviderClient> mailProviderClientProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
  }

  public static MembersInjector<MailSizeCalculator> create(Provider<MailProviderClient> mailProviderClientProvider) {
    return new MailSizeCalculator_MembersInjector(mailProviderClientProvider);
  }

  @Override
  public void injectMembers(MailSizeCalculator instance) {
    // Takes a new value from the provider on each call, so injecting the same instance twice may
    // replace its client.
    injectMailProviderClient(instance, mailProviderClientProvider.get());
  }

  public static void injectMailProviderClient(MailSizeCalculator instance, MailProviderClient mailProviderClient) {
    // Writes the field directly, so mailProviderClient has to stay non-private and visible from
    // this package.
    instance.mailProviderClient = mailProviderClient;
  }
}

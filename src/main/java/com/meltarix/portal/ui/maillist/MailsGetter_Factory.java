/*
 * Dagger factory for MailsGetter: create() wraps the two Providers, and each get() asks both for a
 * value and constructs a new MailsGetter through newInstance.
 */
package com.meltarix.portal.ui.maillist;

import com.meltarix.portal.ads.AdController;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MailsGetter_Factory implements Factory<MailsGetter> {
  private final Provider<MailProviderClient> mailProviderClientProvider;
  private final Provider<AdController> adControllerProvider;

  public MailsGetter_Factory(Provider<MailProviderClient> mailProviderClientProvider, Provider<AdController> adControllerProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.adControllerProvider = adControllerProvider;
  }

  /**
   * No caching here; repeated get() calls return distinct MailsGetter objects.
   */
  @Override
  public MailsGetter get() {
    return newInstance(mailProviderClientProvider.get(), adControllerProvider.get());
  }

  public static MailsGetter_Factory create(Provider<MailProviderClient> mailProviderClientProvider, Provider<AdController> adControllerProvider) {
    return new MailsGetter_Factory(mailProviderClientProvider, adControllerProvider);
  }

  /**
   * Direct construction from values in constructor order: the mail provider client first, then the
   * ad controller.
   */
  public static MailsGetter newInstance(MailProviderClient mailProviderClient, AdController adController) {
    return new MailsGetter(mailProviderClient, adController);
  }
}

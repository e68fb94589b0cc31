/*
 * Dagger factory for MailsDeleteActionHandler. get() asks both Providers for their current value
 * and builds a new handler each time, so sharing depends on how the enqueuer and the client are
 * bound.
 */
package com.meltarix.portal.ui.maillist;

import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MailsDeleteActionHandler_Factory implements Factory<MailsDeleteActionHandler> {
  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;
  private final Provider<MailProviderClient> mailProviderClientProvider;

  public MailsDeleteActionHandler_Factory(Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider, Provider<MailProviderClient> mailProviderClientProvider) {
    this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
  }

  @Override
  public MailsDeleteActionHandler get() {
    return newInstance(persistentCommandEnqueuerProvider.get(), mailProviderClientProvider.get());
  }

  /**
   * Wraps the two Providers without calling them; nothing is fetched until get().
   */
  public static MailsDeleteActionHandler_Factory create(Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider, Provider<MailProviderClient> mailProviderClientProvider) {
    return new MailsDeleteActionHandler_Factory(persistentCommandEnqueuerProvider, mailProviderClientProvider);
  }

  /**
   * Builds the handler from values given directly, with the enqueuer first and the provider client
   * second, as in its constructor.
   */
  public static MailsDeleteActionHandler newInstance(PersistentCommandEnqueuer persistentCommandEnqueuer, MailProviderClient mailProviderClient) {
    return new MailsDeleteActionHandler(persistentCommandEnqueuer, mailProviderClient);
  }
}

/*
 * Provides UimInboxAdLoader instances for dependency injection, holding one Provider each for the
 * Context, the MailProviderClient and the InboxAdRepo. Every get() resolves all three in
 * constructor order and builds a new loader, so no loader is cached here. create builds the
 * factory from providers, and newInstance builds a loader from values that are already resolved.
 */
package com.meltarix.portal.ads.inboxad;

import android.content.Context;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class UimInboxAdLoader_Factory implements Factory<UimInboxAdLoader> {
  private final Provider<Context> contextProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<InboxAdRepo> inboxAdRepoProvider;

  public UimInboxAdLoader_Factory(Provider<Context> contextProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<InboxAdRepo> inboxAdRepoProvider) {
    this.contextProvider = contextProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.inboxAdRepoProvider = inboxAdRepoProvider;
  }

  @Override
  public UimInboxAdLoader get() {
    return newInstance(contextProvider.get(), mailProviderClientProvider.get(), inboxAdRepoProvider.get());
  }

  public static UimInboxAdLoader_Factory create(Provider<Context> contextProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<InboxAdRepo> inboxAdRepoProvider) {
    return new UimInboxAdLoader_Factory(contextProvider, mailProviderClientProvider, inboxAdRepoProvider);
  }

  /**
   * The argument order must follow UimInboxAdLoader's constructor.
   */
  public static UimInboxAdLoader newInstance(Context context, MailProviderClient mailProviderClient, InboxAdRepo inboxAdRepo) {
    return new UimInboxAdLoader(context, mailProviderClient, inboxAdRepo);
  }
}

/*
 * Dagger factory for InboxAdDbInserter. It stores one provider per constructor argument, and each
 * get() reads every provider once, in constructor order, to build a new inserter. No value is
 * cached between calls, so sharing depends on the providers' own scopes.
 */
package com.meltarix.portal.ads.inboxad;

import android.content.Context;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class InboxAdDbInserter_Factory implements Factory<InboxAdDbInserter> {
  /**
   * Supplies the Context the inserter uses to open the inbox ad database.
   */
  private final Provider<Context> contextProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  /**
   * Supplies the object that performs the list sync; it needs no dependencies of its own.
   */
  private final Provider<InboxAdMailListInserter> inboxAdMailListInserterProvider;

  private final Provider<MailAppMonProxy> mailAppMonProxyProvider;

  /**
   * Supplies the enablement check that decides whether stored ads are used at all.
   */
  private final Provider<InboxAdPreferences> inboxAdPreferencesProvider;

  public InboxAdDbInserter_Factory(Provider<Context> contextProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<FolderProviderClient> folderProviderClientProvider, Provider<InboxAdMailListInserter> inboxAdMailListInserterProvider, Provider<MailAppMonProxy> mailAppMonProxyProvider, Provider<InboxAdPreferences> inboxAdPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.inboxAdMailListInserterProvider = inboxAdMailListInserterProvider;
    this.mailAppMonProxyProvider = mailAppMonProxyProvider;
    this.inboxAdPreferencesProvider = inboxAdPreferencesProvider;
  }

  @Override
  public InboxAdDbInserter get() {
    // All six providers are read on each call, even though the inserter may later stop early for
    // an account without an inbox.
    return newInstance(contextProvider.get(), mailProviderClientProvider.get(), folderProviderClientProvider.get(), inboxAdMailListInserterProvider.get(), mailAppMonProxyProvider.get(), inboxAdPreferencesProvider.get());
  }

  /**
   * Each call creates a new factory; nothing is shared between factories.
   */
  public static InboxAdDbInserter_Factory create(Provider<Context> contextProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<FolderProviderClient> folderProviderClientProvider, Provider<InboxAdMailListInserter> inboxAdMailListInserterProvider, Provider<MailAppMonProxy> mailAppMonProxyProvider, Provider<InboxAdPreferences> inboxAdPreferencesProvider) {
    return new InboxAdDbInserter_Factory(contextProvider, mailProviderClientProvider, folderProviderClientProvider, inboxAdMailListInserterProvider, mailAppMonProxyProvider, inboxAdPreferencesProvider);
  }

  /**
   * Skips the providers; arguments must come in the constructor's order, context first and
   * preferences last.
   */
  public static InboxAdDbInserter newInstance(Context context, MailProviderClient mailProviderClient, FolderProviderClient folderProviderClient, InboxAdMailListInserter inboxAdMailListInserter, MailAppMonProxy mailAppMonProxy, InboxAdPreferences inboxAdPreferences) {
    return new InboxAdDbInserter(context, mailProviderClient, folderProviderClient, inboxAdMailListInserter, mailAppMonProxy, inboxAdPreferences);
  }
}

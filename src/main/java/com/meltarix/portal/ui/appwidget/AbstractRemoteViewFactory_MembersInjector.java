/*
 * Fills the context and mail provider client of any AbstractRemoteViewFactory from two providers.
 * injectMembers reads both providers each time it runs and assigns the results through the static
 * setters.
 */
package com.meltarix.portal.ui.appwidget;

import android.content.Context;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for AbstractRemoteViewFactory: sets its injected fields. */
public final class AbstractRemoteViewFactory_MembersInjector implements MembersInjector<AbstractRemoteViewFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  public AbstractRemoteViewFactory_MembersInjector(Provider<Context> contextProvider, Provider<MailProviderClient> mailProviderClientProvider) {
    this.contextProvider = contextProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
  }

  public static MembersInjector<AbstractRemoteViewFactory> create(Provider<Context> contextProvider, Provider<MailProviderClient> mailProviderClientProvider) {
    return new AbstractRemoteViewFactory_MembersInjector(contextProvider, mailProviderClientProvider);
  }

  @Override
  public void injectMembers(AbstractRemoteViewFactory instance) {
    // The context is set before the mail provider client. Both are plain field writes with no
    // checks, so whatever a provider returns is stored as is.
    injectContext(instance, contextProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
  }

  public static void injectContext(AbstractRemoteViewFactory instance, Context context) {
    instance.context = context;
  }

  public static void injectMailProviderClient(AbstractRemoteViewFactory instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }
}

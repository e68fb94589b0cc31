/*
 * Supplies InboxAdsDatabaseProviderClient instances for dependency injection. Each get() resolves
 * a Context from its provider and builds a new client with it. create and newInstance offer the
 * same construction, taking either a provider or an already resolved Context.
 */
package com.meltarix.portal.ads.inboxad;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class InboxAdsDatabaseProviderClient_Factory implements Factory<InboxAdsDatabaseProviderClient> {
  private final Provider<Context> contextProvider;

  public InboxAdsDatabaseProviderClient_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public InboxAdsDatabaseProviderClient get() {
    return newInstance(contextProvider.get());
  }

  public static InboxAdsDatabaseProviderClient_Factory create(Provider<Context> contextProvider) {
    return new InboxAdsDatabaseProviderClient_Factory(contextProvider);
  }

  public static InboxAdsDatabaseProviderClient newInstance(Context context) {
    return new InboxAdsDatabaseProviderClient(context);
  }
}

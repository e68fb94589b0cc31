/*
 * Dagger factory that builds a CompatibleAppsRetriever from a Context supplied by a Provider;
 * get() asks the provider for a Context and passes it to newInstance, so each get() call
 * constructs a new retriever.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CompatibleAppsRetriever_Factory implements Factory<CompatibleAppsRetriever> {
  private final Provider<Context> contextProvider;

  public CompatibleAppsRetriever_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CompatibleAppsRetriever get() {
    return newInstance(contextProvider.get());
  }

  public static CompatibleAppsRetriever_Factory create(Provider<Context> contextProvider) {
    return new CompatibleAppsRetriever_Factory(contextProvider);
  }

  public static CompatibleAppsRetriever newInstance(Context context) {
    return new CompatibleAppsRetriever(context);
  }
}

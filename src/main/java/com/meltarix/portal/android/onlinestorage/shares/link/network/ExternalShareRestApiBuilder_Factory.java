/*
 * Dagger factory for ExternalShareRestApiBuilder. get pulls a Context and an OkHttpClient from its
 * two providers and hands them to newInstance, which calls the builder's constructor. create wraps
 * providers, while newInstance takes ready values.
 */
package com.meltarix.portal.android.onlinestorage.shares.link.network;

import android.content.Context;
import okhttp3.OkHttpClient;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ExternalShareRestApiBuilder_Factory implements Factory<ExternalShareRestApiBuilder> {
  private final Provider<Context> contextProvider;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public ExternalShareRestApiBuilder_Factory(Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  /**
   * Asks both providers on every call and builds a new builder each time, so this factory never
   * hands out a shared instance.
   */
  @Override
  public ExternalShareRestApiBuilder get() {
    return newInstance(contextProvider.get(), okHttpClientProvider.get());
  }

  public static ExternalShareRestApiBuilder_Factory create(Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new ExternalShareRestApiBuilder_Factory(contextProvider, okHttpClientProvider);
  }

  public static ExternalShareRestApiBuilder newInstance(Context context, OkHttpClient okHttpClient) {
    return new ExternalShareRestApiBuilder(context, okHttpClient);
  }
}

/*
 * Dagger factory that builds a new ExternalShareNetworkRequest on each get and asks its provider
 * for the API builder every time; create returns a new factory each call because each factory
 * holds its own provider.
 */
package com.meltarix.portal.android.onlinestorage.shares.link.network;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ExternalShareNetworkRequest_Factory implements Factory<ExternalShareNetworkRequest> {
  private final Provider<ExternalShareRestApiBuilder> externalShareRestApiBuilderProvider;

  public ExternalShareNetworkRequest_Factory(Provider<ExternalShareRestApiBuilder> externalShareRestApiBuilderProvider) {
    this.externalShareRestApiBuilderProvider = externalShareRestApiBuilderProvider;
  }

  @Override
  public ExternalShareNetworkRequest get() {
    return newInstance(externalShareRestApiBuilderProvider.get());
  }

  public static ExternalShareNetworkRequest_Factory create(Provider<ExternalShareRestApiBuilder> externalShareRestApiBuilderProvider) {
    return new ExternalShareNetworkRequest_Factory(externalShareRestApiBuilderProvider);
  }

  /**
   * Builds the request directly from a builder the caller already holds, with no factory or
   * provider involved.
   */
  public static ExternalShareNetworkRequest newInstance(ExternalShareRestApiBuilder externalShareRestApiBuilder) {
    return new ExternalShareNetworkRequest(externalShareRestApiBuilder);
  }
}

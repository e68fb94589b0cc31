/*
 * Dagger factory for the OkHttp client the module derives from the shared builder binding: get()
 * resolves a builder and passes it with the module to the static helper, and the helper builds the
 * client through the module and null-checks it.
 */
package com.meltarix.portal.injection.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

/** Dagger factory for NetworkModule.provideNonRedirectOkHttpClient(). */
public final class NetworkModule_ProvideNonRedirectOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;
  /**
   * A builder is requested on each get(), so each client starts from whatever builder the binding
   * returns at that moment.
   */
  private final Provider<OkHttpClient.Builder> builderProvider;

  public NetworkModule_ProvideNonRedirectOkHttpClientFactory(NetworkModule module, Provider<OkHttpClient.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideNonRedirectOkHttpClient(module, builderProvider.get());
  }

  public static NetworkModule_ProvideNonRedirectOkHttpClientFactory create(NetworkModule module, Provider<OkHttpClient.Builder> builderProvider) {
    return new NetworkModule_ProvideNonRedirectOkHttpClientFactory(module, builderProvider);
  }

  public static OkHttpClient provideNonRedirectOkHttpClient(NetworkModule instance, OkHttpClient.Builder builder) {
    return Preconditions.checkNotNull(instance.provideNonRedirectOkHttpClient(builder), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Dagger factory for the shared OkHttp builder: get() resolves the interceptor set, hands it with
 * the module to the static helper, and that helper calls the module method and null-checks the
 * builder.
 */
package com.meltarix.portal.injection.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import java.util.Set;
import javax.inject.Provider;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/** Dagger factory for NetworkModule.provideBaseOkHttpBuilder(). */
public final class NetworkModule_ProvideBaseOkHttpBuilderFactory implements Factory<OkHttpClient.Builder> {
  private final NetworkModule module;
  /**
   * The whole set of contributed interceptors is fetched on each get(), so the builder sees
   * whatever the set binding yields at that moment.
   */
  private final Provider<Set<Interceptor>> interceptorsProvider;

  public NetworkModule_ProvideBaseOkHttpBuilderFactory(NetworkModule module, Provider<Set<Interceptor>> interceptorsProvider) {
    this.module = module;
    this.interceptorsProvider = interceptorsProvider;
  }

  @Override
  public OkHttpClient.Builder get() {
    return provideBaseOkHttpBuilder(module, interceptorsProvider.get());
  }

  public static NetworkModule_ProvideBaseOkHttpBuilderFactory create(NetworkModule module, Provider<Set<Interceptor>> interceptorsProvider) {
    return new NetworkModule_ProvideBaseOkHttpBuilderFactory(module, interceptorsProvider);
  }

  /**
   * Public and static so code with an interceptor set already in hand can call it without a
   * provider.
   */
  public static OkHttpClient.Builder provideBaseOkHttpBuilder(NetworkModule instance, Set<Interceptor> interceptors) {
    return Preconditions.checkNotNull(instance.provideBaseOkHttpBuilder(interceptors), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Makes the OkHttpClient binding by handing a RequestsInterceptor from the graph to
 * ApplicationModule.provideOkHttpClient. The interceptor is resolved only when get runs, and a
 * null client is rejected. The interceptor type matches the one produced by
 * ApplicationModule_ProvideHeaderInterceptorFactory.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import com.meltarix.portal.android.lib.rest.RequestsInterceptor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class ApplicationModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final ApplicationModule module;

  /**
   * Held unresolved; the constructor does not build an interceptor.
   */
  private final Provider<RequestsInterceptor> requestsInterceptorProvider;

  public ApplicationModule_ProvideOkHttpClientFactory(ApplicationModule module, Provider<RequestsInterceptor> requestsInterceptorProvider) {
    this.module = module;
    this.requestsInterceptorProvider = requestsInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The interceptor is fetched first, so a failure while building it stops the call before any
    // client is made.
    return provideOkHttpClient(module, requestsInterceptorProvider.get());
  }

  public static ApplicationModule_ProvideOkHttpClientFactory create(ApplicationModule module, Provider<RequestsInterceptor> requestsInterceptorProvider) {
    return new ApplicationModule_ProvideOkHttpClientFactory(module, requestsInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(ApplicationModule instance, RequestsInterceptor requestsInterceptor) {
    // The module receives the interceptor as passed; how the interceptor is attached to the client
    // is decided in the module method. Null throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideOkHttpClient(requestsInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}

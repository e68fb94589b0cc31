/*
 * Produces the RequestsInterceptor binding from ApplicationModule.provideHeaderInterceptor,
 * feeding it a Context taken from the graph at each get. The
 * ApplicationModule_ProvideOkHttpClientFactory below takes a Provider of this same type, so this
 * is where its interceptor can come from.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import android.content.Context;
import com.meltarix.portal.android.lib.rest.RequestsInterceptor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationModule_ProvideHeaderInterceptorFactory implements Factory<RequestsInterceptor> {
  private final ApplicationModule module;

  /**
   * Resolved lazily; the constructor only stores it.
   */
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideHeaderInterceptorFactory(ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RequestsInterceptor get() {
    // Each call fetches the Context anew and asks the module for an interceptor; no result is kept
    // here.
    return provideHeaderInterceptor(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideHeaderInterceptorFactory create(ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideHeaderInterceptorFactory(module, contextProvider);
  }

  public static RequestsInterceptor provideHeaderInterceptor(ApplicationModule instance, Context context) {
    // A null interceptor throws NullPointerException here, before any client is built from it.
    return Preconditions.checkNotNull(instance.provideHeaderInterceptor(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Builds a new QuotaRepository from the Context provider on each get; create wraps a provider, and
 * newInstance calls the constructor directly. No instance is kept here, so whether instances are
 * shared depends on the binding's scope.
 */
package com.meltarix.portal.android.onlinestorage.advertising.attentionmessage;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class QuotaRepository_Factory implements Factory<QuotaRepository> {
  private final Provider<Context> contextProvider;

  public QuotaRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public QuotaRepository get() {
    return newInstance(contextProvider.get());
  }

  public static QuotaRepository_Factory create(Provider<Context> contextProvider) {
    return new QuotaRepository_Factory(contextProvider);
  }

  public static QuotaRepository newInstance(Context context) {
    return new QuotaRepository(context);
  }
}

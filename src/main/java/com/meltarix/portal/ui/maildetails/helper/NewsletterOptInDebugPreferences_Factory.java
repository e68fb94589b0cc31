/*
 * Dagger factory for NewsletterOptInDebugPreferences, which is built from a Context. It holds a
 * Context Provider rather than a Context, and get asks that provider for a Context on each call
 * before constructing a new instance. newInstance does the same with a Context passed in directly.
 */
package com.meltarix.portal.ui.maildetails.helper;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class NewsletterOptInDebugPreferences_Factory implements Factory<NewsletterOptInDebugPreferences> {
  private final Provider<Context> contextProvider;

  public NewsletterOptInDebugPreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NewsletterOptInDebugPreferences get() {
    return newInstance(contextProvider.get());
  }

  public static NewsletterOptInDebugPreferences_Factory create(Provider<Context> contextProvider) {
    return new NewsletterOptInDebugPreferences_Factory(contextProvider);
  }

  public static NewsletterOptInDebugPreferences newInstance(Context context) {
    return new NewsletterOptInDebugPreferences(context);
  }
}

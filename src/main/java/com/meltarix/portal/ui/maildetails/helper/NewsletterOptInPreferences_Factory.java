/*
 * Dagger factory for NewsletterOptInPreferences, which is built from a Context. get asks the held
 * Context Provider for a Context each time and builds a new preferences object, so the factory
 * reuses nothing itself. newInstance skips the provider.
 */
package com.meltarix.portal.ui.maildetails.helper;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class NewsletterOptInPreferences_Factory implements Factory<NewsletterOptInPreferences> {
  private final Provider<Context> contextProvider;

  public NewsletterOptInPreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NewsletterOptInPreferences get() {
    return newInstance(contextProvider.get());
  }

  public static NewsletterOptInPreferences_Factory create(Provider<Context> contextProvider) {
    return new NewsletterOptInPreferences_Factory(contextProvider);
  }

  public static NewsletterOptInPreferences newInstance(Context context) {
    return new NewsletterOptInPreferences(context);
  }
}

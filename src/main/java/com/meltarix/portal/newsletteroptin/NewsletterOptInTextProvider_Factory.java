/*
 * Dagger factory that builds NewsletterOptInTextProvider without caching: each get() asks both
 * providers for their current objects and passes them to the constructor, so two calls yield two
 * separate instances. create only wraps the providers. newInstance is the constructor call alone,
 * for code that already has both dependencies.
 */
package com.meltarix.portal.newsletteroptin;

import com.meltarix.portal.manager.NewsletterOptInConfigBlock;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInDebugPreferences;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger factory for NewsletterOptInTextProvider: every get() builds a new instance from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class NewsletterOptInTextProvider_Factory implements Factory<NewsletterOptInTextProvider> {
  private final Provider<NewsletterOptInConfigBlock> newsletterOptInConfigBlockProvider;

  private final Provider<NewsletterOptInDebugPreferences> newsletterOptInDebugPreferencesProvider;

  public NewsletterOptInTextProvider_Factory(Provider<NewsletterOptInConfigBlock> newsletterOptInConfigBlockProvider, Provider<NewsletterOptInDebugPreferences> newsletterOptInDebugPreferencesProvider) {
    this.newsletterOptInConfigBlockProvider = newsletterOptInConfigBlockProvider;
    this.newsletterOptInDebugPreferencesProvider = newsletterOptInDebugPreferencesProvider;
  }

  @Override
  public NewsletterOptInTextProvider get() {
    // Arguments go in constructor order, config block first and debug preferences second; swapping
    // them would not compile because the types differ.
    return newInstance(newsletterOptInConfigBlockProvider.get(), newsletterOptInDebugPreferencesProvider.get());
  }

  public static NewsletterOptInTextProvider_Factory create(Provider<NewsletterOptInConfigBlock> newsletterOptInConfigBlockProvider, Provider<NewsletterOptInDebugPreferences> newsletterOptInDebugPreferencesProvider) {
    return new NewsletterOptInTextProvider_Factory(newsletterOptInConfigBlockProvider, newsletterOptInDebugPreferencesProvider);
  }

  // No providers are involved here: the given objects go to the new instance as they are.
  public static NewsletterOptInTextProvider newInstance(NewsletterOptInConfigBlock newsletterOptInConfigBlock, NewsletterOptInDebugPreferences newsletterOptInDebugPreferences) {
    return new NewsletterOptInTextProvider(newsletterOptInConfigBlock, newsletterOptInDebugPreferences);
  }
}

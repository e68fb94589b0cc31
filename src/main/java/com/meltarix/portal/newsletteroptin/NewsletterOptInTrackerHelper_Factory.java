/*
 * Dagger factory for NewsletterOptInTrackerHelper, built the same way as the text provider's
 * factory. Three providers are stored at creation, and every get() pulls one object from each and
 * builds a fresh helper. Nothing is cached, so any sharing of the helper has to come from a scope
 * set in the component.
 */
package com.meltarix.portal.newsletteroptin;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.manager.NewsletterOptInConfigBlock;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInDebugPreferences;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger factory for NewsletterOptInTrackerHelper: every get() builds a new instance from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class NewsletterOptInTrackerHelper_Factory implements Factory<NewsletterOptInTrackerHelper> {
  // Supplies the Tracker that is passed as the helper's first constructor argument.
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<NewsletterOptInConfigBlock> newsletterOptInConfigBlockProvider;

  private final Provider<NewsletterOptInDebugPreferences> newsletterOptInDebugPreferencesProvider;

  public NewsletterOptInTrackerHelper_Factory(Provider<Tracker> trackerHelperProvider, Provider<NewsletterOptInConfigBlock> newsletterOptInConfigBlockProvider, Provider<NewsletterOptInDebugPreferences> newsletterOptInDebugPreferencesProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.newsletterOptInConfigBlockProvider = newsletterOptInConfigBlockProvider;
    this.newsletterOptInDebugPreferencesProvider = newsletterOptInDebugPreferencesProvider;
  }

  @Override
  public NewsletterOptInTrackerHelper get() {
    // Providers are read in constructor order: tracker, config block, then debug preferences. Each
    // get() runs on every call, so the dependencies are resolved anew each time.
    return newInstance(trackerHelperProvider.get(), newsletterOptInConfigBlockProvider.get(), newsletterOptInDebugPreferencesProvider.get());
  }

  public static NewsletterOptInTrackerHelper_Factory create(Provider<Tracker> trackerHelperProvider, Provider<NewsletterOptInConfigBlock> newsletterOptInConfigBlockProvider, Provider<NewsletterOptInDebugPreferences> newsletterOptInDebugPreferencesProvider) {
    return new NewsletterOptInTrackerHelper_Factory(trackerHelperProvider, newsletterOptInConfigBlockProvider, newsletterOptInDebugPreferencesProvider);
  }

  // Direct construction for callers that already hold all three objects; it skips the providers
  // entirely.
  public static NewsletterOptInTrackerHelper newInstance(Tracker trackerHelper, NewsletterOptInConfigBlock newsletterOptInConfigBlock, NewsletterOptInDebugPreferences newsletterOptInDebugPreferences) {
    return new NewsletterOptInTrackerHelper(trackerHelper, newsletterOptInConfigBlock, newsletterOptInDebugPreferences);
  }
}

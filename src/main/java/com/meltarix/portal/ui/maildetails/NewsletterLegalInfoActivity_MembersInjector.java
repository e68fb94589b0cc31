/*
 * Fills the four injected fields of NewsletterLegalInfoActivity from providers. One injector is
 * built through create with the providers; when the activity requests injection in onCreate,
 * injectMembers reads each provider once and assigns its value through a static setter per field.
 * The static setters also work alone, so a single field can be set without any provider.
 */
package com.meltarix.portal.ui.maildetails;

import com.meltarix.portal.newsletteroptin.NewsletterOptInTextProvider;
import com.meltarix.portal.newsletteroptin.NewsletterOptInTrackerHelper;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInPreferences;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInShowHelper;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class NewsletterLegalInfoActivity_MembersInjector implements MembersInjector<NewsletterLegalInfoActivity> {
  private final Provider<NewsletterOptInPreferences> newsletterOptInPreferencesProvider;
  private final Provider<NewsletterOptInTrackerHelper> newsletterOptInTrackerHelperProvider;
  private final Provider<NewsletterOptInShowHelper> newsletterOptInShowHelperProvider;
  private final Provider<NewsletterOptInTextProvider> newsletterOptInTextProviderProvider;

  public NewsletterLegalInfoActivity_MembersInjector(Provider<NewsletterOptInPreferences> newsletterOptInPreferencesProvider, Provider<NewsletterOptInTrackerHelper> newsletterOptInTrackerHelperProvider, Provider<NewsletterOptInShowHelper> newsletterOptInShowHelperProvider, Provider<NewsletterOptInTextProvider> newsletterOptInTextProviderProvider) {
    this.newsletterOptInPreferencesProvider = newsletterOptInPreferencesProvider;
    this.newsletterOptInTrackerHelperProvider = newsletterOptInTrackerHelperProvider;
    this.newsletterOptInShowHelperProvider = newsletterOptInShowHelperProvider;
    this.newsletterOptInTextProviderProvider = newsletterOptInTextProviderProvider;
  }

  /**
   * Returns the interface type so callers depend only on MembersInjector; it only stores the
   * providers.
   */
  public static MembersInjector<NewsletterLegalInfoActivity> create(Provider<NewsletterOptInPreferences> newsletterOptInPreferencesProvider, Provider<NewsletterOptInTrackerHelper> newsletterOptInTrackerHelperProvider, Provider<NewsletterOptInShowHelper> newsletterOptInShowHelperProvider, Provider<NewsletterOptInTextProvider> newsletterOptInTextProviderProvider) {
    return new NewsletterLegalInfoActivity_MembersInjector(newsletterOptInPreferencesProvider, newsletterOptInTrackerHelperProvider, newsletterOptInShowHelperProvider, newsletterOptInTextProviderProvider);
  }

  @Override
  public void injectMembers(NewsletterLegalInfoActivity instance) {
    // Every field is overwritten on each call and each provider is asked once per call, so
    // injecting twice may swap in new instances unless the providers are scoped.
    injectNewsletterOptInPreferences(instance, newsletterOptInPreferencesProvider.get());
    injectNewsletterOptInTrackerHelper(instance, newsletterOptInTrackerHelperProvider.get());
    injectNewsletterOptInShowHelper(instance, newsletterOptInShowHelperProvider.get());
    injectNewsletterOptInTextProvider(instance, newsletterOptInTextProviderProvider.get());
  }

  /**
   * The annotation names the exact activity field this setter writes; the field has no private
   * modifier and this class shares its package, so the direct assignment compiles.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.NewsletterLegalInfoActivity.newsletterOptInPreferences")
  public static void injectNewsletterOptInPreferences(NewsletterLegalInfoActivity instance, NewsletterOptInPreferences newsletterOptInPreferences) {
    instance.newsletterOptInPreferences = newsletterOptInPreferences;
  }

  /**
   * Writes the tracker helper field; the activity never reads it in onCreate, yet it is still
   * filled on every injection.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.NewsletterLegalInfoActivity.newsletterOptInTrackerHelper")
  public static void injectNewsletterOptInTrackerHelper(NewsletterLegalInfoActivity instance, NewsletterOptInTrackerHelper newsletterOptInTrackerHelper) {
    instance.newsletterOptInTrackerHelper = newsletterOptInTrackerHelper;
  }

  /**
   * Writes the helper whose optInClicked the opt-in button calls, so it must be set before that
   * click.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.NewsletterLegalInfoActivity.newsletterOptInShowHelper")
  public static void injectNewsletterOptInShowHelper(NewsletterLegalInfoActivity instance, NewsletterOptInShowHelper newsletterOptInShowHelper) {
    instance.newsletterOptInShowHelper = newsletterOptInShowHelper;
  }

  /**
   * Writes the text provider field, read by nothing in the activity's onCreate.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.NewsletterLegalInfoActivity.newsletterOptInTextProvider")
  public static void injectNewsletterOptInTextProvider(NewsletterLegalInfoActivity instance, NewsletterOptInTextProvider newsletterOptInTextProvider) {
    instance.newsletterOptInTextProvider = newsletterOptInTextProvider;
  }
}

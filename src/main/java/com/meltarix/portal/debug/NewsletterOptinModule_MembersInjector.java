/*
 * Assigns the NewsletterOptInDebugPreferences property of a NewsletterOptinModule, which the
 * module requests at the start of onCreateView before its spinner reads the stored state.
 * injectMembers takes one value from the provider per call, and create only wraps the provider.
 * The static setter writes the lateinit backing field, which Java can reach because the property
 * is public.
 */
package com.meltarix.portal.debug;

import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInDebugPreferences;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class NewsletterOptinModule_MembersInjector implements MembersInjector<NewsletterOptinModule> {
  private final Provider<NewsletterOptInDebugPreferences> newsletterOptInDebugPreferencesProvider;

  public NewsletterOptinModule_MembersInjector(Provider<NewsletterOptInDebugPreferences> newsletterOptInDebugPreferencesProvider) {
    this.newsletterOptInDebugPreferencesProvider = newsletterOptInDebugPreferencesProvider;
  }

  public static MembersInjector<NewsletterOptinModule> create(Provider<NewsletterOptInDebugPreferences> newsletterOptInDebugPreferencesProvider) {
    return new NewsletterOptinModule_MembersInjector(newsletterOptInDebugPreferencesProvider);
  }

  @Override
  public void injectMembers(NewsletterOptinModule instance) {
    injectNewsletterOptInDebugPreferences(instance, newsletterOptInDebugPreferencesProvider.get());
  }

  public static void injectNewsletterOptInDebugPreferences(NewsletterOptinModule instance, NewsletterOptInDebugPreferences newsletterOptInDebugPreferences) {
    // Until this runs, any access to the property inside the module throws
    // UninitializedPropertyAccessException.
    instance.newsletterOptInDebugPreferences = newsletterOptInDebugPreferences;
  }
}

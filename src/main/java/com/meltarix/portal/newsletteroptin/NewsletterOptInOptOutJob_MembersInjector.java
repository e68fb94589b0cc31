/*
 * Dagger field injector for NewsletterOptInOptOutJob, used where the job is created outside the
 * graph and its fields must be filled afterwards. It holds one Provider per injected field.
 * injectMembers pulls a value from each provider and writes it straight into the job's fields,
 * which therefore must be visible to this package. The static inject methods let a component set a
 * single field with an object it has already resolved.
 */
package com.meltarix.portal.newsletteroptin;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInPreferences;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionNetworkHandler;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for NewsletterOptInOptOutJob: fills its injected fields from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class NewsletterOptInOptOutJob_MembersInjector implements MembersInjector<NewsletterOptInOptOutJob> {
  // Whether each get() on these providers returns a shared or a fresh object depends on how the
  // binding is scoped in the component.
  private final Provider<SmartInboxPermissionNetworkHandler> smartInboxPermissionNetworkHandlerProvider;

  private final Provider<NewsletterOptInPreferences> newsletterOptInPreferencesProvider;

  private final Provider<Preferences> preferencesProvider;

  public NewsletterOptInOptOutJob_MembersInjector(Provider<SmartInboxPermissionNetworkHandler> smartInboxPermissionNetworkHandlerProvider, Provider<NewsletterOptInPreferences> newsletterOptInPreferencesProvider, Provider<Preferences> preferencesProvider) {
    this.smartInboxPermissionNetworkHandlerProvider = smartInboxPermissionNetworkHandlerProvider;
    this.newsletterOptInPreferencesProvider = newsletterOptInPreferencesProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<NewsletterOptInOptOutJob> create(Provider<SmartInboxPermissionNetworkHandler> smartInboxPermissionNetworkHandlerProvider, Provider<NewsletterOptInPreferences> newsletterOptInPreferencesProvider, Provider<Preferences> preferencesProvider) {
    return new NewsletterOptInOptOutJob_MembersInjector(smartInboxPermissionNetworkHandlerProvider, newsletterOptInPreferencesProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(NewsletterOptInOptOutJob instance) {
    // Each call to injectMembers calls every provider's get() once and assigns in the order
    // handler, opt-in preferences, preferences; nothing is cached between calls.
    injectSmartInboxPermissionNetworkHandler(instance, smartInboxPermissionNetworkHandlerProvider.get());
    injectNewsletterOptInPreferences(instance, newsletterOptInPreferencesProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectSmartInboxPermissionNetworkHandler(NewsletterOptInOptOutJob instance, SmartInboxPermissionNetworkHandler smartInboxPermissionNetworkHandler) {
    // Plain assignment with no null check, so a null argument leaves the field null.
    instance.smartInboxPermissionNetworkHandler = smartInboxPermissionNetworkHandler;
  }

  public static void injectNewsletterOptInPreferences(NewsletterOptInOptOutJob instance, NewsletterOptInPreferences newsletterOptInPreferences) {
    instance.newsletterOptInPreferences = newsletterOptInPreferences;
  }

  public static void injectPreferences(NewsletterOptInOptOutJob instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}

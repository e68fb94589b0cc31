/*
 * Fills the preferences field of a NewsletterTeaserSmartViewFragment from a provider.
 * injectMembers fetches one value per call and passes it to the static injectPreferences. That
 * method writes the field directly and can be used on its own, and create wraps the constructor.
 */
package com.meltarix.portal.smartinbox.newsletter.teaser;

import com.meltarix.portal.account.Preferences;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for NewsletterTeaserSmartViewFragment: fills its injected fields from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class NewsletterTeaserSmartViewFragment_MembersInjector implements MembersInjector<NewsletterTeaserSmartViewFragment> {
  private final Provider<Preferences> preferencesProvider;

  public NewsletterTeaserSmartViewFragment_MembersInjector(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<NewsletterTeaserSmartViewFragment> create(Provider<Preferences> preferencesProvider) {
    return new NewsletterTeaserSmartViewFragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(NewsletterTeaserSmartViewFragment instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(NewsletterTeaserSmartViewFragment instance, Preferences preferences) {
    // Direct assignment works because a Kotlin lateinit property exposes its backing field with
    // the setter's visibility.
    instance.preferences = preferences;
  }
}

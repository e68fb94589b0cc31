/*
 * Sets the injected NewsletterOptInTextProvider field of a NewsletterPermissionBottomSheet from a
 * Dagger Provider. injectMembers asks the provider for a value on every call and hands it to the
 * static setter. The setter writes the field directly, so the field must stay non-private and in
 * this package.
 */
package com.meltarix.portal.ui.maildetails;

import com.meltarix.portal.newsletteroptin.NewsletterOptInTextProvider;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class NewsletterPermissionBottomSheet_MembersInjector implements MembersInjector<NewsletterPermissionBottomSheet> {
  private final Provider<NewsletterOptInTextProvider> newsletterOptInTextProviderProvider;

  public NewsletterPermissionBottomSheet_MembersInjector(Provider<NewsletterOptInTextProvider> newsletterOptInTextProviderProvider) {
    this.newsletterOptInTextProviderProvider = newsletterOptInTextProviderProvider;
  }

  public static MembersInjector<NewsletterPermissionBottomSheet> create(Provider<NewsletterOptInTextProvider> newsletterOptInTextProviderProvider) {
    return new NewsletterPermissionBottomSheet_MembersInjector(newsletterOptInTextProviderProvider);
  }

  @Override
  public void injectMembers(NewsletterPermissionBottomSheet instance) {
    injectNewsletterOptInTextProvider(instance, newsletterOptInTextProviderProvider.get());
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.NewsletterPermissionBottomSheet.newsletterOptInTextProvider")
  public static void injectNewsletterOptInTextProvider(NewsletterPermissionBottomSheet instance, NewsletterOptInTextProvider newsletterOptInTextProvider) {
    // Can be called without an injector instance; the @InjectedFieldSignature above names the
    // exact field written here.
    instance.newsletterOptInTextProvider = newsletterOptInTextProvider;
  }
}

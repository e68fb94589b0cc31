/*
 * Sets the one injected field of TermsAndConditionsActivity, its UserAgentCreator, which
 * WebPageActivity.onCreate later uses for the web view's user agent; injectMembers reads the
 * provider on each call and hands the value to the static setter.
 */
package com.meltarix.portal.ui.preferences;

import com.meltarix.portal.util.UserAgentCreator;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for TermsAndConditionsActivity: fills its injected fields from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class TermsAndConditionsActivity_MembersInjector implements MembersInjector<TermsAndConditionsActivity> {
  private final Provider<UserAgentCreator> userAgentCreatorProvider;

  public TermsAndConditionsActivity_MembersInjector(Provider<UserAgentCreator> userAgentCreatorProvider) {
    this.userAgentCreatorProvider = userAgentCreatorProvider;
  }

  public static MembersInjector<TermsAndConditionsActivity> create(Provider<UserAgentCreator> userAgentCreatorProvider) {
    return new TermsAndConditionsActivity_MembersInjector(userAgentCreatorProvider);
  }

  @Override
  public void injectMembers(TermsAndConditionsActivity instance) {
    // Reads the provider once per injected activity and passes the result through the static
    // setter, which can also be called on its own.
    injectUserAgentCreator(instance, userAgentCreatorProvider.get());
  }

  public static void injectUserAgentCreator(TermsAndConditionsActivity instance, UserAgentCreator userAgentCreator) {
    instance.userAgentCreator = userAgentCreator;
  }
}

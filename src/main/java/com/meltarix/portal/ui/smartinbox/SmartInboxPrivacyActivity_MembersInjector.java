/*
 * Sets the userAgentCreator field of SmartInboxPrivacyActivity from a Provider of
 * UserAgentCreator. injectMembers resolves the provider once per call and passes the value to a
 * static setter. That setter writes the field directly, which is why the field can't be private.
 */
package com.meltarix.portal.ui.smartinbox;

import com.meltarix.portal.util.UserAgentCreator;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for SmartInboxPrivacyActivity: fills its injected fields from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class SmartInboxPrivacyActivity_MembersInjector implements MembersInjector<SmartInboxPrivacyActivity> {
  private final Provider<UserAgentCreator> userAgentCreatorProvider;

  public SmartInboxPrivacyActivity_MembersInjector(Provider<UserAgentCreator> userAgentCreatorProvider) {
    this.userAgentCreatorProvider = userAgentCreatorProvider;
  }

  public static MembersInjector<SmartInboxPrivacyActivity> create(Provider<UserAgentCreator> userAgentCreatorProvider) {
    return new SmartInboxPrivacyActivity_MembersInjector(userAgentCreatorProvider);
  }

  @Override
  public void injectMembers(SmartInboxPrivacyActivity instance) {
    // The provider is asked on every injection, not once per injector.
    injectUserAgentCreator(instance, userAgentCreatorProvider.get());
  }

  public static void injectUserAgentCreator(SmartInboxPrivacyActivity instance, UserAgentCreator userAgentCreator) {
    instance.userAgentCreator = userAgentCreator;
  }
}

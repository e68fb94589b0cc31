/*
 * Sets DataPrivacyActivity's userAgentCreator from a provider by direct assignment, so the field
 * has to stay non-private and in this package for this class to compile.
 */
package com.meltarix.portal.ui.preferences;

import com.meltarix.portal.util.UserAgentCreator;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for DataPrivacyActivity: fills its injected fields from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DataPrivacyActivity_MembersInjector implements MembersInjector<DataPrivacyActivity> {
  private final Provider<UserAgentCreator> userAgentCreatorProvider;

  public DataPrivacyActivity_MembersInjector(Provider<UserAgentCreator> userAgentCreatorProvider) {
    this.userAgentCreatorProvider = userAgentCreatorProvider;
  }

  public static MembersInjector<DataPrivacyActivity> create(Provider<UserAgentCreator> userAgentCreatorProvider) {
    return new DataPrivacyActivity_MembersInjector(userAgentCreatorProvider);
  }

  @Override
  public void injectMembers(DataPrivacyActivity instance) {
    // Each injection asks the provider again; whether that yields a new UserAgentCreator depends
    // on its binding.
    injectUserAgentCreator(instance, userAgentCreatorProvider.get());
  }

  // Static, so the field can be set without an injector instance.
  public static void injectUserAgentCreator(DataPrivacyActivity instance, UserAgentCreator userAgentCreator) {
    instance.userAgentCreator = userAgentCreator;
  }
}

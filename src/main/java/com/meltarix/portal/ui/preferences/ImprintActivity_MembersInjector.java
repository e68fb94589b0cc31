/*
 * Sets ImprintActivity's userAgentCreator from a provider by direct assignment, so the field has
 * to stay non-private and in this package for this class to compile.
 */
package com.meltarix.portal.ui.preferences;

import com.meltarix.portal.util.UserAgentCreator;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for ImprintActivity: fills its injected fields from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class ImprintActivity_MembersInjector implements MembersInjector<ImprintActivity> {
  private final Provider<UserAgentCreator> userAgentCreatorProvider;

  public ImprintActivity_MembersInjector(Provider<UserAgentCreator> userAgentCreatorProvider) {
    this.userAgentCreatorProvider = userAgentCreatorProvider;
  }

  public static MembersInjector<ImprintActivity> create(Provider<UserAgentCreator> userAgentCreatorProvider) {
    return new ImprintActivity_MembersInjector(userAgentCreatorProvider);
  }

  @Override
  public void injectMembers(ImprintActivity instance) {
    // Each injection asks the provider again; whether that yields a new UserAgentCreator depends
    // on its binding.
    injectUserAgentCreator(instance, userAgentCreatorProvider.get());
  }

  // Static, so the field can be set without an injector instance.
  public static void injectUserAgentCreator(ImprintActivity instance, UserAgentCreator userAgentCreator) {
    instance.userAgentCreator = userAgentCreator;
  }
}

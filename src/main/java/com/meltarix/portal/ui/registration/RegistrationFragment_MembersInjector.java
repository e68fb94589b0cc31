/*
 * Dagger members injector for RegistrationFragment. It fills the fragment's @Inject headerProvider
 * field with a value fetched from the provider each time injectMembers runs.
 */
package com.meltarix.portal.ui.registration;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RegistrationFragment_MembersInjector implements MembersInjector<RegistrationFragment> {
  private final Provider<WebAppHeaderProvider> headerProvider;

  public RegistrationFragment_MembersInjector(Provider<WebAppHeaderProvider> headerProvider) {
    this.headerProvider = headerProvider;
  }

  public static MembersInjector<RegistrationFragment> create(
      Provider<WebAppHeaderProvider> headerProvider) {
    return new RegistrationFragment_MembersInjector(headerProvider);
  }

  @Override
  public void injectMembers(RegistrationFragment instance) {
    injectHeaderProvider(instance, headerProvider.get());
  }

  // Assigns the field directly, which requires it to be non-private in the same package.
  public static void injectHeaderProvider(RegistrationFragment instance,
      WebAppHeaderProvider headerProvider) {
    instance.headerProvider = headerProvider;
  }
}

/*
 * Sets the single commandProvider field of a FaqCocosJob, taking a fresh value from the held
 * provider on each injectMembers call.
 */
package com.meltarix.portal.android.onlinestorage.preferences.help;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FaqCocosJob_MembersInjector implements MembersInjector<FaqCocosJob> {
  private final Provider<FaqCommandProvider> commandProviderProvider;

  public FaqCocosJob_MembersInjector(Provider<FaqCommandProvider> commandProviderProvider) {
    this.commandProviderProvider = commandProviderProvider;
  }

  public static MembersInjector<FaqCocosJob> create(Provider<FaqCommandProvider> commandProviderProvider) {
    return new FaqCocosJob_MembersInjector(commandProviderProvider);
  }

  @Override
  public void injectMembers(FaqCocosJob instance) {
    injectCommandProvider(instance, commandProviderProvider.get());
  }

  /**
   * Static form for callers that already hold a FaqCommandProvider. It writes the field directly,
   * so the field must stay visible within the package.
   */
  public static void injectCommandProvider(FaqCocosJob instance, FaqCommandProvider commandProvider) {
    instance.commandProvider = commandProvider;
  }
}

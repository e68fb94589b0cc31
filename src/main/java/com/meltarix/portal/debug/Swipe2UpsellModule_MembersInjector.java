/*
 * Fills the swipe2UpsellDebugPreferences field of a Swipe2UpsellModule with a value from its
 * provider. create only wraps the provider, so nothing is resolved until injectMembers runs, and
 * each injectMembers call asks the provider once. The static setter assigns the field directly for
 * callers that already hold the preferences instance.
 */
package com.meltarix.portal.debug;

import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellDebugPreferences;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class Swipe2UpsellModule_MembersInjector implements MembersInjector<Swipe2UpsellModule> {
  private final Provider<Swipe2UpsellDebugPreferences> swipe2UpsellDebugPreferencesProvider;

  public Swipe2UpsellModule_MembersInjector(Provider<Swipe2UpsellDebugPreferences> swipe2UpsellDebugPreferencesProvider) {
    this.swipe2UpsellDebugPreferencesProvider = swipe2UpsellDebugPreferencesProvider;
  }

  public static MembersInjector<Swipe2UpsellModule> create(Provider<Swipe2UpsellDebugPreferences> swipe2UpsellDebugPreferencesProvider) {
    return new Swipe2UpsellModule_MembersInjector(swipe2UpsellDebugPreferencesProvider);
  }

  @Override
  public void injectMembers(Swipe2UpsellModule instance) {
    injectSwipe2UpsellDebugPreferences(instance, swipe2UpsellDebugPreferencesProvider.get());
  }

  public static void injectSwipe2UpsellDebugPreferences(Swipe2UpsellModule instance, Swipe2UpsellDebugPreferences swipe2UpsellDebugPreferences) {
    instance.swipe2UpsellDebugPreferences = swipe2UpsellDebugPreferences;
  }
}

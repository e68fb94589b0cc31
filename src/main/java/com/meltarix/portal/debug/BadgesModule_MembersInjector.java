/*
 * Assigns the AttentionMessageSharedPreferences field of a BadgesModule, which asks the
 * application component to inject it at the start of onCreateView. injectMembers takes one value
 * from the provider per call, and create only wraps the provider. The static setter lets a caller
 * hand in an instance directly.
 */
package com.meltarix.portal.debug;

import com.meltarix.portal.modules.AttentionMessageSharedPreferences;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class BadgesModule_MembersInjector implements MembersInjector<BadgesModule> {
  private final Provider<AttentionMessageSharedPreferences> attentionMessageSharedPreferencesProvider;

  public BadgesModule_MembersInjector(Provider<AttentionMessageSharedPreferences> attentionMessageSharedPreferencesProvider) {
    this.attentionMessageSharedPreferencesProvider = attentionMessageSharedPreferencesProvider;
  }

  public static MembersInjector<BadgesModule> create(Provider<AttentionMessageSharedPreferences> attentionMessageSharedPreferencesProvider) {
    return new BadgesModule_MembersInjector(attentionMessageSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(BadgesModule instance) {
    injectAttentionMessageSharedPreferences(instance, attentionMessageSharedPreferencesProvider.get());
  }

  public static void injectAttentionMessageSharedPreferences(BadgesModule instance, AttentionMessageSharedPreferences attentionMessageSharedPreferences) {
    // This is a direct field write, so BadgesModule must keep the field non-private and in this
    // package.
    instance.attentionMessageSharedPreferences = attentionMessageSharedPreferences;
  }
}

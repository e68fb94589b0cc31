/*
 * Assigns OwnerNameResolver's context and preferences fields from two providers. injectMembers
 * reads each provider once per call and writes through the static setters, which can also be
 * called on their own.
 */
package com.meltarix.portal.commands.login;

import android.content.Context;
import android.text.TextUtils;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.injection.ComponentProvider;
import dagger.MembersInjector;
import javax.inject.Inject;
import javax.inject.Provider;


public final class OwnerNameResolver_MembersInjector implements MembersInjector<OwnerNameResolver> {
  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  public OwnerNameResolver_MembersInjector(Provider<Context> contextProvider, Provider<Preferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<OwnerNameResolver> create(Provider<Context> contextProvider, Provider<Preferences> preferencesProvider) {
    return new OwnerNameResolver_MembersInjector(contextProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(OwnerNameResolver instance) {
    // Context is set before Preferences, but each setter only assigns its own field, so neither
    // depends on the other.
    injectContext(instance, contextProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Writes the field directly, so it must stay non-private in OwnerNameResolver; a later call
   * replaces the earlier value.
   */
  public static void injectContext(OwnerNameResolver instance, Context context) {
    instance.context = context;
  }

  /**
   * Same direct assignment as injectContext, overwriting any Preferences already set.
   */
  public static void injectPreferences(OwnerNameResolver instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}

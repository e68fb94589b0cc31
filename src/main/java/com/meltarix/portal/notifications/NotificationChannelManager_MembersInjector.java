/*
 * Fills NotificationChannelManager's context and preferences fields. It can set both at once from
 * stored providers through injectMembers, or one at a time through the static methods that the
 * factory calls. The fields are written directly, so they must be reachable from this package.
 */
package com.meltarix.portal.notifications;

import android.content.Context;
import com.meltarix.portal.account.Preferences;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for NotificationChannelManager: sets its injected fields. */
public final class NotificationChannelManager_MembersInjector implements MembersInjector<NotificationChannelManager> {
  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  public NotificationChannelManager_MembersInjector(Provider<Context> contextProvider, Provider<Preferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<NotificationChannelManager> create(Provider<Context> contextProvider, Provider<Preferences> preferencesProvider) {
    return new NotificationChannelManager_MembersInjector(contextProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(NotificationChannelManager instance) {
    // Each call resolves both providers afresh and overwrites any values the fields already held.
    injectContext(instance, contextProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectContext(NotificationChannelManager instance, Context context) {
    // No null check here: a null argument leaves the field null.
    instance.context = context;
  }

  public static void injectPreferences(NotificationChannelManager instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}

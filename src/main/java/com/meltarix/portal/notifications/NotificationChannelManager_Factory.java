/*
 * Dagger factory for NotificationChannelManager, which has a no-argument constructor and gets its
 * Context and Preferences by field injection. get() builds the object, then fills both fields
 * through the members injector's static methods before returning it.
 */
package com.meltarix.portal.notifications;

import android.content.Context;
import com.meltarix.portal.account.Preferences;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger factory for NotificationChannelManager. */
public final class NotificationChannelManager_Factory implements Factory<NotificationChannelManager> {
  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  public NotificationChannelManager_Factory(Provider<Context> contextProvider, Provider<Preferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public NotificationChannelManager get() {
    // Until the two inject calls run, context and preferences are unset, so newInstance alone
    // returns an object without its dependencies.
    NotificationChannelManager instance = newInstance();
    // The order is context, then preferences, matching
    // NotificationChannelManager_MembersInjector.injectMembers.
    NotificationChannelManager_MembersInjector.injectContext(instance, contextProvider.get());
    NotificationChannelManager_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    return instance;
  }

  public static NotificationChannelManager_Factory create(Provider<Context> contextProvider, Provider<Preferences> preferencesProvider) {
    return new NotificationChannelManager_Factory(contextProvider, preferencesProvider);
  }

  public static NotificationChannelManager newInstance() {
    return new NotificationChannelManager();
  }
}

/*
 * Fills FirebasePushPreferences.context, the field its constructor injects through the application
 * component. injectMembers takes one Context from the stored provider per call and writes it
 * through injectContext, which can also be called with a Context supplied directly.
 */
package com.meltarix.portal.push;

import android.content.Context;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for FirebasePushPreferences: sets its injected fields. */
public final class FirebasePushPreferences_MembersInjector implements MembersInjector<FirebasePushPreferences> {
  private final Provider<Context> contextProvider;

  public FirebasePushPreferences_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<FirebasePushPreferences> create(Provider<Context> contextProvider) {
    return new FirebasePushPreferences_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(FirebasePushPreferences instance) {
    injectContext(instance, contextProvider.get());
  }

  public static void injectContext(FirebasePushPreferences instance, Context context) {
    instance.context = context;
  }
}

/*
 * Supplies the NotificationManagerCompat made by AccountCleanupModule.provideNotificationManager
 * from a Context. get() reads the Context provider and passes the result to the static
 * provideNotificationManager, which can also be called directly with a Context already in hand.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;
import androidx.core.app.NotificationManagerCompat;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger factory for AccountCleanupModule.provideNotificationManager(). */
public final class AccountCleanupModule_ProvideNotificationManagerFactory implements Factory<NotificationManagerCompat> {
  private final AccountCleanupModule module;
  private final Provider<Context> contextProvider;

  public AccountCleanupModule_ProvideNotificationManagerFactory(AccountCleanupModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationManagerCompat get() {
    // The Context is fetched before the module method runs; if the provider throws, the module is
    // never invoked.
    return provideNotificationManager(module, contextProvider.get());
  }

  public static AccountCleanupModule_ProvideNotificationManagerFactory create(AccountCleanupModule module, Provider<Context> contextProvider) {
    return new AccountCleanupModule_ProvideNotificationManagerFactory(module, contextProvider);
  }

  /**
   * Throws NullPointerException with the quoted message if the module returns null, so callers of
   * get() never receive null here.
   */
  public static NotificationManagerCompat provideNotificationManager(AccountCleanupModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideNotificationManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

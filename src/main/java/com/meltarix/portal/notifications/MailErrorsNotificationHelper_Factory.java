/*
 * Dagger factory that builds MailErrorsNotificationHelper from a Context and a
 * BaseNotificationBuilder supplied by providers. It keeps only the providers; each get() resolves
 * both and calls the constructor, so nothing is cached here.
 */
package com.meltarix.portal.notifications;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger factory for MailErrorsNotificationHelper. */
public final class MailErrorsNotificationHelper_Factory implements Factory<MailErrorsNotificationHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<BaseNotificationBuilder> baseNotificationBuilderProvider;

  public MailErrorsNotificationHelper_Factory(Provider<Context> contextProvider, Provider<BaseNotificationBuilder> baseNotificationBuilderProvider) {
    this.contextProvider = contextProvider;
    this.baseNotificationBuilderProvider = baseNotificationBuilderProvider;
  }

  @Override
  public MailErrorsNotificationHelper get() {
    // The Context is resolved before the builder, and both go in constructor order; if the builder
    // binding is unscoped, each helper gets its own builder.
    return newInstance(contextProvider.get(), baseNotificationBuilderProvider.get());
  }

  public static MailErrorsNotificationHelper_Factory create(Provider<Context> contextProvider, Provider<BaseNotificationBuilder> baseNotificationBuilderProvider) {
    return new MailErrorsNotificationHelper_Factory(contextProvider, baseNotificationBuilderProvider);
  }

  /**
   * Bypasses the providers for callers that already hold both objects.
   */
  public static MailErrorsNotificationHelper newInstance(Context context, BaseNotificationBuilder baseNotificationBuilder) {
    return new MailErrorsNotificationHelper(context, baseNotificationBuilder);
  }
}

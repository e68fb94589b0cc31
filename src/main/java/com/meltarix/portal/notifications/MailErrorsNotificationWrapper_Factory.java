/*
 * Dagger factory for MailErrorsNotificationWrapper: it stores the helper's provider and, on each
 * get(), resolves it and builds a new wrapper. Any reuse that @Reusable allows happens in the
 * component, not here.
 */
package com.meltarix.portal.notifications;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger factory for MailErrorsNotificationWrapper. */
public final class MailErrorsNotificationWrapper_Factory implements Factory<MailErrorsNotificationWrapper> {
  private final Provider<MailErrorsNotificationHelper> mailErrorsNotificationHelperProvider;

  public MailErrorsNotificationWrapper_Factory(Provider<MailErrorsNotificationHelper> mailErrorsNotificationHelperProvider) {
    this.mailErrorsNotificationHelperProvider = mailErrorsNotificationHelperProvider;
  }

  @Override
  public MailErrorsNotificationWrapper get() {
    // The provider is read on every call, so the wrapper receives whatever helper the binding
    // yields at that moment.
    return newInstance(mailErrorsNotificationHelperProvider.get());
  }

  public static MailErrorsNotificationWrapper_Factory create(Provider<MailErrorsNotificationHelper> mailErrorsNotificationHelperProvider) {
    return new MailErrorsNotificationWrapper_Factory(mailErrorsNotificationHelperProvider);
  }

  /**
   * Direct construction with a ready helper, skipping the provider.
   */
  public static MailErrorsNotificationWrapper newInstance(MailErrorsNotificationHelper mailErrorsNotificationHelper) {
    return new MailErrorsNotificationWrapper(mailErrorsNotificationHelper);
  }
}

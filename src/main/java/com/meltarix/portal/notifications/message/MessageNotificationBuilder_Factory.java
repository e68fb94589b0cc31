/*
 * Builds MessageNotificationBuilder instances for Dagger from five providers. get() asks every
 * provider for a value on each call and passes the values to newInstance, so each call yields a
 * new builder holding whatever those providers return at that moment. create only wraps the
 * providers, and newInstance calls the constructor directly, so the argument order there must
 * match MessageNotificationBuilder's constructor.
 */
package com.meltarix.portal.notifications.message;

import android.content.Context;
import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogRepo;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.notifications.BaseNotificationBuilder;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger factory for MessageNotificationBuilder. */
public final class MessageNotificationBuilder_Factory implements Factory<MessageNotificationBuilder> {
  private final Provider<Context> contextProvider;

  private final Provider<ContactBadgeHelper> contactBadgeHelperProvider;

  private final Provider<MailComposeStarter> mailComposeStarterProvider;

  private final Provider<TrustedDialogRepo> trustedDialogRepoProvider;

  private final Provider<BaseNotificationBuilder> baseNotificationBuilderProvider;

  public MessageNotificationBuilder_Factory(Provider<Context> contextProvider, Provider<ContactBadgeHelper> contactBadgeHelperProvider, Provider<MailComposeStarter> mailComposeStarterProvider, Provider<TrustedDialogRepo> trustedDialogRepoProvider, Provider<BaseNotificationBuilder> baseNotificationBuilderProvider) {
    this.contextProvider = contextProvider;
    this.contactBadgeHelperProvider = contactBadgeHelperProvider;
    this.mailComposeStarterProvider = mailComposeStarterProvider;
    this.trustedDialogRepoProvider = trustedDialogRepoProvider;
    this.baseNotificationBuilderProvider = baseNotificationBuilderProvider;
  }

  @Override
  public MessageNotificationBuilder get() {
    // Resolves the providers in constructor order: context, contact badge helper, compose starter,
    // trusted-dialog repo, base notification builder. No instance is cached here.
    return newInstance(contextProvider.get(), contactBadgeHelperProvider.get(), mailComposeStarterProvider.get(), trustedDialogRepoProvider.get(), baseNotificationBuilderProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor. It resolves no provider, so nothing is built
   * until get() is called.
   */
  public static MessageNotificationBuilder_Factory create(Provider<Context> contextProvider, Provider<ContactBadgeHelper> contactBadgeHelperProvider, Provider<MailComposeStarter> mailComposeStarterProvider, Provider<TrustedDialogRepo> trustedDialogRepoProvider, Provider<BaseNotificationBuilder> baseNotificationBuilderProvider) {
    return new MessageNotificationBuilder_Factory(contextProvider, contactBadgeHelperProvider, mailComposeStarterProvider, trustedDialogRepoProvider, baseNotificationBuilderProvider);
  }

  /**
   * Lets callers that already hold the dependencies bypass the providers; get() routes through
   * here as well.
   */
  public static MessageNotificationBuilder newInstance(Context context, ContactBadgeHelper contactBadgeHelper, MailComposeStarter mailComposeStarter, TrustedDialogRepo trustedDialogRepo, BaseNotificationBuilder baseNotificationBuilder) {
    return new MessageNotificationBuilder(context, contactBadgeHelper, mailComposeStarter, trustedDialogRepo, baseNotificationBuilder);
  }
}

/*
 * Dagger member injector for MailViewActivity. Five providers supply the command enqueuer, mail
 * provider client, compose starter, inbox ad loader and tracker. injectMembers writes each value
 * straight into the activity's matching package-private field. The static inject methods can also
 * set a single field without building the injector.
 */
package com.meltarix.portal.ui.maildetails;

import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoader;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class MailViewActivity_MembersInjector implements MembersInjector<MailViewActivity> {
  /**
   * Each provider is asked for its value only inside injectMembers, once per injected activity.
   */
  private final Provider<PersistentCommandEnqueuer> commandEnqueuerProvider;
  private final Provider<MailProviderClient> mailProviderClientProvider;
  private final Provider<MailComposeStarter> mailComposeStarterProvider;
  private final Provider<GoogleInboxAdLoader> googleInboxAdLoaderProvider;
  private final Provider<Tracker> trackerHelperProvider;

  /**
   * The providers are held as given, and nothing is resolved at construction.
   */
  public MailViewActivity_MembersInjector(Provider<PersistentCommandEnqueuer> commandEnqueuerProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<MailComposeStarter> mailComposeStarterProvider, Provider<GoogleInboxAdLoader> googleInboxAdLoaderProvider, Provider<Tracker> trackerHelperProvider) {
    this.commandEnqueuerProvider = commandEnqueuerProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.mailComposeStarterProvider = mailComposeStarterProvider;
    this.googleInboxAdLoaderProvider = googleInboxAdLoaderProvider;
    this.trackerHelperProvider = trackerHelperProvider;
  }

  /**
   * Static entry point that wraps the same five providers in a new injector.
   */
  public static MembersInjector<MailViewActivity> create(Provider<PersistentCommandEnqueuer> commandEnqueuerProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<MailComposeStarter> mailComposeStarterProvider, Provider<GoogleInboxAdLoader> googleInboxAdLoaderProvider, Provider<Tracker> trackerHelperProvider) {
    return new MailViewActivity_MembersInjector(commandEnqueuerProvider, mailProviderClientProvider, mailComposeStarterProvider, googleInboxAdLoaderProvider, trackerHelperProvider);
  }

  @Override
  public void injectMembers(MailViewActivity instance) {
    // Fields are filled in this order, so a provider that throws leaves the later fields unset.
    injectCommandEnqueuer(instance, commandEnqueuerProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectMailComposeStarter(instance, mailComposeStarterProvider.get());
    injectGoogleInboxAdLoader(instance, googleInboxAdLoaderProvider.get());
    injectTrackerHelper(instance, trackerHelperProvider.get());
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.MailViewActivity.commandEnqueuer")
  public static void injectCommandEnqueuer(MailViewActivity instance, PersistentCommandEnqueuer commandEnqueuer) {
    // The direct assignment needs the activity field to stay non-private. The annotation records
    // the field's full name.
    instance.commandEnqueuer = commandEnqueuer;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.MailViewActivity.mailProviderClient")
  public static void injectMailProviderClient(MailViewActivity instance, MailProviderClient mailProviderClient) {
    // The mail provider client follows the same pattern, and a null value is stored as is, with no
    // check.
    instance.mailProviderClient = mailProviderClient;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.MailViewActivity.mailComposeStarter")
  public static void injectMailComposeStarter(MailViewActivity instance, MailComposeStarter mailComposeStarter) {
    // This replaces whatever compose starter the activity held, so calling it again swaps the
    // instance.
    instance.mailComposeStarter = mailComposeStarter;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.MailViewActivity.googleInboxAdLoader")
  public static void injectGoogleInboxAdLoader(MailViewActivity instance, GoogleInboxAdLoader googleInboxAdLoader) {
    // Called on its own, it can give one activity a different ad loader than the provider would.
    instance.googleInboxAdLoader = googleInboxAdLoader;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.maildetails.MailViewActivity.trackerHelper")
  public static void injectTrackerHelper(MailViewActivity instance, Tracker trackerHelper) {
    // The field is named trackerHelper while its type is Tracker. The annotation and this method
    // follow the field name.
    instance.trackerHelper = trackerHelper;
  }
}

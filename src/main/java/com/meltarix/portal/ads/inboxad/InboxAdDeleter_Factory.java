/*
 * Dagger factory for InboxAdDeleter: it keeps one provider per constructor argument, and each
 * get() reads all five once, in constructor order, to build a new deleter.
 */
package com.meltarix.portal.ads.inboxad;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.ConversionHelper;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class InboxAdDeleter_Factory implements Factory<InboxAdDeleter> {
  /**
   * Supplies the application context used to open the inbox ad database.
   */
  private final Provider<MailApplication> mailApplicationProvider;

  /**
   * Supplies the tracker that receives the delete event.
   */
  private final Provider<Tracker> trackerProvider;

  /**
   * Supplies the client that removes ad rows from the mail list.
   */
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<UimInboxAdLoader> uimInboxAdLoaderProvider;

  /**
   * Supplies the ConversionHelper handed to the deleter's constructor.
   */
  private final Provider<ConversionHelper> conversionHelperProvider;

  public InboxAdDeleter_Factory(Provider<MailApplication> mailApplicationProvider, Provider<Tracker> trackerProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<UimInboxAdLoader> uimInboxAdLoaderProvider, Provider<ConversionHelper> conversionHelperProvider) {
    this.mailApplicationProvider = mailApplicationProvider;
    this.trackerProvider = trackerProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.uimInboxAdLoaderProvider = uimInboxAdLoaderProvider;
    this.conversionHelperProvider = conversionHelperProvider;
  }

  @Override
  public InboxAdDeleter get() {
    // Providers are read on each call, so each get() yields a new deleter.
    return newInstance(mailApplicationProvider.get(), trackerProvider.get(), mailProviderClientProvider.get(), uimInboxAdLoaderProvider.get(), conversionHelperProvider.get());
  }

  /**
   * A new factory per call; nothing is cached in it.
   */
  public static InboxAdDeleter_Factory create(Provider<MailApplication> mailApplicationProvider, Provider<Tracker> trackerProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<UimInboxAdLoader> uimInboxAdLoaderProvider, Provider<ConversionHelper> conversionHelperProvider) {
    return new InboxAdDeleter_Factory(mailApplicationProvider, trackerProvider, mailProviderClientProvider, uimInboxAdLoaderProvider, conversionHelperProvider);
  }

  /**
   * Bypasses the providers; the arguments must follow the deleter's constructor order.
   */
  public static InboxAdDeleter newInstance(MailApplication mailApplication, Tracker tracker, MailProviderClient mailProviderClient, UimInboxAdLoader uimInboxAdLoader, ConversionHelper conversionHelper) {
    return new InboxAdDeleter(mailApplication, tracker, mailProviderClient, uimInboxAdLoader, conversionHelper);
  }
}

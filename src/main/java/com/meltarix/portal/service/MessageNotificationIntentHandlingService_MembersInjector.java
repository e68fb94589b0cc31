/*
 * Fills seven fields of MessageNotificationIntentHandlingService from Dagger providers. The
 * constructor or create only stores the providers. injectMembers calls get() on each in field
 * order and passes the result to a static inject method that assigns one field of the instance
 * directly. Those direct writes need the service's fields to be visible from this package, so
 * narrowing one to private would stop this class compiling.
 */
package com.meltarix.portal.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;
import androidx.annotation.StringRes;
import androidx.core.app.NotificationManagerCompat;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoader;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.notifications.NotificationHelper;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.notifications.message.MessageNotificationManager;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.HostActivity;
import dagger.MembersInjector;
import de.web.mobile.android.mail.R;
import javax.inject.Inject;
import javax.inject.Provider;


/**
 * Implements Dagger's MembersInjector for the service, so injectMembers is the single entry point
 * that sets every field at once.
 */
public final class MessageNotificationIntentHandlingService_MembersInjector implements MembersInjector<MessageNotificationIntentHandlingService> {
  /**
   * Providers are held rather than values, so no dependency is created when the injector is built;
   * each get() returns whatever the binding's scope gives.
   */
  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  /**
   * Named after the service field prefs, so the static method is injectPrefs, not
   * injectPreferences.
   */
  private final Provider<Preferences> prefsProvider;

  /**
   * The Tracker goes into a field named trackerHelper, which is why this provider and
   * injectTrackerHelper carry that name.
   */
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<MessageNotificationManager> messageNotificationManagerProvider;

  private final Provider<GoogleInboxAdLoader> googleInboxAdLoaderProvider;

  private final Provider<LauncherBadge> launcherBadgeProvider;

  /**
   * Argument order is the service's field order; all seven types differ, so mixing two of them up
   * does not compile.
   */
  public MessageNotificationIntentHandlingService_MembersInjector(Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<Preferences> prefsProvider, Provider<Tracker> trackerHelperProvider, Provider<MessageNotificationManager> messageNotificationManagerProvider, Provider<GoogleInboxAdLoader> googleInboxAdLoaderProvider, Provider<LauncherBadge> launcherBadgeProvider) {
    this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.prefsProvider = prefsProvider;
    this.trackerHelperProvider = trackerHelperProvider;
    this.messageNotificationManagerProvider = messageNotificationManagerProvider;
    this.googleInboxAdLoaderProvider = googleInboxAdLoaderProvider;
    this.launcherBadgeProvider = launcherBadgeProvider;
  }

  /**
   * Static factory taking the same providers as the constructor, in the same order.
   */
  public static MembersInjector<MessageNotificationIntentHandlingService> create(Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<Preferences> prefsProvider, Provider<Tracker> trackerHelperProvider, Provider<MessageNotificationManager> messageNotificationManagerProvider, Provider<GoogleInboxAdLoader> googleInboxAdLoaderProvider, Provider<LauncherBadge> launcherBadgeProvider) {
    return new MessageNotificationIntentHandlingService_MembersInjector(persistentCommandEnqueuerProvider, mailProviderClientProvider, prefsProvider, trackerHelperProvider, messageNotificationManagerProvider, googleInboxAdLoaderProvider, launcherBadgeProvider);
  }

  @Override
  public void injectMembers(MessageNotificationIntentHandlingService instance) {
    // Every provider is asked again on each call; if one throws, the fields after it are not set.
    injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectPrefs(instance, prefsProvider.get());
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectMessageNotificationManager(instance, messageNotificationManagerProvider.get());
    injectGoogleInboxAdLoader(instance, googleInboxAdLoaderProvider.get());
    injectLauncherBadge(instance, launcherBadgeProvider.get());
  }

  /**
   * Each static inject method assigns one field without checks and can set that field alone,
   * without the other providers.
   */
  public static void injectPersistentCommandEnqueuer(MessageNotificationIntentHandlingService instance, PersistentCommandEnqueuer persistentCommandEnqueuer) {
    instance.persistentCommandEnqueuer = persistentCommandEnqueuer;
  }

  public static void injectMailProviderClient(MessageNotificationIntentHandlingService instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectPrefs(MessageNotificationIntentHandlingService instance, Preferences prefs) {
    instance.prefs = prefs;
  }

  public static void injectTrackerHelper(MessageNotificationIntentHandlingService instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectMessageNotificationManager(MessageNotificationIntentHandlingService instance, MessageNotificationManager messageNotificationManager) {
    instance.messageNotificationManager = messageNotificationManager;
  }

  public static void injectGoogleInboxAdLoader(MessageNotificationIntentHandlingService instance, GoogleInboxAdLoader googleInboxAdLoader) {
    instance.googleInboxAdLoader = googleInboxAdLoader;
  }

  /**
   * The last field set, so it is assigned only when all six earlier providers returned without
   * throwing.
   */
  public static void injectLauncherBadge(MessageNotificationIntentHandlingService instance, LauncherBadge launcherBadge) {
    instance.launcherBadge = launcherBadge;
  }
}

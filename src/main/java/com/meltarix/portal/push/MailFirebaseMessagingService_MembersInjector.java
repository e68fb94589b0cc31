/*
 * Fills the five injected fields of MailFirebaseMessagingService from providers captured at
 * construction. injectMembers reads each provider once, in field order, and writes each value
 * through a per-field static setter. These setters assign the package-visible fields directly, so
 * one field can also be set on its own with a value supplied by hand. The service runs this
 * through the application component in onCreate, so every field is set before onNewToken or
 * onMessageReceived run.
 */
package com.meltarix.portal.push;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import com.meltarix.portal.notifications.message.MessageNotificationBuilder;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for MailFirebaseMessagingService: sets its injected fields. */
public final class MailFirebaseMessagingService_MembersInjector implements MembersInjector<MailFirebaseMessagingService> {
  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<MailApplication> applicationProvider;

  private final Provider<MailRefresherProvider> mailRefresherProviderProvider;

  private final Provider<PushProblemTracker> pushProblemTrackerProvider;

  private final Provider<MessageNotificationBuilder> messageNotificationBuilderProvider;

  /**
   * Only stores the providers. None of them is read until injectMembers, so building the injector
   * creates no dependency.
   */
  public MailFirebaseMessagingService_MembersInjector(Provider<FolderProviderClient> folderProviderClientProvider, Provider<MailApplication> applicationProvider, Provider<MailRefresherProvider> mailRefresherProviderProvider, Provider<PushProblemTracker> pushProblemTrackerProvider, Provider<MessageNotificationBuilder> messageNotificationBuilderProvider) {
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.applicationProvider = applicationProvider;
    this.mailRefresherProviderProvider = mailRefresherProviderProvider;
    this.pushProblemTrackerProvider = pushProblemTrackerProvider;
    this.messageNotificationBuilderProvider = messageNotificationBuilderProvider;
  }

  /**
   * A static entry point equivalent to the constructor, typed as the MembersInjector interface.
   */
  public static MembersInjector<MailFirebaseMessagingService> create(Provider<FolderProviderClient> folderProviderClientProvider, Provider<MailApplication> applicationProvider, Provider<MailRefresherProvider> mailRefresherProviderProvider, Provider<PushProblemTracker> pushProblemTrackerProvider, Provider<MessageNotificationBuilder> messageNotificationBuilderProvider) {
    return new MailFirebaseMessagingService_MembersInjector(folderProviderClientProvider, applicationProvider, mailRefresherProviderProvider, pushProblemTrackerProvider, messageNotificationBuilderProvider);
  }

  @Override
  public void injectMembers(MailFirebaseMessagingService instance) {
    // Values are fetched and set one at a time, so a provider that throws leaves the fields after
    // it unset.
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectApplication(instance, applicationProvider.get());
    injectMailRefresherProvider(instance, mailRefresherProviderProvider.get());
    injectPushProblemTracker(instance, pushProblemTrackerProvider.get());
    injectMessageNotificationBuilder(instance, messageNotificationBuilderProvider.get());
  }

  /**
   * Assigns without any check, so whatever is passed here is what handleMailPush later uses for
   * its folder lookups.
   */
  public static void injectFolderProviderClient(MailFirebaseMessagingService instance, FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  /**
   * application is read by both onNewToken and onMessageReceived, so it must be set before either
   * callback runs.
   */
  public static void injectApplication(MailFirebaseMessagingService instance, MailApplication application) {
    instance.application = application;
  }

  /**
   * Used only for mail pushes, where it yields the refresher for the resolved folder.
   */
  public static void injectMailRefresherProvider(MailFirebaseMessagingService instance, MailRefresherProvider mailRefresherProvider) {
    instance.mailRefresherProvider = mailRefresherProvider;
  }

  /**
   * Receives the outcome of each mail-push refresh, keyed by folder id.
   */
  public static void injectPushProblemTracker(MailFirebaseMessagingService instance, PushProblemTracker pushProblemTracker) {
    instance.pushProblemTracker = pushProblemTracker;
  }

  public static void injectMessageNotificationBuilder(MailFirebaseMessagingService instance, MessageNotificationBuilder messageNotificationBuilder) {
    instance.messageNotificationBuilder = messageNotificationBuilder;
  }
}

/*
 * Fills the dependency fields of a SendMailRestCommand from thirteen javax.inject Provider
 * objects, through Dagger's MembersInjector interface. The constructor or the static create
 * factory captures the providers once. Each injectMembers call then asks every provider for a
 * value and hands it to the matching static inject method, which writes one field on the command.
 * Values are fetched at injection time, so whether two commands share an instance depends on how
 * each provider is bound, not on this class. The static setters can also be called on their own to
 * set a single field.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;

import com.meltarix.portal.android.mail.draftsync.DraftRepo;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.stream.MailSentEventDispatcher;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.AttachmentHelper;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.notifications.MailErrorsNotificationWrapper;
import com.meltarix.portal.trackingcrashes.CrashManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendMailRestCommand_MembersInjector implements MembersInjector<SendMailRestCommand> {
  /**
   * Each field holds a provider, not a value. Nothing is fetched until injectMembers runs, so
   * building this object creates none of the dependencies.
   */
  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<MailCommunicatorProvider> communicatorProvider;

  private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<PayMailManager> payMailManagerProvider;

  private final Provider<MailErrorsNotificationWrapper> mailErrorsNotificationWrapperProvider;

  private final Provider<MailSentEventDispatcher> mailSentEventDispatcherProvider;

  private final Provider<CrashManager> crashManagerProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<DraftRepo> draftRepoProvider;

  private final Provider<AttachmentHelper> attachmentHelperProvider;

  /**
   * Stores the providers in parameter order without null checks. A null provider only fails later,
   * when injectMembers calls get on it.
   */
  public SendMailRestCommand_MembersInjector(
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<MailCommunicatorProvider> communicatorProvider,
      Provider<AttachmentProviderClient> attachmentProviderClientProvider,
      Provider<Context> applicationContextProvider,
      Provider<Tracker> trackerHelperProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<MailErrorsNotificationWrapper> mailErrorsNotificationWrapperProvider,
      Provider<MailSentEventDispatcher> mailSentEventDispatcherProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<DraftRepo> draftRepoProvider,
      Provider<AttachmentHelper> attachmentHelperProvider) {
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.communicatorProvider = communicatorProvider;
    this.attachmentProviderClientProvider = attachmentProviderClientProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.trackerHelperProvider = trackerHelperProvider;
    this.payMailManagerProvider = payMailManagerProvider;
    this.mailErrorsNotificationWrapperProvider = mailErrorsNotificationWrapperProvider;
    this.mailSentEventDispatcherProvider = mailSentEventDispatcherProvider;
    this.crashManagerProvider = crashManagerProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.draftRepoProvider = draftRepoProvider;
    this.attachmentHelperProvider = attachmentHelperProvider;
  }

  /**
   * Passes its arguments straight to the constructor in the same order. It returns the injector
   * typed as the MembersInjector interface, so callers depend only on injectMembers and the static
   * setters.
   */
  public static MembersInjector<SendMailRestCommand> create(
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<MailCommunicatorProvider> communicatorProvider,
      Provider<AttachmentProviderClient> attachmentProviderClientProvider,
      Provider<Context> applicationContextProvider,
      Provider<Tracker> trackerHelperProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<MailErrorsNotificationWrapper> mailErrorsNotificationWrapperProvider,
      Provider<MailSentEventDispatcher> mailSentEventDispatcherProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<DraftRepo> draftRepoProvider,
      Provider<AttachmentHelper> attachmentHelperProvider) {
    return new SendMailRestCommand_MembersInjector(
        folderProviderClientProvider,
        mailProviderClientProvider,
        communicatorProvider,
        attachmentProviderClientProvider,
        applicationContextProvider,
        trackerHelperProvider,
        payMailManagerProvider,
        mailErrorsNotificationWrapperProvider,
        mailSentEventDispatcherProvider,
        crashManagerProvider,
        featureManagerProvider,
        draftRepoProvider,
        attachmentHelperProvider);
  }

  /**
   * Fetches and writes one dependency at a time in a fixed order. If a provider's get throws, the
   * fields set before it stay set and the later ones keep their previous values, so a command can
   * be left partly filled.
   */
  @Override
  public void injectMembers(SendMailRestCommand instance) {
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectCommunicatorProvider(instance, communicatorProvider.get());
    injectAttachmentProviderClient(instance, attachmentProviderClientProvider.get());
    injectApplicationContext(instance, applicationContextProvider.get());
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectPayMailManager(instance, payMailManagerProvider.get());
    injectMailErrorsNotificationWrapper(instance, mailErrorsNotificationWrapperProvider.get());
    injectMailSentEventDispatcher(instance, mailSentEventDispatcherProvider.get());
    injectCrashManager(instance, crashManagerProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
    injectDraftRepo(instance, draftRepoProvider.get());
    injectAttachmentHelper(instance, attachmentHelperProvider.get());
  }

  /**
   * Each static inject method assigns one field directly. That needs the field on
   * SendMailRestCommand to be non-private, since this class only shares its package, so renaming
   * or hiding a field breaks these setters.
   */
  public static void injectFolderProviderClient(
      SendMailRestCommand instance, FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectMailProviderClient(
      SendMailRestCommand instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectCommunicatorProvider(
      SendMailRestCommand instance, MailCommunicatorProvider communicatorProvider) {
    instance.communicatorProvider = communicatorProvider;
  }

  public static void injectAttachmentProviderClient(
      SendMailRestCommand instance, AttachmentProviderClient attachmentProviderClient) {
    instance.attachmentProviderClient = attachmentProviderClient;
  }

  /**
   * The Context stored is whatever the provider bound for the application context; this setter
   * does not convert it itself.
   */
  public static void injectApplicationContext(
      SendMailRestCommand instance, Context applicationContext) {
    instance.applicationContext = applicationContext;
  }

  public static void injectTrackerHelper(SendMailRestCommand instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectPayMailManager(
      SendMailRestCommand instance, PayMailManager payMailManager) {
    instance.payMailManager = payMailManager;
  }

  public static void injectMailErrorsNotificationWrapper(
      SendMailRestCommand instance, MailErrorsNotificationWrapper mailErrorsNotificationWrapper) {
    instance.mailErrorsNotificationWrapper = mailErrorsNotificationWrapper;
  }

  public static void injectMailSentEventDispatcher(
      SendMailRestCommand instance, MailSentEventDispatcher mailSentEventDispatcher) {
    instance.mailSentEventDispatcher = mailSentEventDispatcher;
  }

  public static void injectCrashManager(SendMailRestCommand instance, CrashManager crashManager) {
    instance.crashManager = crashManager;
  }

  public static void injectFeatureManager(
      SendMailRestCommand instance, FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }

  public static void injectDraftRepo(SendMailRestCommand instance, DraftRepo draftRepo) {
    instance.draftRepo = draftRepo;
  }

  public static void injectAttachmentHelper(
      SendMailRestCommand instance, AttachmentHelper attachmentHelper) {
    instance.attachmentHelper = attachmentHelper;
  }
}

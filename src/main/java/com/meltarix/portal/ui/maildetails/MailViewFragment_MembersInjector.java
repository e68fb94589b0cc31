/*
 * Sets the injected fields of a MailViewFragment from thirteen Dagger providers. The providers are
 * handed over once through the constructor or create and kept in final fields. Each injectMembers
 * call then pulls a value from every provider and assigns it through the matching static inject
 * method. All dependencies are fetched eagerly except the URL sanitizer, which the fragment
 * receives wrapped in a Lazy.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.helper.contacts.Contacts;
import com.meltarix.portal.newsletteroptin.NewsletterOptInTrackerHelper;
import com.meltarix.portal.ui.dialog.ConfirmDeletePreferences;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInShowHelper;
import com.meltarix.portal.ui.maillist.MailComposeStarter;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class MailViewFragment_MembersInjector implements MembersInjector<MailViewFragment> {
  /**
   * One provider per injected field; whether get returns a new or a shared object depends on how
   * each binding is scoped.
   */
  private final Provider<CommandFactory> commandFactoryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<Contacts> contactsProvider;

  private final Provider<ContactBadgeHelper> contactBadgeHelperProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<WebViewHitResultUrlSanitizer> webViewHitResultUrlSanitizerProvider;

  private final Provider<SmartInboxViewFragmentFactory> smartInboxViewFragmentFactoryProvider;

  private final Provider<NewsletterOptInTrackerHelper> newsletterOptInTrackerHelperProvider;

  private final Provider<NewsletterOptInShowHelper> newsletterOptInShowHelperProvider;

  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<MailComposeStarter> mailComposeStarterProvider;

  private final Provider<ConfirmDeletePreferences> confirmDeletePreferencesProvider;

  /**
   * Only stores the providers without calling them, so no dependency is created until
   * injectMembers runs.
   */
  public MailViewFragment_MembersInjector(
      Provider<CommandFactory> commandFactoryProvider,
      Provider<Context> contextProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<Contacts> contactsProvider,
      Provider<ContactBadgeHelper> contactBadgeHelperProvider,
      Provider<Preferences> preferencesProvider,
      Provider<WebViewHitResultUrlSanitizer> webViewHitResultUrlSanitizerProvider,
      Provider<SmartInboxViewFragmentFactory> smartInboxViewFragmentFactoryProvider,
      Provider<NewsletterOptInTrackerHelper> newsletterOptInTrackerHelperProvider,
      Provider<NewsletterOptInShowHelper> newsletterOptInShowHelperProvider,
      Provider<Tracker> trackerHelperProvider,
      Provider<MailComposeStarter> mailComposeStarterProvider,
      Provider<ConfirmDeletePreferences> confirmDeletePreferencesProvider) {
    this.commandFactoryProvider = commandFactoryProvider;
    this.contextProvider = contextProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.contactsProvider = contactsProvider;
    this.contactBadgeHelperProvider = contactBadgeHelperProvider;
    this.preferencesProvider = preferencesProvider;
    this.webViewHitResultUrlSanitizerProvider = webViewHitResultUrlSanitizerProvider;
    this.smartInboxViewFragmentFactoryProvider = smartInboxViewFragmentFactoryProvider;
    this.newsletterOptInTrackerHelperProvider = newsletterOptInTrackerHelperProvider;
    this.newsletterOptInShowHelperProvider = newsletterOptInShowHelperProvider;
    this.trackerHelperProvider = trackerHelperProvider;
    this.mailComposeStarterProvider = mailComposeStarterProvider;
    this.confirmDeletePreferencesProvider = confirmDeletePreferencesProvider;
  }

  /**
   * Static factory that passes the providers to the constructor in the same order.
   */
  public static MembersInjector<MailViewFragment> create(
      Provider<CommandFactory> commandFactoryProvider,
      Provider<Context> contextProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<Contacts> contactsProvider,
      Provider<ContactBadgeHelper> contactBadgeHelperProvider,
      Provider<Preferences> preferencesProvider,
      Provider<WebViewHitResultUrlSanitizer> webViewHitResultUrlSanitizerProvider,
      Provider<SmartInboxViewFragmentFactory> smartInboxViewFragmentFactoryProvider,
      Provider<NewsletterOptInTrackerHelper> newsletterOptInTrackerHelperProvider,
      Provider<NewsletterOptInShowHelper> newsletterOptInShowHelperProvider,
      Provider<Tracker> trackerHelperProvider,
      Provider<MailComposeStarter> mailComposeStarterProvider,
      Provider<ConfirmDeletePreferences> confirmDeletePreferencesProvider) {
    return new MailViewFragment_MembersInjector(
        commandFactoryProvider,
        contextProvider,
        featureManagerProvider,
        contactsProvider,
        contactBadgeHelperProvider,
        preferencesProvider,
        webViewHitResultUrlSanitizerProvider,
        smartInboxViewFragmentFactoryProvider,
        newsletterOptInTrackerHelperProvider,
        newsletterOptInShowHelperProvider,
        trackerHelperProvider,
        mailComposeStarterProvider,
        confirmDeletePreferencesProvider);
  }

  @Override
  public void injectMembers(MailViewFragment instance) {
    // Fields are set in this fixed order. Each call fetches values from the providers again, so
    // injecting the same fragment twice replaces every field.
    injectCommandFactory(instance, commandFactoryProvider.get());
    injectContext(instance, contextProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
    injectContacts(instance, contactsProvider.get());
    injectContactBadgeHelper(instance, contactBadgeHelperProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    // DoubleCheck.lazy wraps the provider so the sanitizer is created on the first get of the Lazy
    // and the same object is returned afterwards; a new Lazy is made for each injection.
    injectWebViewHitResultUrlSanitizer(instance, DoubleCheck.lazy(webViewHitResultUrlSanitizerProvider));
    injectSmartInboxViewFragmentFactory(instance, smartInboxViewFragmentFactoryProvider.get());
    injectNewsletterOptInTrackerHelper(instance, newsletterOptInTrackerHelperProvider.get());
    injectNewsletterOptInShowHelper(instance, newsletterOptInShowHelperProvider.get());
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectMailComposeStarter(instance, mailComposeStarterProvider.get());
    injectConfirmDeletePreferences(instance, confirmDeletePreferencesProvider.get());
  }

  /**
   * Each static method assigns one field directly, which needs that field to be visible from this
   * package; it can also be called on its own to set a single dependency.
   */
  public static void injectCommandFactory(MailViewFragment instance,
      CommandFactory commandFactory) {
    instance.commandFactory = commandFactory;
  }

  public static void injectContext(MailViewFragment instance, Context context) {
    // The context comes from the provider, not from the fragment's host.
    instance.context = context;
  }

  public static void injectFeatureManager(MailViewFragment instance,
      FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }

  public static void injectContacts(MailViewFragment instance, Contacts contacts) {
    instance.contacts = contacts;
  }

  public static void injectContactBadgeHelper(MailViewFragment instance,
      ContactBadgeHelper contactBadgeHelper) {
    instance.contactBadgeHelper = contactBadgeHelper;
  }

  public static void injectPreferences(MailViewFragment instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  /**
   * Stores the Lazy itself, not a sanitizer; the fragment must call get on it to obtain one.
   */
  public static void injectWebViewHitResultUrlSanitizer(MailViewFragment instance,
      Lazy<WebViewHitResultUrlSanitizer> webViewHitResultUrlSanitizer) {
    instance.webViewHitResultUrlSanitizer = webViewHitResultUrlSanitizer;
  }

  public static void injectSmartInboxViewFragmentFactory(MailViewFragment instance,
      SmartInboxViewFragmentFactory smartInboxViewFragmentFactory) {
    instance.smartInboxViewFragmentFactory = smartInboxViewFragmentFactory;
  }

  public static void injectNewsletterOptInTrackerHelper(MailViewFragment instance,
      NewsletterOptInTrackerHelper newsletterOptInTrackerHelper) {
    instance.newsletterOptInTrackerHelper = newsletterOptInTrackerHelper;
  }

  public static void injectNewsletterOptInShowHelper(MailViewFragment instance,
      NewsletterOptInShowHelper newsletterOptInShowHelper) {
    instance.newsletterOptInShowHelper = newsletterOptInShowHelper;
  }

  /**
   * The Tracker is stored in the field named trackerHelper.
   */
  public static void injectTrackerHelper(MailViewFragment instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectMailComposeStarter(MailViewFragment instance,
      MailComposeStarter mailComposeStarter) {
    instance.mailComposeStarter = mailComposeStarter;
  }

  /**
   * Stores whatever it is given, null included, as this method makes no check.
   */
  public static void injectConfirmDeletePreferences(MailViewFragment instance,
      ConfirmDeletePreferences confirmDeletePreferences) {
    instance.confirmDeletePreferences = confirmDeletePreferences;
  }
}

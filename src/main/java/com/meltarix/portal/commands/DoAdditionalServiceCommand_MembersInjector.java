/*
 * Populates the nine dependency fields of a DoAdditionalServiceCommand from Dagger providers. The
 * constructor, usually reached through create, keeps one Provider per dependency. injectMembers
 * then asks each provider for an object in a fixed order and passes it to the matching static
 * inject method, which writes the command's field directly. The static methods can also be called
 * one at a time to set a single field. Because the fields are written without setters, they must
 * stay non-private and this class must stay in the command's package.
 */
package com.meltarix.portal.commands;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.consents.TracoConsentUpdater;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.newsletteroptin.NewsletterPermissionProvider;
import com.meltarix.portal.pcl.PclLocalDisplayFilterManager;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInPreferences;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionNetworkHandler;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds only providers, not the dependencies themselves, so one injector can serve many command
 * instances and each injection obtains its objects at the moment it runs.
 */
public final class DoAdditionalServiceCommand_MembersInjector implements MembersInjector<DoAdditionalServiceCommand> {
  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<IdentitiesProviderClient> identitiesProviderClientProvider;

  private final Provider<PclLocalDisplayFilterManager> pclLocalDisplayFilterManagerProvider;

  private final Provider<NewsletterPermissionProvider> newsletterPermissionProvider;

  private final Provider<SmartInboxPermissionNetworkHandler> smartInboxPermissionNetworkHandlerProvider;

  private final Provider<NewsletterOptInPreferences> newsletterOptInPreferencesProvider;

  private final Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider;

  private final Provider<TracoConsentUpdater> tracoConsentUpdaterProvider;

  /**
   * Each provider is stored unchanged with no null check, so a null provider fails only later,
   * when injectMembers calls get on it.
   */
  public DoAdditionalServiceCommand_MembersInjector(Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider,
      Provider<IdentitiesProviderClient> identitiesProviderClientProvider,
      Provider<PclLocalDisplayFilterManager> pclLocalDisplayFilterManagerProvider,
      Provider<NewsletterPermissionProvider> newsletterPermissionProvider,
      Provider<SmartInboxPermissionNetworkHandler> smartInboxPermissionNetworkHandlerProvider,
      Provider<NewsletterOptInPreferences> newsletterOptInPreferencesProvider,
      Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider,
      Provider<TracoConsentUpdater> tracoConsentUpdaterProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.identitiesProviderClientProvider = identitiesProviderClientProvider;
    this.pclLocalDisplayFilterManagerProvider = pclLocalDisplayFilterManagerProvider;
    this.newsletterPermissionProvider = newsletterPermissionProvider;
    this.smartInboxPermissionNetworkHandlerProvider = smartInboxPermissionNetworkHandlerProvider;
    this.newsletterOptInPreferencesProvider = newsletterOptInPreferencesProvider;
    this.smartInboxPermissionStoreProvider = smartInboxPermissionStoreProvider;
    this.tracoConsentUpdaterProvider = tracoConsentUpdaterProvider;
  }

  /**
   * Static factory that only forwards to the constructor, so every call returns a new injector.
   */
  public static MembersInjector<DoAdditionalServiceCommand> create(
      Provider<Context> contextProvider, Provider<Preferences> preferencesProvider,
      Provider<IdentitiesProviderClient> identitiesProviderClientProvider,
      Provider<PclLocalDisplayFilterManager> pclLocalDisplayFilterManagerProvider,
      Provider<NewsletterPermissionProvider> newsletterPermissionProvider,
      Provider<SmartInboxPermissionNetworkHandler> smartInboxPermissionNetworkHandlerProvider,
      Provider<NewsletterOptInPreferences> newsletterOptInPreferencesProvider,
      Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider,
      Provider<TracoConsentUpdater> tracoConsentUpdaterProvider) {
    return new DoAdditionalServiceCommand_MembersInjector(contextProvider, preferencesProvider, identitiesProviderClientProvider, pclLocalDisplayFilterManagerProvider, newsletterPermissionProvider, smartInboxPermissionNetworkHandlerProvider, newsletterOptInPreferencesProvider, smartInboxPermissionStoreProvider, tracoConsentUpdaterProvider);
  }

  @Override
  public void injectMembers(DoAdditionalServiceCommand instance) {
    // Each get runs on every injection, so whether commands share one object or receive a fresh
    // one depends on how that provider is scoped, not on this class. The order of the nine calls
    // matters only if a provider has side effects, since none of these assignments reads another
    // field.
    injectContext(instance, contextProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectIdentitiesProviderClient(instance, identitiesProviderClientProvider.get());
    injectPclLocalDisplayFilterManager(instance, pclLocalDisplayFilterManagerProvider.get());
    injectNewsletterPermissionProvider(instance, newsletterPermissionProvider.get());
    injectSmartInboxPermissionNetworkHandler(instance, smartInboxPermissionNetworkHandlerProvider.get());
    injectNewsletterOptInPreferences(instance, newsletterOptInPreferencesProvider.get());
    injectSmartInboxPermissionStore(instance, smartInboxPermissionStoreProvider.get());
    injectTracoConsentUpdater(instance, tracoConsentUpdaterProvider.get());
  }

  /**
   * Writes the field as given, null included, with no check; every inject method below follows the
   * same pattern.
   */
  public static void injectContext(DoAdditionalServiceCommand instance, Context context) {
    instance.context = context;
  }

  public static void injectPreferences(DoAdditionalServiceCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectIdentitiesProviderClient(DoAdditionalServiceCommand instance,
      IdentitiesProviderClient identitiesProviderClient) {
    instance.identitiesProviderClient = identitiesProviderClient;
  }

  public static void injectPclLocalDisplayFilterManager(DoAdditionalServiceCommand instance,
      PclLocalDisplayFilterManager pclLocalDisplayFilterManager) {
    instance.pclLocalDisplayFilterManager = pclLocalDisplayFilterManager;
  }

  /**
   * Here the name newsletterPermissionProvider refers to a NewsletterPermissionProvider object,
   * not a Dagger Provider. The Dagger Provider for it is the injector field of the same name.
   */
  public static void injectNewsletterPermissionProvider(DoAdditionalServiceCommand instance,
      NewsletterPermissionProvider newsletterPermissionProvider) {
    instance.newsletterPermissionProvider = newsletterPermissionProvider;
  }

  public static void injectSmartInboxPermissionNetworkHandler(
      DoAdditionalServiceCommand instance,
      SmartInboxPermissionNetworkHandler smartInboxPermissionNetworkHandler) {
    instance.smartInboxPermissionNetworkHandler = smartInboxPermissionNetworkHandler;
  }

  public static void injectNewsletterOptInPreferences(DoAdditionalServiceCommand instance,
      NewsletterOptInPreferences newsletterOptInPreferences) {
    instance.newsletterOptInPreferences = newsletterOptInPreferences;
  }

  public static void injectSmartInboxPermissionStore(DoAdditionalServiceCommand instance,
      SmartInboxPermissionStore smartInboxPermissionStore) {
    instance.smartInboxPermissionStore = smartInboxPermissionStore;
  }

  public static void injectTracoConsentUpdater(DoAdditionalServiceCommand instance,
      TracoConsentUpdater tracoConsentUpdater) {
    instance.tracoConsentUpdater = tracoConsentUpdater;
  }
}

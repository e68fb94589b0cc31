/*
 * Fills the five @Inject fields of AdvertisementHelper from providers. The constructor and create
 * store one provider per field. injectMembers then asks each provider for a value and passes it to
 * the matching static setter, in field order. The setters write the package-private fields
 * directly, so this class must stay in AdvertisementHelper's package and those fields cannot be
 * private.
 */
package com.meltarix.portal.helper;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.AdNetworkFactory;
import com.meltarix.portal.ads.ApplicationHelper;
import com.meltarix.portal.consents.ConsentStatusProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class AdvertisementHelper_MembersInjector implements MembersInjector<AdvertisementHelper> {
  private final Provider<AdNetworkFactory> adNetworkFactoryProvider;

  private final Provider<Preferences> accountPreferencesProvider;

  private final Provider<MailApplication> mailApplicationProvider;

  private final Provider<ApplicationHelper> applicationHelperProvider;

  /**
   * Despite its name, this field holds a Provider<ConsentStatusProvider>, not a
   * ConsentStatusProvider value.
   */
  private final Provider<ConsentStatusProvider> consentStatusProvider;

  /**
   * Holds providers rather than values, so building the injector resolves no dependency.
   */
  public AdvertisementHelper_MembersInjector(Provider<AdNetworkFactory> adNetworkFactoryProvider, Provider<Preferences> accountPreferencesProvider, Provider<MailApplication> mailApplicationProvider, Provider<ApplicationHelper> applicationHelperProvider, Provider<ConsentStatusProvider> consentStatusProvider) {
    this.adNetworkFactoryProvider = adNetworkFactoryProvider;
    this.accountPreferencesProvider = accountPreferencesProvider;
    this.mailApplicationProvider = mailApplicationProvider;
    this.applicationHelperProvider = applicationHelperProvider;
    this.consentStatusProvider = consentStatusProvider;
  }

  /**
   * Gives the same result as the constructor, typed as the MembersInjector interface.
   */
  public static MembersInjector<AdvertisementHelper> create(Provider<AdNetworkFactory> adNetworkFactoryProvider, Provider<Preferences> accountPreferencesProvider, Provider<MailApplication> mailApplicationProvider, Provider<ApplicationHelper> applicationHelperProvider, Provider<ConsentStatusProvider> consentStatusProvider) {
    return new AdvertisementHelper_MembersInjector(adNetworkFactoryProvider, accountPreferencesProvider, mailApplicationProvider, applicationHelperProvider, consentStatusProvider);
  }

  @Override
  public void injectMembers(AdvertisementHelper instance) {
    // Every call to injectMembers asks all providers again; whether a provider returns a shared or
    // a new object depends on its binding.
    injectAdNetworkFactory(instance, adNetworkFactoryProvider.get());
    injectAccountPreferences(instance, accountPreferencesProvider.get());
    injectMailApplication(instance, mailApplicationProvider.get());
    injectApplicationHelper(instance, applicationHelperProvider.get());
    injectConsentStatusProvider(instance, consentStatusProvider.get());
  }

  /**
   * Each setter only assigns its field; it neither checks for null nor reads a provider.
   */
  public static void injectAdNetworkFactory(AdvertisementHelper instance, AdNetworkFactory adNetworkFactory) {
    instance.adNetworkFactory = adNetworkFactory;
  }

  public static void injectAccountPreferences(AdvertisementHelper instance, Preferences accountPreferences) {
    instance.accountPreferences = accountPreferences;
  }

  public static void injectMailApplication(AdvertisementHelper instance, MailApplication mailApplication) {
    instance.mailApplication = mailApplication;
  }

  public static void injectApplicationHelper(AdvertisementHelper instance, ApplicationHelper applicationHelper) {
    instance.applicationHelper = applicationHelper;
  }

  public static void injectConsentStatusProvider(AdvertisementHelper instance, ConsentStatusProvider consentStatusProvider) {
    instance.consentStatusProvider = consentStatusProvider;
  }
}

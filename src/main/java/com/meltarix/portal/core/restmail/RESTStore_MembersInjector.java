/*
 * Supplies the three injected fields of a RESTStore from providers. injectMembers pulls one value
 * from each provider and passes it to a static setter that assigns the package-visible field.
 * RESTStore needs mailCommunicatorProvider and preferences set before doLogin or isPushCapable
 * runs, because both read them.
 */
package com.meltarix.portal.core.restmail;

import android.content.Context;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.rest.PacExposer;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;
import dagger.MembersInjector;
import javax.inject.Inject;
import javax.inject.Provider;
import timber.log.Timber;


public final class RESTStore_MembersInjector implements MembersInjector<RESTStore> {
  private final Provider<Context> applicationContextProvider;

  /**
   * Despite its name, this field is a provider of the MailCommunicatorProvider, which in turn
   * gives RESTStore a communicator for each account uuid.
   */
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<Preferences> preferencesProvider;

  public RESTStore_MembersInjector(Provider<Context> applicationContextProvider, Provider<MailCommunicatorProvider> mailCommunicatorProvider, Provider<Preferences> preferencesProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<RESTStore> create(Provider<Context> applicationContextProvider, Provider<MailCommunicatorProvider> mailCommunicatorProvider, Provider<Preferences> preferencesProvider) {
    return new RESTStore_MembersInjector(applicationContextProvider, mailCommunicatorProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(RESTStore instance) {
    // The calls follow the order of the field declarations; no setter depends on another, so the
    // order does not change the result.
    injectApplicationContext(instance, applicationContextProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * The public static setters let a single field be set without building the injector, and they
   * assign the value as given, null included.
   */
  public static void injectApplicationContext(RESTStore instance, Context applicationContext) {
    instance.applicationContext = applicationContext;
  }

  public static void injectMailCommunicatorProvider(RESTStore instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static void injectPreferences(RESTStore instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}

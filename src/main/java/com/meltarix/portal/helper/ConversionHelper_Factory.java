/*
 * Produces fully injected ConversionHelper instances from four providers. get builds an empty
 * helper with newInstance, then sets each field through ConversionHelper_MembersInjector's static
 * setters, so every field is set before the helper is returned. Every get builds a new helper,
 * asks every provider again, and leaves ConversionHelper's static instance untouched.
 */
package com.meltarix.portal.helper;

import android.content.Context;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import dagger.internal.Factory;
import java.text.DateFormat;
import javax.inject.Inject;
import javax.inject.Provider;


public final class ConversionHelper_Factory implements Factory<ConversionHelper> {
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<Context> contextProvider;

  /**
   * Stores only providers; no dependency is resolved until get is called.
   */
  public ConversionHelper_Factory(Provider<MailProviderClient> mailProviderClientProvider, Provider<FolderProviderClient> folderProviderClientProvider, Provider<AccountProviderClient> accountProviderClientProvider, Provider<Context> contextProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConversionHelper get() {
    // newInstance alone leaves all four fields null, so a caller other than get must inject them
    // before any lookup.
    ConversionHelper instance = newInstance();
    // The order of these setters does not matter: each writes one field and none reads another.
    ConversionHelper_MembersInjector.injectMailProviderClient(instance, mailProviderClientProvider.get());
    ConversionHelper_MembersInjector.injectFolderProviderClient(instance, folderProviderClientProvider.get());
    ConversionHelper_MembersInjector.injectAccountProviderClient(instance, accountProviderClientProvider.get());
    ConversionHelper_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  /**
   * Equivalent to the constructor, offered as a static entry point.
   */
  public static ConversionHelper_Factory create(Provider<MailProviderClient> mailProviderClientProvider, Provider<FolderProviderClient> folderProviderClientProvider, Provider<AccountProviderClient> accountProviderClientProvider, Provider<Context> contextProvider) {
    return new ConversionHelper_Factory(mailProviderClientProvider, folderProviderClientProvider, accountProviderClientProvider, contextProvider);
  }

  public static ConversionHelper newInstance() {
    return new ConversionHelper();
  }
}

/*
 * Sets the four @Inject fields of an existing ConversionHelper from providers. The constructor and
 * create keep the providers, and injectMembers asks each one for a value and passes it to the
 * static setter for that field. The setters write the package-private fields directly, and
 * ConversionHelper_Factory calls them after newInstance.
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
import dagger.MembersInjector;
import java.text.DateFormat;
import javax.inject.Inject;
import javax.inject.Provider;


public final class ConversionHelper_MembersInjector implements MembersInjector<ConversionHelper> {
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<Context> contextProvider;

  public ConversionHelper_MembersInjector(Provider<MailProviderClient> mailProviderClientProvider, Provider<FolderProviderClient> folderProviderClientProvider, Provider<AccountProviderClient> accountProviderClientProvider, Provider<Context> contextProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Same as the constructor, typed as MembersInjector.
   */
  public static MembersInjector<ConversionHelper> create(Provider<MailProviderClient> mailProviderClientProvider, Provider<FolderProviderClient> folderProviderClientProvider, Provider<AccountProviderClient> accountProviderClientProvider, Provider<Context> contextProvider) {
    return new ConversionHelper_MembersInjector(mailProviderClientProvider, folderProviderClientProvider, accountProviderClientProvider, contextProvider);
  }

  @Override
  public void injectMembers(ConversionHelper instance) {
    // Each call reads all four providers again, so injecting the same helper twice can replace its
    // objects.
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectContext(instance, contextProvider.get());
  }

  /**
   * The setters assign without any check; a null value is stored as is and only shows up when a
   * lookup uses that field.
   */
  public static void injectMailProviderClient(ConversionHelper instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectFolderProviderClient(ConversionHelper instance, FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectAccountProviderClient(ConversionHelper instance, AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  /**
   * getInstance compares this field by identity with the application's getApplicationContext(), so
   * the Context given here decides whether the static instance is kept or rebuilt on the next
   * call.
   */
  public static void injectContext(ConversionHelper instance, Context context) {
    instance.context = context;
  }
}

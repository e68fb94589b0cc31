/*
 * Sets the eight dependency fields of an existing UserActionPerformer from stored Providers.
 * injectMembers resolves each Provider and passes the value to a static setter that assigns the
 * performer's field directly. UserActionPerformer_Factory calls the same setters after
 * constructing a performer, so both paths set the same fields in the same order. The fields must
 * be reachable from this package for the setters to compile. Each injectMembers call fetches new
 * values, so whether injected objects are shared depends on the Providers.
 */
package com.meltarix.portal.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.event.ForceLogoutEvent;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.appmon.AppMonEvents;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.commands.CocosCommandProvider;
import com.meltarix.portal.commands.forceupdate.ForceUpdateCommand;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.ConfigHandler;
import com.meltarix.portal.service.UserActionServiceHelper;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.dialog.AccountLockedDialogFragment;
import com.meltarix.portal.ui.login.legacy.setup.SendToSettingsDialogFragment;
import com.meltarix.portal.ui.maillist.viewmodel.MailListViewModel;
import dagger.MembersInjector;
import javax.inject.Inject;
import javax.inject.Provider;
import timber.log.Timber;


public final class UserActionPerformer_MembersInjector implements MembersInjector<UserActionPerformer> {
  /**
   * Held unresolved; nothing is created until injectMembers asks for it.
   */
  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;

  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<MailAppMonProxy> mailAppMonProxyProvider;

  private final Provider<MailApplication> applicationProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  /**
   * Unlike the other fields, this one has no extra Provider suffix. Here it holds a
   * Provider<CocosCommandProvider>, while the performer's field of the same name holds the
   * resolved CocosCommandProvider.
   */
  private final Provider<CocosCommandProvider> cocosCommandProvider;

  /**
   * Stores the Providers. Their order must match the setters they feed.
   */
  public UserActionPerformer_MembersInjector(Provider<AccountProviderClient> accountProviderClientProvider, Provider<AttachmentProviderClient> attachmentProviderClientProvider, Provider<Tracker> trackerHelperProvider, Provider<Preferences> preferencesProvider, Provider<MailAppMonProxy> mailAppMonProxyProvider, Provider<MailApplication> applicationProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<CocosCommandProvider> cocosCommandProvider) {
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.attachmentProviderClientProvider = attachmentProviderClientProvider;
    this.trackerHelperProvider = trackerHelperProvider;
    this.preferencesProvider = preferencesProvider;
    this.mailAppMonProxyProvider = mailAppMonProxyProvider;
    this.applicationProvider = applicationProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.cocosCommandProvider = cocosCommandProvider;
  }

  /**
   * Static counterpart of the constructor that returns the injector through the MembersInjector
   * interface.
   */
  public static MembersInjector<UserActionPerformer> create(Provider<AccountProviderClient> accountProviderClientProvider, Provider<AttachmentProviderClient> attachmentProviderClientProvider, Provider<Tracker> trackerHelperProvider, Provider<Preferences> preferencesProvider, Provider<MailAppMonProxy> mailAppMonProxyProvider, Provider<MailApplication> applicationProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<CocosCommandProvider> cocosCommandProvider) {
    return new UserActionPerformer_MembersInjector(accountProviderClientProvider, attachmentProviderClientProvider, trackerHelperProvider, preferencesProvider, mailAppMonProxyProvider, applicationProvider, rxCommandExecutorProvider, cocosCommandProvider);
  }

  /**
   * Overwrites all eight fields on every call, so injecting an already used performer swaps its
   * dependencies for whatever the Providers now return. A Provider that throws leaves the later
   * fields unset.
   */
  @Override
  public void injectMembers(UserActionPerformer instance) {
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectAttachmentProviderClient(instance, attachmentProviderClientProvider.get());
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectMailAppMonProxy(instance, mailAppMonProxyProvider.get());
    injectApplication(instance, applicationProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectCocosCommandProvider(instance, cocosCommandProvider.get());
  }

  /**
   * Each static setter is one plain assignment that replaces the old value, null included. Each
   * can be called alone to set a single field.
   */
  public static void injectAccountProviderClient(UserActionPerformer instance, AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  public static void injectAttachmentProviderClient(UserActionPerformer instance, AttachmentProviderClient attachmentProviderClient) {
    instance.attachmentProviderClient = attachmentProviderClient;
  }

  public static void injectTrackerHelper(UserActionPerformer instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectPreferences(UserActionPerformer instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectMailAppMonProxy(UserActionPerformer instance, MailAppMonProxy mailAppMonProxy) {
    instance.mailAppMonProxy = mailAppMonProxy;
  }

  /**
   * The parameter is typed MailApplication, so a value of another Context type does not fit here.
   */
  public static void injectApplication(UserActionPerformer instance, MailApplication application) {
    instance.application = application;
  }

  public static void injectRxCommandExecutor(UserActionPerformer instance, RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  public static void injectCocosCommandProvider(UserActionPerformer instance, CocosCommandProvider cocosCommandProvider) {
    instance.cocosCommandProvider = cocosCommandProvider;
  }
}

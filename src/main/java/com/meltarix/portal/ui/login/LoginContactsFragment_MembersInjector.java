/*
 * Fills the three injected fields of a LoginContactsFragment from Dagger providers. injectMembers
 * asks each provider once, in this order: tracker, context, command executor. It hands the values
 * to static methods that assign the fields directly. Component code can also use those static
 * methods to set one field on its own.
 */
package com.meltarix.portal.ui.login;

import android.content.Context;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.tracking.Tracker;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class LoginContactsFragment_MembersInjector implements MembersInjector<LoginContactsFragment> {
  private final Provider<Tracker> trackerHelperProvider;
  private final Provider<Context> contextProvider;
  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  /**
   * Only the providers are stored. Their values are fetched again on every injectMembers call.
   */
  public LoginContactsFragment_MembersInjector(Provider<Tracker> trackerHelperProvider, Provider<Context> contextProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.contextProvider = contextProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
  }

  public static MembersInjector<LoginContactsFragment> create(Provider<Tracker> trackerHelperProvider, Provider<Context> contextProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider) {
    return new LoginContactsFragment_MembersInjector(trackerHelperProvider, contextProvider, rxCommandExecutorProvider);
  }

  @Override
  public void injectMembers(LoginContactsFragment instance) {
    injectTrackerHelper(instance, trackerHelperProvider.get());
    // The fragment later uses this context for its permission checks and to start contacts sync.
    injectContext(instance, contextProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
  }

  /**
   * The annotation ties the method to the field it writes. Because the field is assigned directly,
   * it cannot be private.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.login.LoginContactsFragment.trackerHelper")
  public static void injectTrackerHelper(LoginContactsFragment instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.login.LoginContactsFragment.context")
  public static void injectContext(LoginContactsFragment instance, Context context) {
    instance.context = context;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.login.LoginContactsFragment.rxCommandExecutor")
  public static void injectRxCommandExecutor(LoginContactsFragment instance, RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }
}

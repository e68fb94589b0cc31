/*
 * Sets the injected fields of a LoginActivity from six Dagger providers. The constructor or create
 * stores the providers. injectMembers then asks each provider for one value and passes it to the
 * matching static inject method, which writes the activity's field directly. The fields are
 * written in a fixed order, from the command executor to preferences, and nothing is read back or
 * checked, so a null from a provider lands in the field as it is. Generated component code can
 * also call the static methods to set a single field without building this injector.
 */
package com.meltarix.portal.ui.login;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.tracking.ReachTracker;
import com.meltarix.portal.commands.CocosCommandProvider;
import com.meltarix.portal.manager.CardDavConfigBlock;
import com.meltarix.portal.tracking.AccountTrackerHelper;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  /**
   * Providers are kept instead of values, and every injectMembers call asks them again. Whether
   * two activities get the same instance or different ones depends on how each binding is scoped.
   */
  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;
  private final Provider<ReachTracker> reachTrackerProvider;
  private final Provider<AccountTrackerHelper> accountTrackerHelperProvider;
  private final Provider<CocosCommandProvider> cocosCommandProviderProvider;
  private final Provider<CardDavConfigBlock> cardDavConfigBlockProvider;
  private final Provider<Preferences> preferencesProvider;

  public LoginActivity_MembersInjector(Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<ReachTracker> reachTrackerProvider, Provider<AccountTrackerHelper> accountTrackerHelperProvider, Provider<CocosCommandProvider> cocosCommandProviderProvider, Provider<CardDavConfigBlock> cardDavConfigBlockProvider, Provider<Preferences> preferencesProvider) {
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.reachTrackerProvider = reachTrackerProvider;
    this.accountTrackerHelperProvider = accountTrackerHelperProvider;
    this.cocosCommandProviderProvider = cocosCommandProviderProvider;
    this.cardDavConfigBlockProvider = cardDavConfigBlockProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Does the same as the constructor; the static form is the one component code calls to build the
   * injector.
   */
  public static MembersInjector<LoginActivity> create(Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<ReachTracker> reachTrackerProvider, Provider<AccountTrackerHelper> accountTrackerHelperProvider, Provider<CocosCommandProvider> cocosCommandProviderProvider, Provider<CardDavConfigBlock> cardDavConfigBlockProvider, Provider<Preferences> preferencesProvider) {
    return new LoginActivity_MembersInjector(rxCommandExecutorProvider, reachTrackerProvider, accountTrackerHelperProvider, cocosCommandProviderProvider, cardDavConfigBlockProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // Each get() runs once per call, in this order. If a provider throws, the fields after it stay
    // unset.
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectReachTracker(instance, reachTrackerProvider.get());
    injectAccountTrackerHelper(instance, accountTrackerHelperProvider.get());
    injectCocosCommandProvider(instance, cocosCommandProviderProvider.get());
    injectCardDavConfigBlock(instance, cardDavConfigBlockProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * The annotation names the field this method writes. That field cannot be private, because this
   * class in the same package assigns it directly.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.login.LoginActivity.rxCommandExecutor")
  public static void injectRxCommandExecutor(LoginActivity instance, RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.login.LoginActivity.reachTracker")
  public static void injectReachTracker(LoginActivity instance, ReachTracker reachTracker) {
    instance.reachTracker = reachTracker;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.login.LoginActivity.accountTrackerHelper")
  public static void injectAccountTrackerHelper(LoginActivity instance, AccountTrackerHelper accountTrackerHelper) {
    instance.accountTrackerHelper = accountTrackerHelper;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.login.LoginActivity.cocosCommandProvider")
  public static void injectCocosCommandProvider(LoginActivity instance, CocosCommandProvider cocosCommandProvider) {
    instance.cocosCommandProvider = cocosCommandProvider;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.login.LoginActivity.cardDavConfigBlock")
  public static void injectCardDavConfigBlock(LoginActivity instance, CardDavConfigBlock cardDavConfigBlock) {
    instance.cardDavConfigBlock = cardDavConfigBlock;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.login.LoginActivity.preferences")
  public static void injectPreferences(LoginActivity instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}

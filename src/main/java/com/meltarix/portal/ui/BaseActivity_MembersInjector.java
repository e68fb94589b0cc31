/*
 * Fills the eleven @Inject fields of BaseActivity by direct assignment, so those fields must stay
 * non-private and visible to this package. injectMembers pulls one value from each provider and
 * hands it to the matching static setter, and the setters can also be called on their own. The
 * @InjectedFieldSignature on each setter names the field it writes, which keeps the setter and its
 * field paired.
 */
package com.meltarix.portal.ui;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.tracking.ReachTracker;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.consents.ConsentStatusProvider;
import com.meltarix.portal.helper.DeviceInfoHelper;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.ui.pinlock.PinLockManager;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  /**
   * One provider per injected field, in the same order as the constructor parameters and the calls
   * in injectMembers.
   */
  private final Provider<Tracker> trackerHelperProvider;
  private final Provider<Preferences> preferencesProvider;
  private final Provider<LauncherBadge> launcherBadgeProvider;
  private final Provider<PayMailManager> payMailManagerProvider;
  private final Provider<BillingUserInventory> billingUserInventoryProvider;
  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;
  private final Provider<ReachTracker> reachTrackerProvider;
  private final Provider<PinLockManager> pinLockManagerProvider;
  private final Provider<CrashManager> crashManagerProvider;
  private final Provider<ConsentStatusProvider> consentStatusProviderProvider;
  private final Provider<DeviceInfoHelper> deviceInfoHelperProvider;

  /**
   * Only stores the providers; no dependency is created until injectMembers runs.
   */
  public BaseActivity_MembersInjector(Provider<Tracker> trackerHelperProvider, Provider<Preferences> preferencesProvider, Provider<LauncherBadge> launcherBadgeProvider, Provider<PayMailManager> payMailManagerProvider, Provider<BillingUserInventory> billingUserInventoryProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<ReachTracker> reachTrackerProvider, Provider<PinLockManager> pinLockManagerProvider, Provider<CrashManager> crashManagerProvider, Provider<ConsentStatusProvider> consentStatusProviderProvider, Provider<DeviceInfoHelper> deviceInfoHelperProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.preferencesProvider = preferencesProvider;
    this.launcherBadgeProvider = launcherBadgeProvider;
    this.payMailManagerProvider = payMailManagerProvider;
    this.billingUserInventoryProvider = billingUserInventoryProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.reachTrackerProvider = reachTrackerProvider;
    this.pinLockManagerProvider = pinLockManagerProvider;
    this.crashManagerProvider = crashManagerProvider;
    this.consentStatusProviderProvider = consentStatusProviderProvider;
    this.deviceInfoHelperProvider = deviceInfoHelperProvider;
  }

  /**
   * Static entry point returning the injector typed as a MembersInjector of BaseActivity.
   */
  public static MembersInjector<BaseActivity> create(Provider<Tracker> trackerHelperProvider, Provider<Preferences> preferencesProvider, Provider<LauncherBadge> launcherBadgeProvider, Provider<PayMailManager> payMailManagerProvider, Provider<BillingUserInventory> billingUserInventoryProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<ReachTracker> reachTrackerProvider, Provider<PinLockManager> pinLockManagerProvider, Provider<CrashManager> crashManagerProvider, Provider<ConsentStatusProvider> consentStatusProviderProvider, Provider<DeviceInfoHelper> deviceInfoHelperProvider) {
    return new BaseActivity_MembersInjector(trackerHelperProvider, preferencesProvider, launcherBadgeProvider, payMailManagerProvider, billingUserInventoryProvider, rxCommandExecutorProvider, reachTrackerProvider, pinLockManagerProvider, crashManagerProvider, consentStatusProviderProvider, deviceInfoHelperProvider);
  }

  /**
   * Calls every provider once per injected activity, in field order; whether a value is shared or
   * new depends on that provider's binding. If a provider throws, the fields after it stay unset,
   * so a failure here can leave the activity partly filled.
   */
  @Override
  public void injectMembers(BaseActivity instance) {
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectLauncherBadge(instance, launcherBadgeProvider.get());
    injectPayMailManager(instance, payMailManagerProvider.get());
    injectBillingUserInventory(instance, billingUserInventoryProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectReachTracker(instance, reachTrackerProvider.get());
    injectPinLockManager(instance, pinLockManagerProvider.get());
    injectCrashManager(instance, crashManagerProvider.get());
    injectConsentStatusProvider(instance, consentStatusProviderProvider.get());
    injectDeviceInfoHelper(instance, deviceInfoHelperProvider.get());
  }

  /**
   * Sets the Tracker; the field is called trackerHelper, the same name ActivityLifecycleTracker
   * uses for its own Tracker.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.BaseActivity.trackerHelper")
  public static void injectTrackerHelper(BaseActivity instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  /**
   * Sets the account Preferences object, the same type AccountTrackerHelper reads its account list
   * from.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.BaseActivity.preferences")
  public static void injectPreferences(BaseActivity instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  /**
   * Sets the LauncherBadge; like every setter here it assigns without checks, so a null is stored
   * as given.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.BaseActivity.launcherBadge")
  public static void injectLauncherBadge(BaseActivity instance, LauncherBadge launcherBadge) {
    instance.launcherBadge = launcherBadge;
  }

  /**
   * Sets payMailManager; injectMembers calls it fifth, after the launcher badge and before the
   * billing inventory.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.BaseActivity.payMailManager")
  public static void injectPayMailManager(BaseActivity instance, PayMailManager payMailManager) {
    instance.payMailManager = payMailManager;
  }

  /**
   * Sets billingUserInventory from whatever value the caller passes, whether it came from a
   * provider or not.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.BaseActivity.billingUserInventory")
  public static void injectBillingUserInventory(BaseActivity instance, BillingUserInventory billingUserInventory) {
    instance.billingUserInventory = billingUserInventory;
  }

  /**
   * Sets the RxCommandExecutor held in rxCommandExecutor; a second call simply replaces the
   * earlier value.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.BaseActivity.rxCommandExecutor")
  public static void injectRxCommandExecutor(BaseActivity instance, RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  /**
   * Sets the ReachTracker, a type separate from the Tracker injected into trackerHelper.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.BaseActivity.reachTracker")
  public static void injectReachTracker(BaseActivity instance, ReachTracker reachTracker) {
    instance.reachTracker = reachTracker;
  }

  /**
   * Sets pinLockManager; since the setters are independent, calling this one alone leaves the
   * other fields untouched.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.BaseActivity.pinLockManager")
  public static void injectPinLockManager(BaseActivity instance, PinLockManager pinLockManager) {
    instance.pinLockManager = pinLockManager;
  }

  /**
   * Sets the CrashManager; which implementation arrives, such as DisabledCrashManager, depends on
   * the binding behind the provider.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.BaseActivity.crashManager")
  public static void injectCrashManager(BaseActivity instance, CrashManager crashManager) {
    instance.crashManager = crashManager;
  }

  /**
   * Sets consentStatusProvider, which holds a ConsentStatusProvider instance rather than a javax
   * Provider despite the name ending.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.BaseActivity.consentStatusProvider")
  public static void injectConsentStatusProvider(BaseActivity instance, ConsentStatusProvider consentStatusProvider) {
    instance.consentStatusProvider = consentStatusProvider;
  }

  /**
   * The last setter injectMembers calls, so deviceInfoHelper is the final field to be filled.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.BaseActivity.deviceInfoHelper")
  public static void injectDeviceInfoHelper(BaseActivity instance, DeviceInfoHelper deviceInfoHelper) {
    instance.deviceInfoHelper = deviceInfoHelper;
  }
}

/*
 * Injects AccountInfoActivity's five @Inject fields. The constructor or create() stores a Provider
 * per field, and injectMembers draws one value from each at call time and passes it to a static
 * setter that assigns the package-private field. The setters also serve a component that supplies
 * values itself.
 */
package com.meltarix.portal.android.onlinestorage.activity;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.notification.QuotaNotificationBuilder;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPerformer;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Must share AccountInfoActivity's package, since the fields it writes are package-private.
 */
public final class AccountInfoActivity_MembersInjector implements MembersInjector<AccountInfoActivity> {
  private final Provider<CustomTabsLauncher> customTabsLauncherProvider;
  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;
  private final Provider<QuotaNotificationBuilder> quotaNotificationBuilderProvider;
  private final Provider<Tracker> trackerProvider;
  private final Provider<UpsellingPerformer> upsellingPerformerProvider;

  /**
   * Stores the providers only; none of them is asked for a value until injectMembers runs.
   */
  public AccountInfoActivity_MembersInjector(Provider<CustomTabsLauncher> customTabsLauncherProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<QuotaNotificationBuilder> quotaNotificationBuilderProvider,
      Provider<Tracker> trackerProvider,
      Provider<UpsellingPerformer> upsellingPerformerProvider) {
    this.customTabsLauncherProvider = customTabsLauncherProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.quotaNotificationBuilderProvider = quotaNotificationBuilderProvider;
    this.trackerProvider = trackerProvider;
    this.upsellingPerformerProvider = upsellingPerformerProvider;
  }

  /**
   * Same as calling the constructor, but the result is typed as
   * MembersInjector<AccountInfoActivity>.
   */
  public static MembersInjector<AccountInfoActivity> create(Provider<CustomTabsLauncher> customTabsLauncherProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<QuotaNotificationBuilder> quotaNotificationBuilderProvider,
      Provider<Tracker> trackerProvider,
      Provider<UpsellingPerformer> upsellingPerformerProvider) {
    return new AccountInfoActivity_MembersInjector(customTabsLauncherProvider, onlineStorageAccountManagerProvider, quotaNotificationBuilderProvider, trackerProvider, upsellingPerformerProvider);
  }

  @Override
  public void injectMembers(AccountInfoActivity instance) {
    // The screen's onCreate calls the component's inject, which is expected to end here, so values
    // are drawn once per created activity, and again after recreation.
    injectCustomTabsLauncher(instance, customTabsLauncherProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectQuotaNotificationBuilder(instance, quotaNotificationBuilderProvider.get());
    injectTracker(instance, trackerProvider.get());
    // Fields are set one at a time in this order; none depends on another being set first.
    injectUpsellingPerformer(instance, upsellingPerformerProvider.get());
  }

  public static void injectCustomTabsLauncher(AccountInfoActivity instance, CustomTabsLauncher customTabsLauncher) {
    // A plain assignment, with no null check; a later call replaces the earlier value.
    instance.customTabsLauncher = customTabsLauncher;
  }

  public static void injectOnlineStorageAccountManager(AccountInfoActivity instance, OnlineStorageAccountManager onlineStorageAccountManager) {
    // This field is the one onResume reads the selected account from.
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  public static void injectQuotaNotificationBuilder(AccountInfoActivity instance, QuotaNotificationBuilder quotaNotificationBuilder) {
    instance.quotaNotificationBuilder = quotaNotificationBuilder;
  }

  public static void injectTracker(AccountInfoActivity instance, Tracker tracker) {
    // The tracker that records upgrade-button taps.
    instance.tracker = tracker;
  }

  public static void injectUpsellingPerformer(AccountInfoActivity instance, UpsellingPerformer upsellingPerformer) {
    // The performer the upgrade button starts upselling with.
    instance.upsellingPerformer = upsellingPerformer;
  }
}

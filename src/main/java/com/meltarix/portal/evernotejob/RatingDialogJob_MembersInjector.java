/*
 * Fills the eight injected fields of a RatingDialogJob from Dagger providers. The constructor, or
 * the create factory, only stores one provider per dependency. injectMembers then asks each
 * provider for a value in a fixed order and passes it to the matching static setter, which writes
 * the field directly. Because the fields are assigned from this class, they must be visible within
 * this package.
 */
package com.meltarix.portal.evernotejob;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.cocosconfig.CocosBucketProvider;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.helper.VersionCodeProvider;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.stats.AppStats;
import com.meltarix.portal.trackingcrashes.CrashManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RatingDialogJob_MembersInjector implements MembersInjector<RatingDialogJob> {
  /**
   * Each provider is asked once per injectMembers call, so an unscoped binding gives every job
   * instance its own object.
   */
  private final Provider<PayMailManager> payMailManagerProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<VersionCodeProvider> versionCodeProvider;

  private final Provider<AppStats> appStatsProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<CrashManager> crashManagerProvider;

  private final Provider<CocosBucketProvider> cocosBucketProvider;

  private final Provider<BillingUserInventory> billingUserInventoryProvider;

  /**
   * Only keeps the providers; no dependency is built until injectMembers calls get.
   */
  public RatingDialogJob_MembersInjector(
      Provider<PayMailManager> payMailManagerProvider,
      Provider<Preferences> preferencesProvider,
      Provider<VersionCodeProvider> versionCodeProvider,
      Provider<AppStats> appStatsProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<CocosBucketProvider> cocosBucketProvider,
      Provider<BillingUserInventory> billingUserInventoryProvider) {
    this.payMailManagerProvider = payMailManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.versionCodeProvider = versionCodeProvider;
    this.appStatsProvider = appStatsProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.crashManagerProvider = crashManagerProvider;
    this.cocosBucketProvider = cocosBucketProvider;
    this.billingUserInventoryProvider = billingUserInventoryProvider;
  }

  /**
   * Same as the constructor, but returns the injector through the MembersInjector interface.
   */
  public static MembersInjector<RatingDialogJob> create(
      Provider<PayMailManager> payMailManagerProvider,
      Provider<Preferences> preferencesProvider,
      Provider<VersionCodeProvider> versionCodeProvider,
      Provider<AppStats> appStatsProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<CocosBucketProvider> cocosBucketProvider,
      Provider<BillingUserInventory> billingUserInventoryProvider) {
    return new RatingDialogJob_MembersInjector(payMailManagerProvider, preferencesProvider, versionCodeProvider, appStatsProvider, accountProviderClientProvider, crashManagerProvider, cocosBucketProvider, billingUserInventoryProvider);
  }

  @Override
  public void injectMembers(RatingDialogJob instance) {
    // Every get here may construct its dependency, so a failure while building one leaves the
    // fields before it already set and the fields after it untouched.
    injectPayMailManager(instance, payMailManagerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectVersionCodeProvider(instance, versionCodeProvider.get());
    injectAppStats(instance, appStatsProvider.get());
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectCrashManager(instance, crashManagerProvider.get());
    injectCocosBucketProvider(instance, cocosBucketProvider.get());
    injectBillingUserInventory(instance, billingUserInventoryProvider.get());
  }

  /**
   * Writes the field directly with no null check, replacing any earlier value; the other static
   * setters below work the same way.
   */
  public static void injectPayMailManager(RatingDialogJob instance, PayMailManager payMailManager) {
    instance.payMailManager = payMailManager;
  }

  public static void injectPreferences(RatingDialogJob instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectVersionCodeProvider(RatingDialogJob instance,
      VersionCodeProvider versionCodeProvider) {
    instance.versionCodeProvider = versionCodeProvider;
  }

  public static void injectAppStats(RatingDialogJob instance, AppStats appStats) {
    instance.appStats = appStats;
  }

  public static void injectAccountProviderClient(RatingDialogJob instance,
      AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  public static void injectCrashManager(RatingDialogJob instance, CrashManager crashManager) {
    instance.crashManager = crashManager;
  }

  public static void injectCocosBucketProvider(RatingDialogJob instance,
      CocosBucketProvider cocosBucketProvider) {
    instance.cocosBucketProvider = cocosBucketProvider;
  }

  public static void injectBillingUserInventory(RatingDialogJob instance,
      BillingUserInventory billingUserInventory) {
    instance.billingUserInventory = billingUserInventory;
  }
}

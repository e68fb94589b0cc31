/*
 * Fills the package-private fields of a RequestPCLJob from ten providers. The providers come in
 * through the constructor or create(). injectMembers calls get() on each provider once per job and
 * hands the value to the matching static setter. Each static inject method writes exactly one
 * field and can also be called alone, for example to set a single collaborator on a job built by
 * hand. Because the fields are written directly, RequestPCLJob keeps them package-private and this
 * class sits in the same package.
 */
package com.meltarix.portal.pcl;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.cocosconfig.CocosBucketProvider;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.helper.VersionCodeProvider;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.smartinbox.SmartInboxViewCounter;
import com.meltarix.portal.trackingcrashes.CrashManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequestPCLJob_MembersInjector implements MembersInjector<RequestPCLJob> {
  /**
   * One provider per injected field, listed in the order RequestPCLJob declares them;
   * versionCodeProvider and cocosBucketProvider hold providers despite their names.
   */
  private final Provider<Context> contextProvider;

  private final Provider<PayMailManager> payMailManagerProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<VersionCodeProvider> versionCodeProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<SmartInboxViewCounter> smartInboxViewCounterProvider;

  private final Provider<CrashManager> crashManagerProvider;

  private final Provider<CocosBucketProvider> cocosBucketProvider;

  private final Provider<PclLocalDisplayFilterManager> pclLocalDisplayFilterManagerProvider;

  private final Provider<BillingUserInventory> billingUserInventoryProvider;

  /**
   * The parameter order must match create() and every caller that builds this injector; each
   * parameter has a distinct type, so a mismatch does not compile.
   */
  public RequestPCLJob_MembersInjector(
      Provider<Context> contextProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<Preferences> preferencesProvider,
      Provider<VersionCodeProvider> versionCodeProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<SmartInboxViewCounter> smartInboxViewCounterProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<CocosBucketProvider> cocosBucketProvider,
      Provider<PclLocalDisplayFilterManager> pclLocalDisplayFilterManagerProvider,
      Provider<BillingUserInventory> billingUserInventoryProvider) {
    this.contextProvider = contextProvider;
    this.payMailManagerProvider = payMailManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.versionCodeProvider = versionCodeProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.smartInboxViewCounterProvider = smartInboxViewCounterProvider;
    this.crashManagerProvider = crashManagerProvider;
    this.cocosBucketProvider = cocosBucketProvider;
    this.pclLocalDisplayFilterManagerProvider = pclLocalDisplayFilterManagerProvider;
    this.billingUserInventoryProvider = billingUserInventoryProvider;
  }

  /**
   * Static factory taking the constructor's exact parameter order; it adds no checks of its own.
   */
  public static MembersInjector<RequestPCLJob> create(
      Provider<Context> contextProvider, Provider<PayMailManager> payMailManagerProvider,
      Provider<Preferences> preferencesProvider,
      Provider<VersionCodeProvider> versionCodeProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<SmartInboxViewCounter> smartInboxViewCounterProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<CocosBucketProvider> cocosBucketProvider,
      Provider<PclLocalDisplayFilterManager> pclLocalDisplayFilterManagerProvider,
      Provider<BillingUserInventory> billingUserInventoryProvider) {
    return new RequestPCLJob_MembersInjector(contextProvider, payMailManagerProvider, preferencesProvider, versionCodeProvider, accountProviderClientProvider, smartInboxViewCounterProvider, crashManagerProvider, cocosBucketProvider, pclLocalDisplayFilterManagerProvider, billingUserInventoryProvider);
  }

  @Override
  public void injectMembers(RequestPCLJob instance) {
    // get() is called at injection time, once per field for each job, so whether jobs share an
    // instance depends on each provider's binding.
    injectContext(instance, contextProvider.get());
    injectPayMailManager(instance, payMailManagerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectVersionCodeProvider(instance, versionCodeProvider.get());
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectSmartInboxViewCounter(instance, smartInboxViewCounterProvider.get());
    injectCrashManager(instance, crashManagerProvider.get());
    injectCocosBucketProvider(instance, cocosBucketProvider.get());
    injectPclLocalDisplayFilterManager(instance, pclLocalDisplayFilterManagerProvider.get());
    // Fields are written in this order; if a provider's get() throws, every field after it stays
    // null.
    injectBillingUserInventory(instance, billingUserInventoryProvider.get());
  }

  public static void injectContext(RequestPCLJob instance, Context context) {
    // There is no null check: passing null leaves the field null, and onRunJob then fails when it
    // uses it.
    instance.context = context;
  }

  public static void injectPayMailManager(RequestPCLJob instance, PayMailManager payMailManager) {
    // Read in getPclConfiguration for the paid-mail status.
    instance.payMailManager = payMailManager;
  }

  public static void injectPreferences(RequestPCLJob instance, Preferences preferences) {
    // Supplies the accounts that onRunJob passes into the configuration, and also the
    // configuration itself.
    instance.preferences = preferences;
  }

  public static void injectVersionCodeProvider(RequestPCLJob instance,
      VersionCodeProvider versionCodeProvider) {
    // The field receives the provider's value, not the provider object.
    instance.versionCodeProvider = versionCodeProvider;
  }

  public static void injectAccountProviderClient(RequestPCLJob instance,
      AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  public static void injectSmartInboxViewCounter(RequestPCLJob instance,
      SmartInboxViewCounter smartInboxViewCounter) {
    instance.smartInboxViewCounter = smartInboxViewCounter;
  }

  public static void injectCrashManager(RequestPCLJob instance, CrashManager crashManager) {
    // onRunJob uses this first, to record its start breadcrumb.
    instance.crashManager = crashManager;
  }

  public static void injectCocosBucketProvider(RequestPCLJob instance,
      CocosBucketProvider cocosBucketProvider) {
    // Like versionCodeProvider, the field gets the value, not the Provider wrapper.
    instance.cocosBucketProvider = cocosBucketProvider;
  }

  public static void injectPclLocalDisplayFilterManager(RequestPCLJob instance,
      PclLocalDisplayFilterManager pclLocalDisplayFilterManager) {
    // onRunJob uses this manager last, after the refresh, to update the three display filters.
    instance.pclLocalDisplayFilterManager = pclLocalDisplayFilterManager;
  }

  public static void injectBillingUserInventory(RequestPCLJob instance,
      BillingUserInventory billingUserInventory) {
    // Read in getPclConfiguration to check whether the user owns the ad-free product.
    instance.billingUserInventory = billingUserInventory;
  }
}

/*
 * Supplies CocosCommandProvider instances to the dependency graph by keeping one Provider per
 * constructor dependency and resolving them all when get() is called. create wraps a set of
 * providers in a factory, while newInstance skips providers and builds the object from ready
 * values. Both paths pass the eleven dependencies in the constructor's parameter order, which
 * differs from the order in which CocosCommandProvider declares its fields, so any change to that
 * constructor must be mirrored in the constructor call of get() and newInstance.
 */
package com.meltarix.portal.commands;

import android.content.Context;

import com.meltarix.portal.CocosOnboardingWizardConfigHandler;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.cocosconfig.CocosBucketProvider;
import com.meltarix.portal.cocosconfig.CocosConfigHandler;
import com.meltarix.portal.cocosconfig.faq.FAQConfigHandler;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.helper.VersionCodeProvider;
import com.meltarix.portal.manager.PayMailManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds no instance of its own: each get() call builds a new CocosCommandProvider from whatever
 * the providers return at that moment.
 */
public final class CocosCommandProvider_Factory implements Factory<CocosCommandProvider> {
  /**
   * Providers are stored instead of values, so no dependency is resolved until get() runs.
   */
  private final Provider<Context> contextProvider;

  private final Provider<CocosConfigHandler> cocosConfigHandlerProvider;

  private final Provider<CocosOnboardingWizardConfigHandler> cocosOnboardingWizardConfigHandlerProvider;

  private final Provider<FAQConfigHandler> faqConfigHandlerProvider;

  private final Provider<PayMailManager> payMailManagerProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * Despite the name, this is the Provider wrapping VersionCodeProvider, not a VersionCodeProvider
   * itself.
   */
  private final Provider<VersionCodeProvider> versionCodeProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  /**
   * Also a Provider wrapper despite the missing suffix; it yields a CocosBucketProvider.
   */
  private final Provider<CocosBucketProvider> cocosBucketProvider;

  private final Provider<MailAppMonProxy> mailAppMonProxyProvider;

  private final Provider<BillingUserInventory> billingUserInventoryProvider;

  /**
   * Only stores the providers; none is asked for a value here.
   */
  public CocosCommandProvider_Factory(Provider<Context> contextProvider,
      Provider<CocosConfigHandler> cocosConfigHandlerProvider,
      Provider<CocosOnboardingWizardConfigHandler> cocosOnboardingWizardConfigHandlerProvider,
      Provider<FAQConfigHandler> faqConfigHandlerProvider,
      Provider<PayMailManager> payMailManagerProvider, Provider<Preferences> preferencesProvider,
      Provider<VersionCodeProvider> versionCodeProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<CocosBucketProvider> cocosBucketProvider,
      Provider<MailAppMonProxy> mailAppMonProxyProvider,
      Provider<BillingUserInventory> billingUserInventoryProvider) {
    this.contextProvider = contextProvider;
    this.cocosConfigHandlerProvider = cocosConfigHandlerProvider;
    this.cocosOnboardingWizardConfigHandlerProvider = cocosOnboardingWizardConfigHandlerProvider;
    this.faqConfigHandlerProvider = faqConfigHandlerProvider;
    this.payMailManagerProvider = payMailManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.versionCodeProvider = versionCodeProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.cocosBucketProvider = cocosBucketProvider;
    this.mailAppMonProxyProvider = mailAppMonProxyProvider;
    this.billingUserInventoryProvider = billingUserInventoryProvider;
  }

  @Override
  public CocosCommandProvider get() {
    // Each provider's get() is called once per instance, in constructor order: context, config
    // handler, onboarding handler, FAQ handler, paymail manager, preferences, version code,
    // account client, bucket provider, AppMon proxy, billing inventory.
    return new CocosCommandProvider(contextProvider.get(), cocosConfigHandlerProvider.get(), cocosOnboardingWizardConfigHandlerProvider.get(), faqConfigHandlerProvider.get(), payMailManagerProvider.get(), preferencesProvider.get(), versionCodeProvider.get(), accountProviderClientProvider.get(), cocosBucketProvider.get(), mailAppMonProxyProvider.get(), billingUserInventoryProvider.get());
  }

  /**
   * Static entry point for building the factory; it just forwards the providers to the constructor
   * in the same order.
   */
  public static CocosCommandProvider_Factory create(Provider<Context> contextProvider,
      Provider<CocosConfigHandler> cocosConfigHandlerProvider,
      Provider<CocosOnboardingWizardConfigHandler> cocosOnboardingWizardConfigHandlerProvider,
      Provider<FAQConfigHandler> faqConfigHandlerProvider,
      Provider<PayMailManager> payMailManagerProvider, Provider<Preferences> preferencesProvider,
      Provider<VersionCodeProvider> versionCodeProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<CocosBucketProvider> cocosBucketProvider,
      Provider<MailAppMonProxy> mailAppMonProxyProvider,
      Provider<BillingUserInventory> billingUserInventoryProvider) {
    return new CocosCommandProvider_Factory(contextProvider, cocosConfigHandlerProvider, cocosOnboardingWizardConfigHandlerProvider, faqConfigHandlerProvider, payMailManagerProvider, preferencesProvider, versionCodeProvider, accountProviderClientProvider, cocosBucketProvider, mailAppMonProxyProvider, billingUserInventoryProvider);
  }

  /**
   * Builds the provider straight from instances, without any Provider lookups; the argument order
   * matches get().
   */
  public static CocosCommandProvider newInstance(Context context,
      CocosConfigHandler cocosConfigHandler,
      CocosOnboardingWizardConfigHandler cocosOnboardingWizardConfigHandler,
      FAQConfigHandler faqConfigHandler, PayMailManager payMailManager, Preferences preferences,
      VersionCodeProvider versionCodeProvider, AccountProviderClient accountProviderClient,
      CocosBucketProvider cocosBucketProvider, MailAppMonProxy mailAppMonProxy,
      BillingUserInventory billingUserInventory) {
    return new CocosCommandProvider(context, cocosConfigHandler, cocosOnboardingWizardConfigHandler, faqConfigHandler, payMailManager, preferences, versionCodeProvider, accountProviderClient, cocosBucketProvider, mailAppMonProxy, billingUserInventory);
  }
}

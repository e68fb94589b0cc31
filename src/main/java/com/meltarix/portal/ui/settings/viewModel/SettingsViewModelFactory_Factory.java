/*
 * Builds SettingsViewModelFactory objects for Dagger from eight held providers. create stores the
 * providers in a new instance. Each later get call resolves every provider and passes the values
 * to the SettingsViewModelFactory constructor. newInstance does the same construction from values
 * the caller has already resolved, without using any provider.
 */
package com.meltarix.portal.ui.settings.viewModel;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.manager.AdFreeIAPConfigBlock;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.ui.compose.FeedbackBuilder;
import com.meltarix.portal.ui.settings.SettingsRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModelFactory_Factory 
    implements Factory<SettingsViewModelFactory> {
  /**
   * Each field holds one provider, kept unresolved until get runs, so every build asks the
   * provider again rather than reusing an earlier value.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AdFreeIAPConfigBlock> adFreeIAPConfigBlockProvider;

  private final Provider<SettingsRepo> settingsRepoProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<BillingUserInventory> billingUserInventoryProvider;

  private final Provider<PayMailManager> payMailManagerProvider;

  private final Provider<FeedbackBuilder> feedbackBuilderProvider;

  /**
   * The constructor only stores the references and checks none of them for null, so a null
   * provider surfaces as a failure inside get.
   */
  public SettingsViewModelFactory_Factory(
      Provider<Context> contextProvider,
      Provider<AdFreeIAPConfigBlock> adFreeIAPConfigBlockProvider,
      Provider<SettingsRepo> settingsRepoProvider,
      Provider<Preferences> preferencesProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<BillingUserInventory> billingUserInventoryProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<FeedbackBuilder> feedbackBuilderProvider) {
    this.contextProvider = contextProvider;
    this.adFreeIAPConfigBlockProvider = adFreeIAPConfigBlockProvider;
    this.settingsRepoProvider = settingsRepoProvider;
    this.preferencesProvider = preferencesProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.billingUserInventoryProvider = billingUserInventoryProvider;
    this.payMailManagerProvider = payMailManagerProvider;
    this.feedbackBuilderProvider = feedbackBuilderProvider;
  }

  /**
   * Makes a new SettingsViewModelFactory on each call and never caches it. Provider values are
   * read in the order of the constructor parameters, and that order must stay in step with the
   * constructor's signature because arguments are matched by position.
   */
  @Override
  public SettingsViewModelFactory get() {    return new SettingsViewModelFactory(
        contextProvider.get(),
        adFreeIAPConfigBlockProvider.get(),
        settingsRepoProvider.get(),
        preferencesProvider.get(),
        featureManagerProvider.get(),
        billingUserInventoryProvider.get(),
        payMailManagerProvider.get(),
        feedbackBuilderProvider.get());  }

  /**
   * Only wraps the providers. Nothing is resolved here, so a provider that fails throws only
   * later, when get is called.
   */
  public static SettingsViewModelFactory_Factory create(
      Provider<Context> contextProvider,
      Provider<AdFreeIAPConfigBlock> adFreeIAPConfigBlockProvider,
      Provider<SettingsRepo> settingsRepoProvider,
      Provider<Preferences> preferencesProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<BillingUserInventory> billingUserInventoryProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<FeedbackBuilder> feedbackBuilderProvider) {
    return new SettingsViewModelFactory_Factory(
        contextProvider,
        adFreeIAPConfigBlockProvider,
        settingsRepoProvider,
        preferencesProvider,
        featureManagerProvider,
        billingUserInventoryProvider,
        payMailManagerProvider,
        feedbackBuilderProvider);
  }

  /**
   * Takes resolved values in the same eight-argument order as get, for callers that build the
   * factory by hand rather than through providers.
   */
  public static SettingsViewModelFactory newInstance(
      Context context,
      AdFreeIAPConfigBlock adFreeIAPConfigBlock,
      SettingsRepo settingsRepo,
      Preferences preferences,
      FeatureManager featureManager,
      BillingUserInventory billingUserInventory,
      PayMailManager payMailManager,
      FeedbackBuilder feedbackBuilder) {
    return new SettingsViewModelFactory(
        context,
        adFreeIAPConfigBlock,
        settingsRepo,
        preferences,
        featureManager,
        billingUserInventory,
        payMailManager,
        feedbackBuilder);
  }
}

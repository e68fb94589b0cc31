/*
 * Fills the cocosCommandProvider field of a DownloadOnboardingWizardConfigJob after the job has
 * been built. The provider is stored when this injector is constructed and is asked for a value
 * only when injectMembers runs, so each injection gets whatever that provider returns at that
 * moment.
 */
package com.meltarix.portal.evernotejob;

import com.meltarix.portal.commands.CocosCommandProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for DownloadOnboardingWizardConfigJob: sets its injected fields. */
public final class DownloadOnboardingWizardConfigJob_MembersInjector implements MembersInjector<DownloadOnboardingWizardConfigJob> {
  private final Provider<CocosCommandProvider> cocosCommandProviderProvider;

  public DownloadOnboardingWizardConfigJob_MembersInjector(Provider<CocosCommandProvider> cocosCommandProviderProvider) {
    this.cocosCommandProviderProvider = cocosCommandProviderProvider;
  }

  public static MembersInjector<DownloadOnboardingWizardConfigJob> create(Provider<CocosCommandProvider> cocosCommandProviderProvider) {
    return new DownloadOnboardingWizardConfigJob_MembersInjector(cocosCommandProviderProvider);
  }

  @Override
  public void injectMembers(DownloadOnboardingWizardConfigJob instance) {
    // Delegates to the static setter so the field is assigned in one place, whether a provider or
    // a caller supplies the value.
    injectCocosCommandProvider(instance, cocosCommandProviderProvider.get());
  }

  public static void injectCocosCommandProvider(DownloadOnboardingWizardConfigJob instance, CocosCommandProvider cocosCommandProvider) {
    instance.cocosCommandProvider = cocosCommandProvider;
  }
}

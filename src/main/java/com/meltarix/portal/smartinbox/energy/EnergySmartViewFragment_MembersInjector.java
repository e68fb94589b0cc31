/*
 * Sets the view model factory field of EnergySmartViewFragment, which the fragment reads in
 * onCreate to get its view model. injectMembers resolves the provider once per call and passes the
 * result to the static method. That method writes the field directly, so it must run before
 * onCreate, or the lateinit read there fails.
 */
package com.meltarix.portal.smartinbox.energy;

import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for EnergySmartViewFragment: fills its injected fields from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class EnergySmartViewFragment_MembersInjector implements MembersInjector<EnergySmartViewFragment> {
  private final Provider<EnergySmartViewFragmentViewModelFactory> energySmartViewFragmentViewModelFactoryProvider;

  public EnergySmartViewFragment_MembersInjector(Provider<EnergySmartViewFragmentViewModelFactory> energySmartViewFragmentViewModelFactoryProvider) {
    this.energySmartViewFragmentViewModelFactoryProvider = energySmartViewFragmentViewModelFactoryProvider;
  }

  public static MembersInjector<EnergySmartViewFragment> create(Provider<EnergySmartViewFragmentViewModelFactory> energySmartViewFragmentViewModelFactoryProvider) {
    return new EnergySmartViewFragment_MembersInjector(energySmartViewFragmentViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(EnergySmartViewFragment instance) {
    // Each call resolves the provider anew, so injecting twice may set a different factory.
    injectEnergySmartViewFragmentViewModelFactory(instance, energySmartViewFragmentViewModelFactoryProvider.get());
  }

  public static void injectEnergySmartViewFragmentViewModelFactory(EnergySmartViewFragment instance, EnergySmartViewFragmentViewModelFactory energySmartViewFragmentViewModelFactory) {
    // Overwrites any earlier factory; a view model already obtained in onCreate keeps the one it
    // was built with.
    instance.energySmartViewFragmentViewModelFactory = energySmartViewFragmentViewModelFactory;
  }
}

/*
 * Injects the view-model factory into PermissionPlayOutLogicFragment: the stored provider is asked
 * once per injectMembers call, and its value is written straight into the fragment's field.
 */
package com.meltarix.portal.ui.permissionPlayOut;

import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for PermissionPlayOutLogicFragment: fills its injected fields from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class PermissionPlayOutLogicFragment_MembersInjector implements MembersInjector<PermissionPlayOutLogicFragment> {
  private final Provider<PermissionPlayOutLogicViewModelFactory> viewModelFactoryProvider;

  public PermissionPlayOutLogicFragment_MembersInjector(Provider<PermissionPlayOutLogicViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PermissionPlayOutLogicFragment> create(Provider<PermissionPlayOutLogicViewModelFactory> viewModelFactoryProvider) {
    return new PermissionPlayOutLogicFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PermissionPlayOutLogicFragment instance) {
    // A value is fetched on each call, so injecting twice may assign a different instance,
    // depending on the binding.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(PermissionPlayOutLogicFragment instance, PermissionPlayOutLogicViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

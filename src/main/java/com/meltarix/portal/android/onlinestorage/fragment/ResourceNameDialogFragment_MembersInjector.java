/*
 * Hands the resource-name dialog its event bus through Dagger. create() wraps a Provider, and each
 * injectMembers() call asks that Provider for an instance and passes it to the static setter. The
 * setter writes the field directly, so the field must stay non-private and visible from this
 * package.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ResourceNameDialogFragment_MembersInjector implements MembersInjector<ResourceNameDialogFragment> {
  private final Provider<ResourceNameDialogEventBus> resourceNameDialogEventBusProvider;

  public ResourceNameDialogFragment_MembersInjector(Provider<ResourceNameDialogEventBus> resourceNameDialogEventBusProvider) {
    this.resourceNameDialogEventBusProvider = resourceNameDialogEventBusProvider;
  }

  public static MembersInjector<ResourceNameDialogFragment> create(Provider<ResourceNameDialogEventBus> resourceNameDialogEventBusProvider) {
    return new ResourceNameDialogFragment_MembersInjector(resourceNameDialogEventBusProvider);
  }

  @Override
  public void injectMembers(ResourceNameDialogFragment instance) {
    injectResourceNameDialogEventBus(instance, resourceNameDialogEventBusProvider.get());
  }

  public static void injectResourceNameDialogEventBus(ResourceNameDialogFragment instance, ResourceNameDialogEventBus resourceNameDialogEventBus) {
    // Plain field write with no null check; callers can also use it to set the bus by hand.
    instance.resourceNameDialogEventBus = resourceNameDialogEventBus;
  }
}

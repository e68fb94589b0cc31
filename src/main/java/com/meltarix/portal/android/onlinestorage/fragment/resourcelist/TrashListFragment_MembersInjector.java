/*
 * Sets the single injected field of a TrashListFragment from a Provider, calling get() once per
 * injectMembers call.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class TrashListFragment_MembersInjector implements MembersInjector<TrashListFragment> {
  private final Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider;

  public TrashListFragment_MembersInjector(Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider) {
    this.confirmationDialogEventBusProvider = confirmationDialogEventBusProvider;
  }

  public static MembersInjector<TrashListFragment> create(Provider<ConfirmationDialogEventBus> confirmationDialogEventBusProvider) {
    return new TrashListFragment_MembersInjector(confirmationDialogEventBusProvider);
  }

  @Override
  public void injectMembers(TrashListFragment instance) {
    injectConfirmationDialogEventBus(instance, confirmationDialogEventBusProvider.get());
  }

  /**
   * This writes the field directly, so TrashListFragment can't declare it private. Being static,
   * it also works without an injector instance.
   */
  public static void injectConfirmationDialogEventBus(TrashListFragment instance, ConfirmationDialogEventBus confirmationDialogEventBus) {
    instance.confirmationDialogEventBus = confirmationDialogEventBus;
  }
}

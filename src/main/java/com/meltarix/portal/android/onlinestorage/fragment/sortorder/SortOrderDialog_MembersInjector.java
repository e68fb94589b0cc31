/*
 * Fills the two injected properties of a SortOrderDialog, which the dialog requests from onAttach
 * through the application graph. injectMembers takes one value from each provider, account manager
 * first. The static setters write the values into the dialog's lateinit properties, whose backing
 * fields Kotlin exposes with the setter's visibility.
 */
package com.meltarix.portal.android.onlinestorage.fragment.sortorder;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SortOrderDialog_MembersInjector implements MembersInjector<SortOrderDialog> {
  private final Provider<OnlineStorageAccountManager> accountManagerProvider;
  private final Provider<Tracker> trackerProvider;

  public SortOrderDialog_MembersInjector(Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<Tracker> trackerProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<SortOrderDialog> create(Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<Tracker> trackerProvider) {
    return new SortOrderDialog_MembersInjector(accountManagerProvider, trackerProvider);
  }

  @Override
  public void injectMembers(SortOrderDialog instance) {
    // Each call fetches values from the providers anew, so a re-attached dialog gets whatever they
    // hand out at that moment.
    injectAccountManager(instance, accountManagerProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  public static void injectAccountManager(SortOrderDialog instance, OnlineStorageAccountManager accountManager) {
    instance.accountManager = accountManager;
  }

  public static void injectTracker(SortOrderDialog instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}

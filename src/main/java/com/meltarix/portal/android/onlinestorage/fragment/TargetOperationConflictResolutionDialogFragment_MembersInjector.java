/*
 * Hands the conflict-resolution dialog its account manager through Dagger. create() and the
 * constructor only store the Provider. Nothing is fetched until injectMembers() runs, which asks
 * the Provider once per call, so whether two dialogs share one manager depends on how the Provider
 * is bound. The static setter writes the non-private field directly and can also be called on its
 * own.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class TargetOperationConflictResolutionDialogFragment_MembersInjector implements MembersInjector<TargetOperationConflictResolutionDialogFragment> {
  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  public TargetOperationConflictResolutionDialogFragment_MembersInjector(Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
  }

  public static MembersInjector<TargetOperationConflictResolutionDialogFragment> create(Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    return new TargetOperationConflictResolutionDialogFragment_MembersInjector(onlineStorageAccountManagerProvider);
  }

  @Override
  public void injectMembers(TargetOperationConflictResolutionDialogFragment instance) {
    // Provider.get() runs here, at injection time, not when the injector is built.
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
  }

  public static void injectOnlineStorageAccountManager(TargetOperationConflictResolutionDialogFragment instance, OnlineStorageAccountManager onlineStorageAccountManager) {
    // Overwrites any value the field already holds; a second injection simply replaces it.
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }
}

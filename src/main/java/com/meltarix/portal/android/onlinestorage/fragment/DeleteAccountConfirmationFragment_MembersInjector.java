/*
 * Sets the account manager field of a DeleteAccountConfirmationFragment. The constructor or create
 * keeps the provider. injectMembers asks the provider for a manager on every call and passes it to
 * the static injectOnlineStorageAccountManager. That method assigns the package-private field
 * directly and can be used on its own with any manager.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class DeleteAccountConfirmationFragment_MembersInjector implements MembersInjector<DeleteAccountConfirmationFragment> {
  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  public DeleteAccountConfirmationFragment_MembersInjector(Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
  }

  public static MembersInjector<DeleteAccountConfirmationFragment> create(Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    return new DeleteAccountConfirmationFragment_MembersInjector(onlineStorageAccountManagerProvider);
  }

  @Override
  public void injectMembers(DeleteAccountConfirmationFragment instance) {
    // Nothing is cached here; each fragment gets what the provider returns at injection time.
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
  }

  public static void injectOnlineStorageAccountManager(DeleteAccountConfirmationFragment instance, OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }
}

/*
 * Fills the five injected fields of a BackupDialog. Providers are stored at construction and only
 * asked for values inside injectMembers, which writes each result into its field through the
 * matching static method. Those methods assign directly, so the dialog fields must be visible to
 * this package.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.backupdialog;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadUiState;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.AutoUploadUiStateIconSetter;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class BackupDialog_MembersInjector implements MembersInjector<BackupDialog> {
  /**
   * Field names on the dialog differ from the types here: this value goes to accountManager, and
   * the icon setter goes to iconSetter.
   */
  private final Provider<OnlineStorageAccountManager> accountManagerProvider;
  private final Provider<AutoUploadManager> autoUploadManagerProvider;
  private final Provider<AutoUploadUiState> autoUploadUiStateProvider;
  private final Provider<AutoUploadUiStateIconSetter> iconSetterProvider;
  private final Provider<TransferQueueHelper> transferQueueHelperProvider;

  /**
   * Keeps the providers only, with no null checks and no get calls; a null provider fails later,
   * when injectMembers asks it for a value.
   */
  public BackupDialog_MembersInjector(Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<AutoUploadUiState> autoUploadUiStateProvider,
      Provider<AutoUploadUiStateIconSetter> iconSetterProvider,
      Provider<TransferQueueHelper> transferQueueHelperProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.autoUploadManagerProvider = autoUploadManagerProvider;
    this.autoUploadUiStateProvider = autoUploadUiStateProvider;
    this.iconSetterProvider = iconSetterProvider;
    this.transferQueueHelperProvider = transferQueueHelperProvider;
  }

  /**
   * Returns a new injector on each call; nothing is cached.
   */
  public static MembersInjector<BackupDialog> create(Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider,
      Provider<AutoUploadUiState> autoUploadUiStateProvider,
      Provider<AutoUploadUiStateIconSetter> iconSetterProvider,
      Provider<TransferQueueHelper> transferQueueHelperProvider) {
    return new BackupDialog_MembersInjector(accountManagerProvider, autoUploadManagerProvider, autoUploadUiStateProvider, iconSetterProvider, transferQueueHelperProvider);
  }

  /**
   * Sets the fields in alphabetical order of their names, each right after its provider's get. A
   * throwing provider leaves the later fields unset, and a null dialog throws NullPointerException
   * at the first assignment.
   */
  @Override
  public void injectMembers(BackupDialog instance) {
    injectAccountManager(instance, accountManagerProvider.get());
    injectAutoUploadManager(instance, autoUploadManagerProvider.get());
    injectAutoUploadUiState(instance, autoUploadUiStateProvider.get());
    injectIconSetter(instance, iconSetterProvider.get());
    injectTransferQueueHelper(instance, transferQueueHelperProvider.get());
  }

  /**
   * Overwrites the field with whatever is passed, null included, and can be used alone without an
   * injector.
   */
  public static void injectAccountManager(BackupDialog instance, OnlineStorageAccountManager accountManager) {
    instance.accountManager = accountManager;
  }

  public static void injectAutoUploadManager(BackupDialog instance, AutoUploadManager autoUploadManager) {
    instance.autoUploadManager = autoUploadManager;
  }

  public static void injectAutoUploadUiState(BackupDialog instance, AutoUploadUiState autoUploadUiState) {
    instance.autoUploadUiState = autoUploadUiState;
  }

  public static void injectIconSetter(BackupDialog instance, AutoUploadUiStateIconSetter iconSetter) {
    instance.iconSetter = iconSetter;
  }

  public static void injectTransferQueueHelper(BackupDialog instance, TransferQueueHelper transferQueueHelper) {
    instance.transferQueueHelper = transferQueueHelper;
  }
}

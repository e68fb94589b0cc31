/*
 * Sets the file import helper and transfer helper fields of a PrepareFilesToUploadFragment from
 * two providers. The constructor or create keeps the providers. injectMembers asks each provider
 * for a value on every call and assigns it through the static inject methods. Those methods write
 * the package-private fields directly and can also be used on their own.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper;
import com.meltarix.portal.android.onlinestorage.utils.FileImportHelper;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class PrepareFilesToUploadFragment_MembersInjector implements MembersInjector<PrepareFilesToUploadFragment> {
  private final Provider<FileImportHelper> fileImportHelperProvider;
  private final Provider<TransferHelper> transferHelperProvider;

  public PrepareFilesToUploadFragment_MembersInjector(Provider<FileImportHelper> fileImportHelperProvider,
      Provider<TransferHelper> transferHelperProvider) {
    this.fileImportHelperProvider = fileImportHelperProvider;
    this.transferHelperProvider = transferHelperProvider;
  }

  public static MembersInjector<PrepareFilesToUploadFragment> create(Provider<FileImportHelper> fileImportHelperProvider,
      Provider<TransferHelper> transferHelperProvider) {
    return new PrepareFilesToUploadFragment_MembersInjector(fileImportHelperProvider, transferHelperProvider);
  }

  @Override
  public void injectMembers(PrepareFilesToUploadFragment instance) {
    // The import helper is set before the transfer helper, and each provider is asked once per
    // injected fragment.
    injectFileImportHelper(instance, fileImportHelperProvider.get());
    injectTransferHelper(instance, transferHelperProvider.get());
  }

  public static void injectFileImportHelper(PrepareFilesToUploadFragment instance, FileImportHelper fileImportHelper) {
    instance.fileImportHelper = fileImportHelper;
  }

  /**
   * Assigns the value as given, null included, because nothing here checks it.
   */
  public static void injectTransferHelper(PrepareFilesToUploadFragment instance, TransferHelper transferHelper) {
    instance.transferHelper = transferHelper;
  }
}

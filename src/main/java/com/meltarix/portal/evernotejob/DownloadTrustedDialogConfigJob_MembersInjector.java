/*
 * Sets the trustedDialogRepo field of a DownloadTrustedDialogConfigJob that was created with a
 * plain constructor. The repo comes from the stored provider and is read on each injectMembers
 * call, while the public static setter can assign a repo the caller already holds.
 */
package com.meltarix.portal.evernotejob;

import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogRepo;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for DownloadTrustedDialogConfigJob: sets its injected fields. */
public final class DownloadTrustedDialogConfigJob_MembersInjector implements MembersInjector<DownloadTrustedDialogConfigJob> {
  private final Provider<TrustedDialogRepo> trustedDialogRepoProvider;

  public DownloadTrustedDialogConfigJob_MembersInjector(Provider<TrustedDialogRepo> trustedDialogRepoProvider) {
    this.trustedDialogRepoProvider = trustedDialogRepoProvider;
  }

  public static MembersInjector<DownloadTrustedDialogConfigJob> create(Provider<TrustedDialogRepo> trustedDialogRepoProvider) {
    return new DownloadTrustedDialogConfigJob_MembersInjector(trustedDialogRepoProvider);
  }

  @Override
  public void injectMembers(DownloadTrustedDialogConfigJob instance) {
    injectTrustedDialogRepo(instance, trustedDialogRepoProvider.get());
  }

  public static void injectTrustedDialogRepo(DownloadTrustedDialogConfigJob instance, TrustedDialogRepo trustedDialogRepo) {
    // Writes straight into the job's field, so that field must be visible to this package; no null
    // check is made.
    instance.trustedDialogRepo = trustedDialogRepo;
  }
}

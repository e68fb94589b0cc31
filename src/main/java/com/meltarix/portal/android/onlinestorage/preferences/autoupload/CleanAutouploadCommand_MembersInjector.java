/*
 * Fills the two @Inject fields of CleanAutouploadCommand for Dagger. It keeps one Provider per
 * field and fetches each value only when injectMembers runs. The static injectX methods write the
 * package-private fields directly and can be called one at a time.
 */
package com.meltarix.portal.android.onlinestorage.preferences.autoupload;

import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class CleanAutouploadCommand_MembersInjector implements MembersInjector<CleanAutouploadCommand> {
  private final Provider<SyncDatabaseHelper> syncDatabaseHelperProvider;

  private final Provider<AutoUploadManager> autoUploadManagerProvider;

  /**
   * Stores the providers only; no dependency is fetched until injection.
   */
  public CleanAutouploadCommand_MembersInjector(
      Provider<SyncDatabaseHelper> syncDatabaseHelperProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider) {
    this.syncDatabaseHelperProvider = syncDatabaseHelperProvider;
    this.autoUploadManagerProvider = autoUploadManagerProvider;
  }

  public static MembersInjector<CleanAutouploadCommand> create(
      Provider<SyncDatabaseHelper> syncDatabaseHelperProvider,
      Provider<AutoUploadManager> autoUploadManagerProvider) {
    return new CleanAutouploadCommand_MembersInjector(syncDatabaseHelperProvider, autoUploadManagerProvider);
  }

  /**
   * The database helper is set before the upload manager; a provider that throws leaves the later
   * field null.
   */
  @Override
  public void injectMembers(CleanAutouploadCommand instance) {
    injectSyncDatabaseHelper(instance, syncDatabaseHelperProvider.get());
    injectAutoUploadManager(instance, autoUploadManagerProvider.get());
  }

  /**
   * Assigns the value as given, without a null check; the annotation names the target field.
   */
  @InjectedFieldSignature("com.meltarix.portal.android.onlinestorage.preferences.autoupload.CleanAutouploadCommand.syncDatabaseHelper")
  public static void injectSyncDatabaseHelper(CleanAutouploadCommand instance,
      SyncDatabaseHelper syncDatabaseHelper) {
    instance.syncDatabaseHelper = syncDatabaseHelper;
  }

  @InjectedFieldSignature("com.meltarix.portal.android.onlinestorage.preferences.autoupload.CleanAutouploadCommand.autoUploadManager")
  public static void injectAutoUploadManager(CleanAutouploadCommand instance,
      AutoUploadManager autoUploadManager) {
    instance.autoUploadManager = autoUploadManager;
  }
}

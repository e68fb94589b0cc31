/*
 * Dagger members injector that fills the tracker and view model factory fields of
 * FolderManagementActivity from their providers. Each injectMembers call takes one value from each
 * provider, tracker first, and assigns it directly to the activity's field, so those fields must
 * be accessible from this package. The static inject methods each perform one of these assignments
 * for a given instance, and create builds an injector from the two providers.
 */
package com.meltarix.portal.ui.foldermanagement;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.ui.foldermanagement.viewmodel.FolderManagementViewModelFactory;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class FolderManagementActivity_MembersInjector implements MembersInjector<FolderManagementActivity> {
  private final Provider<Tracker> trackerProvider;
  private final Provider<FolderManagementViewModelFactory> folderManagementViewModelFactoryProvider;

  public FolderManagementActivity_MembersInjector(Provider<Tracker> trackerProvider, Provider<FolderManagementViewModelFactory> folderManagementViewModelFactoryProvider) {
    this.trackerProvider = trackerProvider;
    this.folderManagementViewModelFactoryProvider = folderManagementViewModelFactoryProvider;
  }

  public static MembersInjector<FolderManagementActivity> create(Provider<Tracker> trackerProvider, Provider<FolderManagementViewModelFactory> folderManagementViewModelFactoryProvider) {
    return new FolderManagementActivity_MembersInjector(trackerProvider, folderManagementViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(FolderManagementActivity instance) {
    // Whether get returns a new or a shared instance depends on how each provider is bound.
    injectTracker(instance, trackerProvider.get());
    injectFolderManagementViewModelFactory(instance, folderManagementViewModelFactoryProvider.get());
  }

  /**
   * The annotation records which field of the activity this method writes.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.foldermanagement.FolderManagementActivity.tracker")
  public static void injectTracker(FolderManagementActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.foldermanagement.FolderManagementActivity.folderManagementViewModelFactory")
  public static void injectFolderManagementViewModelFactory(FolderManagementActivity instance, FolderManagementViewModelFactory folderManagementViewModelFactory) {
    instance.folderManagementViewModelFactory = folderManagementViewModelFactory;
  }
}

/*
 * Dagger MembersInjector for ChooseFolderDialogFragment. On each injectMembers call it takes a
 * Tracker from the provider and writes it into the fragment's trackerHelper field through
 * injectTrackerHelper.
 */
package com.meltarix.portal.ui.dialog;

import com.meltarix.portal.android.mail.tracking.Tracker;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class ChooseFolderDialogFragment_MembersInjector implements MembersInjector<ChooseFolderDialogFragment> {
  private final Provider<Tracker> trackerHelperProvider;

  public ChooseFolderDialogFragment_MembersInjector(Provider<Tracker> trackerHelperProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
  }

  public static MembersInjector<ChooseFolderDialogFragment> create(Provider<Tracker> trackerHelperProvider) {
    return new ChooseFolderDialogFragment_MembersInjector(trackerHelperProvider);
  }

  @Override
  public void injectMembers(ChooseFolderDialogFragment instance) {
    injectTrackerHelper(instance, trackerHelperProvider.get());
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.dialog.ChooseFolderDialogFragment.trackerHelper")
  public static void injectTrackerHelper(ChooseFolderDialogFragment instance, Tracker trackerHelper) {
    // Direct assignment, so the fragment's trackerHelper field must be visible within this
    // package.
    instance.trackerHelper = trackerHelper;
  }
}

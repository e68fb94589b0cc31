/*
 * Sets the gallery activity's two injected fields, the view model factory and the tracker, from
 * their providers. injectMembers fills both, factory first, and each static inject method sets one
 * field directly. The fields are assigned by name, so they cannot be private in the activity, and
 * they stay null until injectMembers has run on that instance.
 */
package com.meltarix.portal.ui.attachment.preview;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.ui.attachment.AttachmentViewModelFactory;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class AttachmentGalleryActivity_MembersInjector implements MembersInjector<AttachmentGalleryActivity> {
  private final Provider<AttachmentViewModelFactory> viewModelFactoryProvider;
  private final Provider<Tracker> trackerHelperProvider;

  public AttachmentGalleryActivity_MembersInjector(Provider<AttachmentViewModelFactory> viewModelFactoryProvider, Provider<Tracker> trackerHelperProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.trackerHelperProvider = trackerHelperProvider;
  }

  public static MembersInjector<AttachmentGalleryActivity> create(Provider<AttachmentViewModelFactory> viewModelFactoryProvider, Provider<Tracker> trackerHelperProvider) {
    return new AttachmentGalleryActivity_MembersInjector(viewModelFactoryProvider, trackerHelperProvider);
  }

  @Override
  public void injectMembers(AttachmentGalleryActivity instance) {
    // Each call takes fresh values from both providers, so injecting the same activity twice
    // replaces both fields.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectTrackerHelper(instance, trackerHelperProvider.get());
  }

  /**
   * The annotation records the exact field this method writes; renaming the field in the activity
   * has to be reflected here.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.attachment.preview.AttachmentGalleryActivity.viewModelFactory")
  public static void injectViewModelFactory(AttachmentGalleryActivity instance, AttachmentViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.attachment.preview.AttachmentGalleryActivity.trackerHelper")
  public static void injectTrackerHelper(AttachmentGalleryActivity instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }
}

/*
 * Sets the fragment's three injected properties from providers. The constructor or create keeps
 * one provider per property. Each injectMembers call asks every provider once and assigns tracker,
 * helper and time tracker in that order. The static inject methods assign a single property
 * directly, which works because Kotlin lateinit properties expose public fields.
 */
package com.meltarix.portal.ui.permissionPlayOut;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.util.TimeTracker;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for PermissionPlayOutDialogFragment: fills its injected fields from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class PermissionPlayOutDialogFragment_MembersInjector implements MembersInjector<PermissionPlayOutDialogFragment> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<PermissionPlayOutHelper> permissionPlayOutHelperProvider;

  private final Provider<TimeTracker> timeTrackerProvider;

  // Providers are only stored here and are not called until injectMembers.
  public PermissionPlayOutDialogFragment_MembersInjector(Provider<Tracker> trackerProvider, Provider<PermissionPlayOutHelper> permissionPlayOutHelperProvider, Provider<TimeTracker> timeTrackerProvider) {
    this.trackerProvider = trackerProvider;
    this.permissionPlayOutHelperProvider = permissionPlayOutHelperProvider;
    this.timeTrackerProvider = timeTrackerProvider;
  }

  public static MembersInjector<PermissionPlayOutDialogFragment> create(Provider<Tracker> trackerProvider, Provider<PermissionPlayOutHelper> permissionPlayOutHelperProvider, Provider<TimeTracker> timeTrackerProvider) {
    return new PermissionPlayOutDialogFragment_MembersInjector(trackerProvider, permissionPlayOutHelperProvider, timeTrackerProvider);
  }

  @Override
  public void injectMembers(PermissionPlayOutDialogFragment instance) {
    // Whether each get returns a shared or a fresh instance is decided by the provider's binding,
    // not here.
    injectTracker(instance, trackerProvider.get());
    injectPermissionPlayOutHelper(instance, permissionPlayOutHelperProvider.get());
    injectTimeTracker(instance, timeTrackerProvider.get());
  }

  public static void injectTracker(PermissionPlayOutDialogFragment instance, Tracker tracker) {
    // A direct field write; a later call overwrites the earlier value.
    instance.tracker = tracker;
  }

  public static void injectPermissionPlayOutHelper(PermissionPlayOutDialogFragment instance, PermissionPlayOutHelper permissionPlayOutHelper) {
    instance.permissionPlayOutHelper = permissionPlayOutHelper;
  }

  public static void injectTimeTracker(PermissionPlayOutDialogFragment instance, TimeTracker timeTracker) {
    instance.timeTracker = timeTracker;
  }
}

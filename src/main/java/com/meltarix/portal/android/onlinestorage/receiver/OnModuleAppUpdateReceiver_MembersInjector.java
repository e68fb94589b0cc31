/*
 * Fills the four injected fields of an OnModuleAppUpdateReceiver for Dagger. The injector keeps
 * one Provider per dependency, and injectMembers asks each Provider for a value and passes it to
 * the static setter that writes the matching field. Each static setter can also be called alone
 * with a ready value, without a Provider. Nothing is cached here, so whether two injections get
 * the same object depends only on what each Provider returns. The receiver's fields are assigned
 * directly, so they must stay visible from this package.
 */
package com.meltarix.portal.android.onlinestorage.receiver;

import android.content.SharedPreferences;
import com.meltarix.portal.android.onlinestorage.announcments.PushAnnouncement;
import com.meltarix.portal.android.onlinestorage.mediabackup.CameraFolderDetector;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class OnModuleAppUpdateReceiver_MembersInjector implements MembersInjector<OnModuleAppUpdateReceiver> {
  /**
   * One Provider per injected field, held for the injector's whole life and queried again on every
   * injectMembers call rather than stored once.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<SyncDatabaseHelper> syncDatabaseHelperProvider;

  private final Provider<CameraFolderDetector> cameraFolderDetectorProvider;

  private final Provider<PushAnnouncement> pushAnnouncementProvider;

  public OnModuleAppUpdateReceiver_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SyncDatabaseHelper> syncDatabaseHelperProvider,
      Provider<CameraFolderDetector> cameraFolderDetectorProvider,
      Provider<PushAnnouncement> pushAnnouncementProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.syncDatabaseHelperProvider = syncDatabaseHelperProvider;
    this.cameraFolderDetectorProvider = cameraFolderDetectorProvider;
    this.pushAnnouncementProvider = pushAnnouncementProvider;
  }

  /**
   * Takes the same four Providers as the constructor and returns the injector typed as the
   * MembersInjector interface, so callers depend only on that interface.
   */
  public static MembersInjector<OnModuleAppUpdateReceiver> create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SyncDatabaseHelper> syncDatabaseHelperProvider,
      Provider<CameraFolderDetector> cameraFolderDetectorProvider,
      Provider<PushAnnouncement> pushAnnouncementProvider) {
    return new OnModuleAppUpdateReceiver_MembersInjector(sharedPreferencesProvider, syncDatabaseHelperProvider, cameraFolderDetectorProvider, pushAnnouncementProvider);
  }

  /**
   * The four steps do not depend on each other, but a Provider that throws stops the sequence,
   * e.g. a failing CameraFolderDetector Provider leaves that field and pushAnnouncement unset.
   */
  @Override
  public void injectMembers(OnModuleAppUpdateReceiver instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSyncDatabaseHelper(instance, syncDatabaseHelperProvider.get());
    injectCameraFolderDetector(instance, cameraFolderDetectorProvider.get());
    injectPushAnnouncement(instance, pushAnnouncementProvider.get());
  }

  /**
   * Overwrites the field without any check, so calling it after injectMembers replaces the
   * injected value.
   */
  public static void injectSharedPreferences(OnModuleAppUpdateReceiver instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectSyncDatabaseHelper(OnModuleAppUpdateReceiver instance,
      SyncDatabaseHelper syncDatabaseHelper) {
    instance.syncDatabaseHelper = syncDatabaseHelper;
  }

  public static void injectCameraFolderDetector(OnModuleAppUpdateReceiver instance,
      CameraFolderDetector cameraFolderDetector) {
    instance.cameraFolderDetector = cameraFolderDetector;
  }

  public static void injectPushAnnouncement(OnModuleAppUpdateReceiver instance,
      PushAnnouncement pushAnnouncement) {
    instance.pushAnnouncement = pushAnnouncement;
  }
}

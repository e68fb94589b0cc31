/*
 * Fills the package-private pushAnnouncement field that PushAnnouncementDialog's button handlers
 * use. Each injectMembers call takes one PushAnnouncement from the provider, whose scope decides
 * whether the dialog and other users share the same instance. The static setter only assigns the
 * field.
 */
package com.meltarix.portal.android.onlinestorage.announcments;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PushAnnouncementDialog_MembersInjector implements MembersInjector<PushAnnouncementDialog> {
  private final Provider<PushAnnouncement> pushAnnouncementProvider;

  public PushAnnouncementDialog_MembersInjector(Provider<PushAnnouncement> pushAnnouncementProvider) {
    this.pushAnnouncementProvider = pushAnnouncementProvider;
  }

  public static MembersInjector<PushAnnouncementDialog> create(
      Provider<PushAnnouncement> pushAnnouncementProvider) {
    return new PushAnnouncementDialog_MembersInjector(pushAnnouncementProvider);
  }

  @Override
  public void injectMembers(PushAnnouncementDialog instance) {
    injectPushAnnouncement(instance, pushAnnouncementProvider.get());
  }

  public static void injectPushAnnouncement(PushAnnouncementDialog instance,
      PushAnnouncement pushAnnouncement) {
    instance.pushAnnouncement = pushAnnouncement;
  }
}

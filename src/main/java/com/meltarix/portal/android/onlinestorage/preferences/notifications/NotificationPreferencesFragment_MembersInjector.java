/*
 * Sets the lateinit cloudPush field of a NotificationPreferencesFragment from its provider when
 * injectMembers runs. Until then, reading the field in onCreatePreferences would throw.
 */
package com.meltarix.portal.android.onlinestorage.preferences.notifications;

import com.meltarix.portal.android.onlinestorage.push.CloudPush;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class NotificationPreferencesFragment_MembersInjector implements MembersInjector<NotificationPreferencesFragment> {
  private final Provider<CloudPush> cloudPushProvider;

  public NotificationPreferencesFragment_MembersInjector(Provider<CloudPush> cloudPushProvider) {
    this.cloudPushProvider = cloudPushProvider;
  }

  public static MembersInjector<NotificationPreferencesFragment> create(Provider<CloudPush> cloudPushProvider) {
    return new NotificationPreferencesFragment_MembersInjector(cloudPushProvider);
  }

  @Override
  public void injectMembers(NotificationPreferencesFragment instance) {
    injectCloudPush(instance, cloudPushProvider.get());
  }

  /**
   * Static form that assigns a ready CloudPush directly, without going through a provider.
   */
  public static void injectCloudPush(NotificationPreferencesFragment instance, CloudPush cloudPush) {
    instance.cloudPush = cloudPush;
  }
}

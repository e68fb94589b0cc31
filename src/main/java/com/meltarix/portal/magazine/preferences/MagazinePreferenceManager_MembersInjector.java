/*
 * Sets the HostApi field of MagazinePreferenceManager from a provider each time injectMembers
 * runs; the static injectHostApi can also set the field directly with a ready value.
 */
package com.meltarix.portal.magazine.preferences;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for MagazinePreferenceManager: fills its injected fields from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class MagazinePreferenceManager_MembersInjector implements MembersInjector<MagazinePreferenceManager> {
  private final Provider<HostApi> hostApiProvider;

  public MagazinePreferenceManager_MembersInjector(Provider<HostApi> hostApiProvider) {
    this.hostApiProvider = hostApiProvider;
  }

  public static MembersInjector<MagazinePreferenceManager> create(Provider<HostApi> hostApiProvider) {
    return new MagazinePreferenceManager_MembersInjector(hostApiProvider);
  }

  @Override
  public void injectMembers(MagazinePreferenceManager instance) {
    // One provider call per injection, so each injected manager gets whatever the HostApi provider
    // returns at that moment.
    injectHostApi(instance, hostApiProvider.get());
  }

  public static void injectHostApi(MagazinePreferenceManager instance, HostApi hostApi) {
    // Overwrites any value the field held before.
    instance.hostApi = hostApi;
  }
}

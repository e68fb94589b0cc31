/*
 * Fills PinPreferenceFragment's trackerHelper and pinLockManager from two providers held since
 * construction, assigning the package-private fields directly.
 */
package com.meltarix.portal.ui.preferences;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.ui.pinlock.PinLockManager;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for PinPreferenceFragment: fills its injected fields from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class PinPreferenceFragment_MembersInjector implements MembersInjector<PinPreferenceFragment> {
  // Here trackerHelper is a Tracker, whereas GeneralSettingsFragment's field of the same name is a
  // MailModuleTracker.
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<PinLockManager> pinLockManagerProvider;

  public PinPreferenceFragment_MembersInjector(Provider<Tracker> trackerHelperProvider, Provider<PinLockManager> pinLockManagerProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.pinLockManagerProvider = pinLockManagerProvider;
  }

  public static MembersInjector<PinPreferenceFragment> create(Provider<Tracker> trackerHelperProvider, Provider<PinLockManager> pinLockManagerProvider) {
    return new PinPreferenceFragment_MembersInjector(trackerHelperProvider, pinLockManagerProvider);
  }

  @Override
  public void injectMembers(PinPreferenceFragment instance) {
    // Each call asks both providers again and replaces both fields; if the first provider throws,
    // pinLockManager is left unset.
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectPinLockManager(instance, pinLockManagerProvider.get());
  }

  public static void injectTrackerHelper(PinPreferenceFragment instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  // Public and static, so pinLockManager can be set alone, without a provider.
  public static void injectPinLockManager(PinPreferenceFragment instance, PinLockManager pinLockManager) {
    instance.pinLockManager = pinLockManager;
  }
}

/*
 * Fills five package-visible fields of MagazinePreferenceFragment from their providers: tracker,
 * command executor, push-account manager, Play Store availability helper and feature manager.
 * create() binds the providers once. injectMembers() fetches a value from each provider on every
 * call and hands it to the matching static setter. Those setters can also be called on their own
 * with a ready value.
 */
package com.meltarix.portal.magazine.preferences;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.push.PlayStoreAvailabilityHelper;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for MagazinePreferenceFragment: fills its injected fields from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class MagazinePreferenceFragment_MembersInjector implements MembersInjector<MagazinePreferenceFragment> {
  // Provider of the Tracker that ends up in the fragment's trackerHelper field.
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  // Yields the same MagazinePushAccountManager type that MagazinePushHandler receives, so the
  // settings screen and the push handler resolve the push account by the same rules.
  private final Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider;

  private final Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  // Only stores the providers; none is asked for a value until injectMembers() runs.
  public MagazinePreferenceFragment_MembersInjector(Provider<Tracker> trackerHelperProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider, Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider, Provider<FeatureManager> featureManagerProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.magazinePushAccountManagerProvider = magazinePushAccountManagerProvider;
    this.playStoreAvailabilityHelperProvider = playStoreAvailabilityHelperProvider;
    this.featureManagerProvider = featureManagerProvider;
  }

  // Static entry point that returns the injector typed as MembersInjector, keeping the concrete
  // class out of the caller's view.
  public static MembersInjector<MagazinePreferenceFragment> create(Provider<Tracker> trackerHelperProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider, Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider, Provider<FeatureManager> featureManagerProvider) {
    return new MagazinePreferenceFragment_MembersInjector(trackerHelperProvider, rxCommandExecutorProvider, magazinePushAccountManagerProvider, playStoreAvailabilityHelperProvider, featureManagerProvider);
  }

  @Override
  public void injectMembers(MagazinePreferenceFragment instance) {
    // Fields are set in a fixed order: tracker, executor, push-account manager, Play Store helper,
    // feature manager. Each provider is asked once per call, and that provider's scope decides
    // whether the fragment gets a shared object or a new one.
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectMagazinePushAccountManager(instance, magazinePushAccountManagerProvider.get());
    injectPlayStoreAvailabilityHelper(instance, playStoreAvailabilityHelperProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
  }

  public static void injectTrackerHelper(MagazinePreferenceFragment instance, Tracker trackerHelper) {
    // A direct assignment to a package-private field, which is why this class sits in the
    // fragment's package.
    instance.trackerHelper = trackerHelper;
  }

  public static void injectRxCommandExecutor(MagazinePreferenceFragment instance, RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  public static void injectMagazinePushAccountManager(MagazinePreferenceFragment instance, MagazinePushAccountManager magazinePushAccountManager) {
    instance.magazinePushAccountManager = magazinePushAccountManager;
  }

  public static void injectPlayStoreAvailabilityHelper(MagazinePreferenceFragment instance, PlayStoreAvailabilityHelper playStoreAvailabilityHelper) {
    instance.playStoreAvailabilityHelper = playStoreAvailabilityHelper;
  }

  public static void injectFeatureManager(MagazinePreferenceFragment instance, FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }
}

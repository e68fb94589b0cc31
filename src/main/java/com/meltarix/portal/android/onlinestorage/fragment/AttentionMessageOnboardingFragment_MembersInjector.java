/*
 * Fills the onboarding and tracker fields of an AttentionMessageOnboardingFragment from two
 * providers. The constructor and create store the providers. injectMembers asks each provider for
 * a value on every call and assigns it through the static inject methods, which can also be called
 * on their own.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import com.meltarix.portal.android.onlinestorage.advertising.onboarding.Onboarding;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class AttentionMessageOnboardingFragment_MembersInjector implements MembersInjector<AttentionMessageOnboardingFragment> {
  private final Provider<Onboarding> onboardingProvider;
  private final Provider<Tracker> trackerProvider;

  public AttentionMessageOnboardingFragment_MembersInjector(Provider<Onboarding> onboardingProvider,
      Provider<Tracker> trackerProvider) {
    this.onboardingProvider = onboardingProvider;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<AttentionMessageOnboardingFragment> create(Provider<Onboarding> onboardingProvider,
      Provider<Tracker> trackerProvider) {
    return new AttentionMessageOnboardingFragment_MembersInjector(onboardingProvider, trackerProvider);
  }

  @Override
  public void injectMembers(AttentionMessageOnboardingFragment instance) {
    // Onboarding is set before tracker, and each provider is asked once per injected fragment.
    injectOnboarding(instance, onboardingProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  /**
   * Writes the package-private field directly, so this class must stay in the fragment's package.
   */
  public static void injectOnboarding(AttentionMessageOnboardingFragment instance, Onboarding onboarding) {
    instance.onboarding = onboarding;
  }

  public static void injectTracker(AttentionMessageOnboardingFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}

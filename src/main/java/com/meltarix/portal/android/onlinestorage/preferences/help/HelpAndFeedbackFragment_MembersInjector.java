/*
 * Sets the five injected fields of a HelpAndFeedbackFragment, including the internal
 * feedbackMailComposer, from providers. injectMembers asks each provider for a value at call time,
 * in alphabetical field order. The static inject methods set one field from a ready value.
 */
package com.meltarix.portal.android.onlinestorage.preferences.help;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.preferences.feedback.FeedbackMailComposer;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class HelpAndFeedbackFragment_MembersInjector implements MembersInjector<HelpAndFeedbackFragment> {
  /**
   * Each provider is asked again on every injectMembers call, so a second injection may hand the
   * fragment different objects unless the bindings are scoped.
   */
  private final Provider<CustomTabsLauncher> customTabsLauncherProvider;
  private final Provider<FaqConfig> faqConfigProvider;
  private final Provider<FeedbackMailComposer> feedbackMailComposerProvider;
  private final Provider<HostApi> hostApiProvider;
  private final Provider<Tracker> trackerProvider;

  public HelpAndFeedbackFragment_MembersInjector(Provider<CustomTabsLauncher> customTabsLauncherProvider,
      Provider<FaqConfig> faqConfigProvider,
      Provider<FeedbackMailComposer> feedbackMailComposerProvider,
      Provider<HostApi> hostApiProvider,
      Provider<Tracker> trackerProvider) {
    this.customTabsLauncherProvider = customTabsLauncherProvider;
    this.faqConfigProvider = faqConfigProvider;
    this.feedbackMailComposerProvider = feedbackMailComposerProvider;
    this.hostApiProvider = hostApiProvider;
    this.trackerProvider = trackerProvider;
  }

  /**
   * Returns the MembersInjector interface, so callers need not depend on this class.
   */
  public static MembersInjector<HelpAndFeedbackFragment> create(Provider<CustomTabsLauncher> customTabsLauncherProvider,
      Provider<FaqConfig> faqConfigProvider,
      Provider<FeedbackMailComposer> feedbackMailComposerProvider,
      Provider<HostApi> hostApiProvider,
      Provider<Tracker> trackerProvider) {
    return new HelpAndFeedbackFragment_MembersInjector(customTabsLauncherProvider, faqConfigProvider, feedbackMailComposerProvider, hostApiProvider, trackerProvider);
  }

  @Override
  public void injectMembers(HelpAndFeedbackFragment instance) {
    // Order matters only on failure. If a provider throws, the fields before it are set and the
    // rest stay uninitialized lateinit properties. Reading one of those in the fragment throws
    // UninitializedPropertyAccessException.
    injectCustomTabsLauncher(instance, customTabsLauncherProvider.get());
    injectFaqConfig(instance, faqConfigProvider.get());
    injectFeedbackMailComposer(instance, feedbackMailComposerProvider.get());
    injectHostApi(instance, hostApiProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  public static void injectCustomTabsLauncher(HelpAndFeedbackFragment instance, CustomTabsLauncher customTabsLauncher) {
    instance.customTabsLauncher = customTabsLauncher;
  }

  /**
   * The FAQ address itself is not copied here. The fragment reads it from this FaqConfig at each
   * click, so a later store is still seen.
   */
  public static void injectFaqConfig(HelpAndFeedbackFragment instance, FaqConfig faqConfig) {
    instance.faqConfig = faqConfig;
  }

  public static void injectFeedbackMailComposer(HelpAndFeedbackFragment instance, FeedbackMailComposer feedbackMailComposer) {
    instance.feedbackMailComposer = feedbackMailComposer;
  }

  public static void injectHostApi(HelpAndFeedbackFragment instance, HostApi hostApi) {
    instance.hostApi = hostApi;
  }

  /**
   * Like the other static methods, it replaces the field even if injection already ran.
   */
  public static void injectTracker(HelpAndFeedbackFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}

/*
 * Fills the three injected fields of a HelpAndFeedbackActivity from providers. injectMembers calls
 * the static per-field setters, which can also be used on their own. Each injection draws a fresh
 * get() from every provider.
 */
package com.meltarix.portal.helpandfeedback.ui;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.featuretoggle.FeatureManager;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for HelpAndFeedbackActivity: fills its injected fields from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class HelpAndFeedbackActivity_MembersInjector implements MembersInjector<HelpAndFeedbackActivity> {
  // One provider per injected field.
  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<HelpAndFeedbackViewModelFactory> helpAndFeedbackViewModelFactoryProvider;

  public HelpAndFeedbackActivity_MembersInjector(Provider<FeatureManager> featureManagerProvider, Provider<Tracker> trackerProvider, Provider<HelpAndFeedbackViewModelFactory> helpAndFeedbackViewModelFactoryProvider) {
    this.featureManagerProvider = featureManagerProvider;
    this.trackerProvider = trackerProvider;
    this.helpAndFeedbackViewModelFactoryProvider = helpAndFeedbackViewModelFactoryProvider;
  }

  public static MembersInjector<HelpAndFeedbackActivity> create(Provider<FeatureManager> featureManagerProvider, Provider<Tracker> trackerProvider, Provider<HelpAndFeedbackViewModelFactory> helpAndFeedbackViewModelFactoryProvider) {
    return new HelpAndFeedbackActivity_MembersInjector(featureManagerProvider, trackerProvider, helpAndFeedbackViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(HelpAndFeedbackActivity instance) {
    // Fields are set in a fixed order: feature manager, tracker, then view model factory.
    injectFeatureManager(instance, featureManagerProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectHelpAndFeedbackViewModelFactory(instance, helpAndFeedbackViewModelFactoryProvider.get());
  }

  public static void injectFeatureManager(HelpAndFeedbackActivity instance, FeatureManager featureManager) {
    // Assigned directly, so the activity field must be visible from this package.
    instance.featureManager = featureManager;
  }

  public static void injectTracker(HelpAndFeedbackActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectHelpAndFeedbackViewModelFactory(HelpAndFeedbackActivity instance, HelpAndFeedbackViewModelFactory helpAndFeedbackViewModelFactory) {
    instance.helpAndFeedbackViewModelFactory = helpAndFeedbackViewModelFactory;
  }
}

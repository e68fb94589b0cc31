/*
 * Fills DebugSettingsFragment's three package-private fields from providers kept since
 * construction. The constructor and create take the providers in the same order, and injectMembers
 * asks each provider once per call.
 */
package com.meltarix.portal.ui.preferences;

import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.ui.compose.FeedbackBuilder;
import com.meltarix.portal.util.ComposeToggle;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for DebugSettingsFragment: fills its injected fields from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DebugSettingsFragment_MembersInjector implements MembersInjector<DebugSettingsFragment> {
  private final Provider<ComposeToggle> composeToggleProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<FeedbackBuilder> mailFeedbackBuilderProvider;

  // All three provider types differ, so arguments passed in the wrong order fail to compile.
  public DebugSettingsFragment_MembersInjector(Provider<ComposeToggle> composeToggleProvider, Provider<FeatureManager> featureManagerProvider, Provider<FeedbackBuilder> mailFeedbackBuilderProvider) {
    this.composeToggleProvider = composeToggleProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.mailFeedbackBuilderProvider = mailFeedbackBuilderProvider;
  }

  public static MembersInjector<DebugSettingsFragment> create(Provider<ComposeToggle> composeToggleProvider, Provider<FeatureManager> featureManagerProvider, Provider<FeedbackBuilder> mailFeedbackBuilderProvider) {
    return new DebugSettingsFragment_MembersInjector(composeToggleProvider, featureManagerProvider, mailFeedbackBuilderProvider);
  }

  @Override
  public void injectMembers(DebugSettingsFragment instance) {
    // The order is composeToggle, featureManager, mailFeedbackBuilder. The fields do not depend on
    // each other, so the order only decides which provider runs first, and a provider that throws
    // leaves the later fields unset.
    injectComposeToggle(instance, composeToggleProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
    injectMailFeedbackBuilder(instance, mailFeedbackBuilderProvider.get());
  }

  // Public and static, so any one of the three fields can be set alone, without providers.
  public static void injectComposeToggle(DebugSettingsFragment instance, ComposeToggle composeToggle) {
    instance.composeToggle = composeToggle;
  }

  public static void injectFeatureManager(DebugSettingsFragment instance, FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }

  public static void injectMailFeedbackBuilder(DebugSettingsFragment instance, FeedbackBuilder mailFeedbackBuilder) {
    instance.mailFeedbackBuilder = mailFeedbackBuilder;
  }
}

/*
 * Fills the feature manager field of a NewsletterSmartViewFragment from a provider. injectMembers
 * asks the provider for a value on each call and hands it to the static injectFeatureManager.
 * Other code can also call injectFeatureManager to set the field directly, and create is a static
 * shortcut for the constructor.
 */
package com.meltarix.portal.smartinbox.newsletter;

import com.meltarix.portal.featuretoggle.FeatureManager;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for NewsletterSmartViewFragment: fills its injected fields from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class NewsletterSmartViewFragment_MembersInjector implements MembersInjector<NewsletterSmartViewFragment> {
  private final Provider<FeatureManager> featureManagerProvider;

  public NewsletterSmartViewFragment_MembersInjector(Provider<FeatureManager> featureManagerProvider) {
    this.featureManagerProvider = featureManagerProvider;
  }

  public static MembersInjector<NewsletterSmartViewFragment> create(Provider<FeatureManager> featureManagerProvider) {
    return new NewsletterSmartViewFragment_MembersInjector(featureManagerProvider);
  }

  @Override
  public void injectMembers(NewsletterSmartViewFragment instance) {
    // One get() per injected instance; whether fragments share a FeatureManager depends on the
    // provider's scope.
    injectFeatureManager(instance, featureManagerProvider.get());
  }

  public static void injectFeatureManager(NewsletterSmartViewFragment instance, FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }
}

/*
 * Builds SmartInboxSettingsAccountFilter objects from four stored providers: Application,
 * Preferences, FeatureManager and SmartInboxAccountBrandMatcher. create() only wraps the
 * providers. get() resolves all four at call time and hands them to newInstance(), which calls the
 * filter's constructor with values the caller already holds.
 */
package com.meltarix.portal.ui.smartinbox;

import android.app.Application;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.featuretoggle.FeatureManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger factory for SmartInboxSettingsAccountFilter: every get() builds a new instance from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class SmartInboxSettingsAccountFilter_Factory implements Factory<SmartInboxSettingsAccountFilter> {
  // There is one provider per constructor parameter, kept in constructor order.
  private final Provider<Application> applicationProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<SmartInboxAccountBrandMatcher> smartInboxAccountBrandMatcherProvider;

  public SmartInboxSettingsAccountFilter_Factory(Provider<Application> applicationProvider, Provider<Preferences> preferencesProvider, Provider<FeatureManager> featureManagerProvider, Provider<SmartInboxAccountBrandMatcher> smartInboxAccountBrandMatcherProvider) {
    this.applicationProvider = applicationProvider;
    this.preferencesProvider = preferencesProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.smartInboxAccountBrandMatcherProvider = smartInboxAccountBrandMatcherProvider;
  }

  @Override
  public SmartInboxSettingsAccountFilter get() {
    // Each get() resolves every provider again and returns a new filter, so filters share
    // dependencies only as far as the providers hand out shared objects.
    return newInstance(applicationProvider.get(), preferencesProvider.get(), featureManagerProvider.get(), smartInboxAccountBrandMatcherProvider.get());
  }

  public static SmartInboxSettingsAccountFilter_Factory create(Provider<Application> applicationProvider, Provider<Preferences> preferencesProvider, Provider<FeatureManager> featureManagerProvider, Provider<SmartInboxAccountBrandMatcher> smartInboxAccountBrandMatcherProvider) {
    return new SmartInboxSettingsAccountFilter_Factory(applicationProvider, preferencesProvider, featureManagerProvider, smartInboxAccountBrandMatcherProvider);
  }

  // Parameter order mirrors the filter's constructor: application, preferences, featureManager,
  // smartInboxAccountBrandMatcher.
  public static SmartInboxSettingsAccountFilter newInstance(Application application, Preferences preferences, FeatureManager featureManager, SmartInboxAccountBrandMatcher smartInboxAccountBrandMatcher) {
    return new SmartInboxSettingsAccountFilter(application, preferences, featureManager, smartInboxAccountBrandMatcher);
  }
}

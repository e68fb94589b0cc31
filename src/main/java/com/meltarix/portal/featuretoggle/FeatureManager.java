/*
 * Looks features up through FeatureProvider, but only for values in the enabled list; anything
 * else counts as off. The overload that takes an account id resolves the account through the
 * application component's preferences and then applies the same checks.
 */
package com.meltarix.portal.featuretoggle;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.featuretoggle.features.FeatureProvider;
import com.meltarix.portal.injection.ComponentProvider;

import java.util.List;

/**
 * Answers whether a feature is on: only features listed as enabled count; a feature is on when
 * its config or its override says so, and activated for an account when it is also available
 * for that account.
 */
public class FeatureManager {
    private final List<FeatureEnum> enabledFeatures;
    private final FeatureProvider featureProvider;

    public FeatureManager(List<FeatureEnum> enabledFeatures, FeatureProvider featureProvider) {
        this.enabledFeatures = enabledFeatures;
        this.featureProvider = featureProvider;
    }

    public boolean isFeatureEnabled(FeatureEnum featureEnum) {
        Feature feature = getFeature(featureEnum);
        // An override wins even when the config says no. A feature missing from the enabled list
        // is off whatever its own methods return.
        return feature != null && (feature.isEnabledByOverride() || feature.isEnabledByConfig());
    }

    public boolean isFeatureEnabledByConfig(FeatureEnum featureEnum) {
        Feature feature = getFeature(featureEnum);
        return feature != null && feature.isEnabledByConfig();
    }

    public boolean isFeatureActivatedForAccount(Account account, FeatureEnum featureEnum) {
        // A null account gives false before any lookup. The feature is fetched a second time here,
        // after isFeatureEnabled has found it non-null.
        return account != null && isFeatureEnabled(featureEnum) && getFeature(featureEnum).isAvailableForAccount(account);
    }

    public boolean isFeatureActivatedForAccount(long accountId, FeatureEnum featureEnum) {
        return isFeatureActivatedForAccount(
                ComponentProvider.getApplicationComponent().getPreferences().getAccount(accountId), featureEnum);
    }

    private Feature getFeature(FeatureEnum featureEnum) {
        return enabledFeatures.contains(featureEnum) ? featureProvider.get(featureEnum) : null;
    }
}

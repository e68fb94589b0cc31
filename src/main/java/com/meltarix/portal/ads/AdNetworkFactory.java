/*
 * Maps a configuration's network name to an AdNetwork and hands its targeting provider only to
 * AditionNetwork.
 */
package com.meltarix.portal.ads;

import com.meltarix.portal.ads.network.adition.AditionNetwork;
import com.meltarix.portal.ads.network.doubleclick.DoubleclickNetwork;

/** Picks the network that serves an ad configuration (Adition unless DoubleClick is named). */
public class AdNetworkFactory {

    public static final String NETWORK_DOUBLECLICK = "doubleclick";

    private final AditionTargetingProvider aditionTargetingProvider;

    public AdNetworkFactory(AditionTargetingProvider aditionTargetingProvider) {
        this.aditionTargetingProvider = aditionTargetingProvider;
    }

    public AdNetwork create(AdConfiguration configuration) {
        // Calling equalsIgnoreCase on the constant means a null name does not throw. "DoubleClick"
        // matches, while null, "adition" or any other name gets AditionNetwork.
        if (NETWORK_DOUBLECLICK.equalsIgnoreCase(configuration.getNetwork())) {
            return new DoubleclickNetwork();
        }
        return new AditionNetwork(aditionTargetingProvider);
    }
}

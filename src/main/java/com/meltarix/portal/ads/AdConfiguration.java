/*
 * Pairs an ad slot with the network name that AdNetworkFactory later compares, ignoring case, to
 * choose the network object.
 */
package com.meltarix.portal.ads;

/** An ad to request: the slot and the ad network ("adition" or "doubleclick") serving it. */
public class AdConfiguration {

    private final AdPlacement adPlacement;
    private final String network;

    public AdConfiguration(AdPlacement adPlacement, String network) {
        this.adPlacement = adPlacement;
        this.network = network;
    }

    public AdPlacement getAdPlacement() {
        return adPlacement;
    }

    public String getNetwork() {
        return network;
    }
}

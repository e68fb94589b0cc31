/*
 * Decides for each location whether its ad slot is on. It uses static ConfigHandler switches, the
 * configuration block's inbox ad timeout and the ad-free check.
 */
package com.meltarix.portal.ads;

import com.meltarix.portal.manager.AdvertisementConfigBlock;
import com.meltarix.portal.manager.ConfigHandler;

/**
 * Gives the ad slot of a screen. The lock screen carries a banner while interstitials are on;
 * the mail list slots follow the inbox ad switch of the configuration.
 */
public class AdPlacementProvider {

    private final AdvertisementConfigBlock advertisementConfigBlock;

    public AdPlacementProvider(AdvertisementConfigBlock advertisementConfigBlock) {
        this.advertisementConfigBlock = advertisementConfigBlock;
    }

    public AdPlacement getAdPlacement(AdPlacementLocation location) {
        // A mail list slot also needs an inbox ad timeout above zero, so with inbox ads on but a
        // timeout of 0 the inbox slot stays off. Ad-free customers get every slot off, the lock
        // screen included.
        boolean enabled = location == AdPlacementLocation.LOCKSCREEN
                ? ConfigHandler.isInterstitialEnabled()
                : ConfigHandler.isInboxAdEnabled() && advertisementConfigBlock.getInboxAdTimeout() > 0;
        return new AdPlacement(location, enabled && !AdController.isAdfree());
    }
}

/*
 * Immutable pair of ad placement and inbox ad permission for one folder view. Both are set once in
 * the constructor and only read afterwards.
 */
package com.meltarix.portal.ui.maillist.viewmodel;

import com.meltarix.portal.ads.AdPlacementLocation;

/**
 * Where ads of the shown folder are placed and whether inbox ads may appear in it.
 */
public class MailListAdConfiguration {
    private final AdPlacementLocation adPlacementLocation;
    private final boolean allowInboxAd;

    public MailListAdConfiguration(final AdPlacementLocation adPlacementLocation, final boolean allowInboxAd) {
        this.adPlacementLocation = adPlacementLocation;
        this.allowInboxAd = allowInboxAd;
    }

    public AdPlacementLocation getAdPlacementLocation() {
        return adPlacementLocation;
    }

    /**
     * Returns the allowInboxAd constructor argument unchanged.
     */
    public boolean isInboxAdAllowed() {
        return allowInboxAd;
    }
}

/*
 * Immutable value made of a placement location plus an on-off flag. The section comes from the
 * location, so it always matches the location's enum constant.
 */
package com.meltarix.portal.ads;

/** One ad slot: where it is, its ad section and whether the configuration switches it on. */
public class AdPlacement {

    private final AdPlacementLocation location;
    private final boolean enabled;

    public AdPlacement(AdPlacementLocation location, boolean enabled) {
        this.location = location;
        this.enabled = enabled;
    }

    public AdPlacementLocation getLocation() {
        return location;
    }

    public String getSection() {
        return location.getSection();
    }

    public boolean isEnabled() {
        return enabled;
    }
}

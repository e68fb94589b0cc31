/*
 * Jackson bean with a single property filled through its setter; unknown reply fields are ignored,
 * and toString prints the raw value, so an absent layer reads as null.
 */
package com.meltarix.portal.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** Name of the consent layer that has to be shown next, or null for none. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NextForcedLayerResponse {
    private String nextShowLayer;

    public String getNextShowLayer() {
        return nextShowLayer;
    }

    public void setNextShowLayer(String nextShowLayer) {
        this.nextShowLayer = nextShowLayer;
    }

    @Override
    public String toString() {
        return "NextForcedLayerResponse{nextShowLayer=" + nextShowLayer + "}";
    }
}

/*
 * Holds the array of shares that Jackson reads from the "share" key, and compares two holders by
 * the contents of that array.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

/**
 * The "ui:share" part of a response: the shares of the resource, usually one.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseShare {

    @JsonProperty("share")
    public ResponseShareDetail[] share;

    /**
     * Equality and the hash both go element by element through Arrays, so two holders with equal
     * shares in the same order match, and two null arrays match too.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ResponseShare && Arrays.equals(share, ((ResponseShare) o).share);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(share);
    }
}

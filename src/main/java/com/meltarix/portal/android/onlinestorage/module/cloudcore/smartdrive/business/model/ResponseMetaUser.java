/*
 * Jackson binds the two fields and skips unknown keys; equals and hashCode both use them, so equal
 * objects hash alike.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * The "ui:meta:user" part: user-set meta data, such as the capture time of a photo.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseMetaUser {

    /**
     * A boxed Long, so an absent capture time stays null rather than 0.
     */
    @JsonProperty("creationTimeGMT")
    public Long creationTimeGMT;

    @JsonProperty("created")
    public String created;

    @Override
    public boolean equals(Object o) {
        return o instanceof ResponseMetaUser && Objects.equals(creationTimeGMT, ((ResponseMetaUser) o).creationTimeGMT)
                && Objects.equals(created, ((ResponseMetaUser) o).created);
    }

    @Override
    public int hashCode() {
        return Objects.hash(creationTimeGMT, created);
    }
}

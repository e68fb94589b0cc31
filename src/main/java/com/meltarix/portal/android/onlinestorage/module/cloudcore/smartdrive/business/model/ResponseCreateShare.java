/*
 * Jackson fills the status and the created share and skips unknown keys; toString prints both.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One entry of the create-share answer, keyed by guest: its status and the share created.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseCreateShare {

    /**
     * A primitive int, so an entry without a status reads as 0.
     */
    @JsonProperty("status")
    public int status;

    @JsonProperty("entity")
    public ResponseShareDetail entity;

    public int getStatus() {
        return status;
    }

    public ResponseShareDetail getEntity() {
        return entity;
    }

    @Override
    public String toString() {
        // The entity part prints through ResponseShareDetail's own toString.
        return "ResponseCreateShare{status=" + status + ", entity=" + entity + '}';
    }
}

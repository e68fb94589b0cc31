/*
 * Jackson target for the upload-by-URI answer, holding the new resource's address and the status
 * text; any other keys are skipped.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer to an upload by URI: the resource the server created from the posted address.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseUriInfo {

    @JsonProperty("resourceURI")
    public String resourceUri;

    @JsonProperty("status")
    public String status;

    /**
     * Prints both fields, showing "null" for one the answer did not carry.
     */
    @Override
    public String toString() {
        return "ResponseUriInfo{resourceURI=" + resourceUri + ", status=" + status + '}';
    }
}

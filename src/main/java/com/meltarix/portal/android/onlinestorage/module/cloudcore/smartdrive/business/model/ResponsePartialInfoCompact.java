/*
 * Jackson binds the status, the resource state, the ui:link part and the headers of each part,
 * skipping unknown keys.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One part of a multi-resource answer (create, move, copy, rename, delete): the HTTP status for
 * that resource and, on success, its new "ui:fs" state.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponsePartialInfoCompact {

    /**
     * A primitive int, so a part without a status reads as 0 and counts as failed.
     */
    @JsonProperty("status")
    public int status;

    @JsonProperty("ui:fs")
    public ResponseResourceInfo info;

    @JsonProperty("ui:link")
    public ResponseMetaInfo meta;

    /** The HTTP headers of the part, e.g. the Location of a created resource. */
    @JsonProperty("headers")
    public Headers headers;

    public Headers getHeaders() {
        return headers;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSuccessful() {
        // Any 2xx counts: 201 gives true, while 304 and 404 give false.
        return status >= 200 && status < 300;
    }

    @Override
    public String toString() {
        // Only status and info are printed; meta and headers are left out.
        return "ResponsePartialInfoCompact{status=" + status + ", info=" + info + '}';
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Headers {

        /**
         * Only Location is read from the part's headers; other headers are dropped, and an absent
         * Location leaves null.
         */
        @JsonProperty("Location")
        public String location;

        public String getLocation() {
            return location;
        }
    }
}

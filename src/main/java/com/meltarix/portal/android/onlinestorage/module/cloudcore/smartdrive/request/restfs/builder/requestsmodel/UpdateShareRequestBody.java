/*
 * Partial update whose null fields Jackson omits, so only settings that were set are serialized;
 * every field is boxed for that reason.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.requestsmodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Changed settings of a share; the server echoes the stored state in the same form.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdateShareRequestBody {

    @JsonProperty("writable")
    public Boolean writable;

    @JsonProperty("notificationsEnabled")
    public Boolean notificationsEnabled;

    @JsonProperty("pin")
    public String pin;

    @JsonProperty("expirationMillis")
    public Long expirationMillis;

    /**
     * Needed, together with the public mutable fields, so Jackson can read a response into this
     * class; unknown response keys are ignored.
     */
    public UpdateShareRequestBody() {
    }

    public UpdateShareRequestBody(Boolean writable, Boolean notificationsEnabled, String pin, Long expirationMillis) {
        this.writable = writable;
        this.notificationsEnabled = notificationsEnabled;
        this.pin = pin;
        this.expirationMillis = expirationMillis;
    }
}

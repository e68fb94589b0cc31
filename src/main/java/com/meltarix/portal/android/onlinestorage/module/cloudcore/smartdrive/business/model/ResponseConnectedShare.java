/*
 * Jackson fills the public fields and skips unknown keys; the first four keys match
 * ConnectedShare's, and this form adds creationMillis.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A connected share as the server lists it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseConnectedShare {

    @JsonProperty("connectedShareURI")
    public String id;

    @JsonProperty("shareURI")
    public String shareUri;

    @JsonProperty("name")
    public String name;

    @JsonProperty("pin")
    public String pin;

    /**
     * A primitive long, so an absent creation time reads as 0.
     */
    @JsonProperty("creationMillis")
    public long creationMillis;

    public String getId() {
        return id;
    }

    public String getShareUri() {
        return shareUri;
    }

    public String getName() {
        return name;
    }

    public String getPin() {
        return pin;
    }
}

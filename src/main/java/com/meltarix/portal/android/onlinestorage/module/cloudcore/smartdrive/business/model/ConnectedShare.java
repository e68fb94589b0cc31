/*
 * Holds one connected share as sent to the server, with immutable fields set once by the
 * constructor; NON_NULL leaves null fields out of the JSON, so an entry without an id sends no
 * connectedShareURI.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Someone else's share the user keeps in their cloud: the share's address, a name for it and the
 * pin it needs. The id is the server's id of this entry (null before it is created).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ConnectedShare {

    /**
     * Serialised under the server key connectedShareURI, the same key ResponseConnectedShare
     * reads.
     */
    @JsonProperty("connectedShareURI")
    public final String id;

    @JsonProperty("shareURI")
    public final String shareUri;

    @JsonProperty("name")
    public final String name;

    @JsonProperty("pin")
    public final String pin;

    public ConnectedShare(String id, String shareUri, String name, String pin) {
        this.id = id;
        this.shareUri = shareUri;
        this.name = name;
        this.pin = pin;
    }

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

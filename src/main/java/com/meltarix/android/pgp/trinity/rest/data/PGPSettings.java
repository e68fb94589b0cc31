/*
 * Jackson maps the settings JSON onto two flags by their JSON names. A flag missing from the JSON
 * stays false, and unknown fields are ignored so new server fields do not fail parsing.
 */
package com.meltarix.android.pgp.trinity.rest.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * PGP settings of an account on the PGP service.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PGPSettings {

    @JsonProperty("keyringSyncActive")
    private boolean keyringSyncActive;

    @JsonProperty("privateKeySafeActive")
    private boolean privateKeySafeActive;

    /**
     * The keyring of the account is kept on the server and synced to the phone.
     */
    public boolean isKeyringSyncActive() {
        return keyringSyncActive;
    }

    /**
     * The private key is kept on the server and can be fetched for the phone with a code.
     */
    public boolean isPrivateKeySafeActive() {
        return privateKeySafeActive;
    }
}

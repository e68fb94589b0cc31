/*
 * Jackson target for the consent map; it stays null when the JSON has no consents key, and a JSON
 * null value yields a null Boolean.
 */
package com.meltarix.portal.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

/** The user's tracking consents by name (TRACO). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TracoResponse {
    private Map<String, Boolean> consents;

    public Map<String, Boolean> getConsents() {
        return consents;
    }

    public void setConsents(Map<String, Boolean> consents) {
        this.consents = consents;
    }
}

/*
 * Jackson bean filled through its setters, ignoring unknown properties. A reply without
 * showReminder leaves it false, and one without state leaves state null.
 */
package com.meltarix.portal.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** The user's Post-Avise state and whether a reminder is due. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PostAviseUserStateResponse {
    private String state;
    private boolean showReminder;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean getShowReminder() {
        return showReminder;
    }

    public void setShowReminder(boolean showReminder) {
        this.showReminder = showReminder;
    }
}

/*
 * Request body whose four fields are written as JSON under the names given in @JsonProperty;
 * instances can't change once built.
 */
package com.meltarix.portal.magazine.push;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Registration of this device at the news push service.
 */
public class NewsPushRegistrationBody {
    @JsonProperty("pushToken")
    private final String pushToken;

    @JsonProperty("appInstallId")
    private final String appInstallId;

    @JsonProperty("subscriptionType")
    private final String subscriptionType;

    /**
     * Always "android"; the annotation makes Jackson write this field even though it has no
     * getter.
     */
    @JsonProperty("platform")
    private final String platform = "android";

    /**
     * subscriptionType arrives already as a string, so turning the enum into text is the caller's
     * job.
     */
    public NewsPushRegistrationBody(String pushToken, String appInstallId, String subscriptionType) {
        this.pushToken = pushToken;
        this.appInstallId = appInstallId;
        this.subscriptionType = subscriptionType;
    }

    public String getPushToken() {
        return pushToken;
    }

    public String getAppInstallId() {
        return appInstallId;
    }

    public String getSubscriptionType() {
        return subscriptionType;
    }
}

/*
 * Jackson target for one share. Scalar fields come straight from their JSON keys, the nested
 * resource becomes a ResponseInfo, and guest rights become a ResourcePermission. Equality and hash
 * use only the link, the resource, the write flag, the PIN flag and the expiry.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * One share as the server describes it, both inside "ui:share" and in the share listing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseShareDetail {

    @JsonProperty("shareURI")
    public String shareURI;

    @JsonProperty("resourceURI")
    public String resourceURI;

    @JsonProperty("writable")
    public boolean writable;

    /**
     * Starts true, so an answer without this key keeps notifications on; only an explicit false
     * turns them off.
     */
    @JsonProperty("notificationsEnabled")
    public boolean notificationsEnabled = true;

    @JsonProperty("hasPin")
    public boolean hasPin;

    @JsonProperty("pin")
    public String pin;

    /**
     * Boxed, so an answer without this key leaves it null rather than 0.
     */
    @JsonProperty("expirationMillis")
    public Long expirationMillis;

    @JsonProperty("resource")
    public ResponseInfo responseInfo;

    /** What a guest of the share may do, in the answers of the guest API. */
    @JsonProperty("resourcePermission")
    public ResourcePermission resourcePermission = new ResourcePermission();

    /**
     * The outer field is created eagerly, so resourcePermission.writable reads false instead of
     * failing when the answer lacks the key; unknown keys inside it are skipped.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ResourcePermission {
        @JsonProperty("writable")
        public boolean writable;
    }

    public String getShareURI() {
        return shareURI;
    }

    public void setShareURI(String shareURI) {
        this.shareURI = shareURI;
    }

    public String getResourceURI() {
        return resourceURI;
    }

    public void setResourceURI(String resourceURI) {
        this.resourceURI = resourceURI;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /**
     * Ignores notificationsEnabled, pin, responseInfo and resourcePermission, so two details that
     * differ only there are equal; hashCode hashes the same five fields, which keeps the two
     * consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ResponseShareDetail)) {
            return false;
        }
        ResponseShareDetail that = (ResponseShareDetail) o;
        return writable == that.writable && hasPin == that.hasPin && Objects.equals(shareURI, that.shareURI)
                && Objects.equals(resourceURI, that.resourceURI) && Objects.equals(expirationMillis, that.expirationMillis);
    }

    @Override
    public int hashCode() {
        return Objects.hash(shareURI, resourceURI, writable, hasPin, expirationMillis);
    }
}

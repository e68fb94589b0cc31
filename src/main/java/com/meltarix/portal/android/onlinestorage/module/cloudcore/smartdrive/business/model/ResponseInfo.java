/*
 * Groups the sections of a resource response, each bound by Jackson to one "ui:" key, and answers
 * quick structural questions about them. hasChildren, hasParent and isShared treat a missing
 * section, a missing collection and an empty one alike, and return false instead of throwing.
 * equals, hashCode and toString are all built from the same seven sections.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ResponseInfo {

    @JsonProperty(value = "ui:fs")
    public ResponseResourceInfo info;

    @JsonProperty(value = "ui:share")
    public ResponseShare share;

    @JsonProperty(value = "ui:link")
    public ResponseMetaInfo meta;

    @JsonProperty(value = "ui:meta:exif")
    public Map<String, String> exifData;

    @JsonProperty(value = "ui:meta:document")
    public Map<String, String> documentedData;

    @JsonProperty(value = "ui:meta:resource")
    public Map<String, String> metaResource;

    @JsonProperty(value = "ui:meta:user")
    public ResponseMetaUser metaUser;

    @JsonProperty(value = "ui:photoalbum")
    public Map<String, String> description;

    public boolean hasChildren() {
        // Short-circuit order matters: info is checked before its children, and children before
        // its size, so a null at any level yields false.
        return info != null && info.children != null && info.children.size() > 0;
    }

    public boolean hasParent() {
        return info != null && info.parents != null && info.parents.size() > 0;
    }

    public boolean isShared() {
        boolean status = false;
        // share.share is an array, so length is used instead of size; a present but empty array
        // still counts as not shared.
        if (share != null && share.share != null && share.share.length > 0) {
            status = true;
        }
        return status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ResponseInfo that = (ResponseInfo) o;
        return Objects.equals(info, that.info) &&
                Objects.equals(share, that.share) &&
                Objects.equals(meta, that.meta) &&
                Objects.equals(exifData, that.exifData) &&
                Objects.equals(documentedData, that.documentedData) &&
                Objects.equals(metaResource, that.metaResource) &&
                Objects.equals(metaUser, that.metaUser);
    }

    @Override
    public int hashCode() {
        // Combines the fields with the usual 31 multiplier and uses 0 for a null section, which
        // keeps it consistent with equals over the same fields.
        int result = (info != null ? info.hashCode() : 0);
        result = 31 * result + (share != null ? share.hashCode() : 0);
        result = 31 * result + (meta != null ? meta.hashCode() : 0);
        result = 31 * result + (exifData != null ? exifData.hashCode() : 0);
        result = 31 * result + (documentedData != null ? documentedData.hashCode() : 0);
        result = 31 * result + (metaResource != null ? metaResource.hashCode() : 0);
        result = 31 * result + (metaUser != null ? metaUser.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists the same seven sections that equals uses; each nested value prints through its own
        // toString.
        return "ResponseInfo{" +
                "info=" + info +
                ", share=" + share +
                ", meta=" + meta +
                ", exifData=" + exifData +
                ", documentedData=" + documentedData +
                ", metaResource=" + metaResource +
                ", metaUser=" + metaUser +
                '}';
    }
}

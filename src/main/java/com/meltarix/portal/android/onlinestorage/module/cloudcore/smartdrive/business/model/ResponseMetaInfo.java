/*
 * Carries the download, upload and thumbnail URIs of a resource. Jackson maps them from JSON and
 * ignores unknown keys, and MicroOrm can map them from database rows through column annotations of
 * the same names. Two instances are equal when all three URIs match, nulls included.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import org.chalup.microorm.annotations.Column;

/**
 * The "ui:link" part of a response.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseMetaInfo {

    @JsonProperty(value = "downloadURI")
    @Column(value = "downloadURI")
    public String downloadURI;

    @JsonProperty(value = "uploadURI")
    @Column(value = "uploadURI")
    public String uploadURI;

    @JsonProperty(value = "thumbnailURI")
    @Column(value = "thumbnailURI")
    public String thumbnailURI;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ResponseMetaInfo that = (ResponseMetaInfo) o;
        return Objects.equals(downloadURI, that.downloadURI) &&
                Objects.equals(uploadURI, that.uploadURI) &&
                Objects.equals(thumbnailURI, that.thumbnailURI);
    }

    @Override
    public int hashCode() {
        // A null URI contributes 0, and each step multiplies by 31, following the three-way
        // comparison in equals.
        int result = (downloadURI != null ? downloadURI.hashCode() : 0);
        result = 31 * result + (uploadURI != null ? uploadURI.hashCode() : 0);
        result = 31 * result + (thumbnailURI != null ? thumbnailURI.hashCode() : 0);
        return result;
    }
}

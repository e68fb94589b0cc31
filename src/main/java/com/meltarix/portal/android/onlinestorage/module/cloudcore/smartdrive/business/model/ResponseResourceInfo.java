/*
 * Jackson fills the fields from the ui:fs JSON, and MicroOrm reads the @Column ones as
 * resource_info columns, so each field's two names must stay in step with the server key and the
 * table column. parents and children carry no @Column and never reach the row.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.chalup.microorm.annotations.Column;

import java.util.List;
import java.util.Objects;

/**
 * The "ui:fs" part of a response: the resource itself, with its parents and children when asked
 * for. The column names match resource_info, so MicroOrm turns it into a row.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseResourceInfo {

    @JsonProperty("resourceURI")
    @Column("resourceURI")
    public String resourceUri;

    @JsonProperty("name")
    @Column("name")
    public String name;

    @JsonProperty("resourceType")
    @Column("resourceType")
    public String resourceType;

    /**
     * The primitive size, creationMillis, modificationMillis and version read as 0 when the JSON
     * lacks them.
     */
    @JsonProperty("size")
    @Column("size")
    public long size;

    @JsonProperty("contentETag")
    @Column("contentETag")
    public String contentETag;

    @JsonProperty("metaETag")
    @Column("metaETag")
    public String metaETag;

    @JsonProperty("creationMillis")
    @Column("creationMillis")
    public long creationMillis;

    @JsonProperty("modificationMillis")
    @Column("modificationMillis")
    public long modificationMillis;

    @JsonProperty("version")
    @Column("version")
    public int version;

    @JsonProperty("parents")
    public List<ResponseInfo> parents;

    @JsonProperty("children")
    public List<ResponseInfo> children;

    @JsonIgnore
    public boolean isContainer() {
        // Any type other than FILE counts, e.g. "aliasContainer" gives true, while an unknown or
        // null type maps to FILE and gives false; @JsonIgnore keeps this getter from being written
        // as a JSON property.
        return ResourceType.getEnum(resourceType) != ResourceType.FILE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ResponseResourceInfo that = (ResponseResourceInfo) o;
        // Equality covers the row fields except version; parents and children never count, and
        // hashCode uses the same fields.
        return size == that.size && creationMillis == that.creationMillis && modificationMillis == that.modificationMillis
                && Objects.equals(resourceUri, that.resourceUri) && Objects.equals(name, that.name)
                && Objects.equals(resourceType, that.resourceType) && Objects.equals(contentETag, that.contentETag)
                && Objects.equals(metaETag, that.metaETag);
    }

    @Override
    public int hashCode() {
        return Objects.hash(resourceUri, name, resourceType, size, contentETag, metaETag, creationMillis, modificationMillis);
    }

    @Override
    public String toString() {
        // Prints only the id, name and type.
        return "ResponseResourceInfo{" + resourceUri + ", name=" + name + ", type=" + resourceType + '}';
    }
}

/*
 * Immutable set of four rights, each written by Jackson under its own key.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * What a share allows: read, write, delete and listing.
 */
public class SharePermission {

    @JsonProperty("read")
    public final boolean read;

    @JsonProperty("write")
    public final boolean write;

    @JsonProperty("delete")
    public final boolean delete;

    @JsonProperty("list")
    public final boolean list;

    /**
     * All four flags are set once here and cannot change afterwards.
     */
    public SharePermission(boolean read, boolean write, boolean delete, boolean list) {
        this.read = read;
        this.write = write;
        this.delete = delete;
        this.list = list;
    }
}

/*
 * Maps resource type names to constants and back: getEnum reads names case-insensitively,
 * fromCursor reads them from a row, and Jackson writes each constant as its name.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import android.database.Cursor;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Resource types as the server names them in "ui:fs".resourceType and as stored in resource_info.
 */
public enum ResourceType {
    CONTAINER("container"),
    ALIASCONTAINER("aliasContainer"),
    FILE("file");

    private final String value;

    ResourceType(String value) {
        this.value = value;
    }

    @JsonValue
    public String getValue() {
        return value;
    }

    /**
     * Case-insensitive; unknown or null names count as files.
     */
    public static ResourceType getEnum(String value) {
        // Example: "CONTAINER" and "container" both give CONTAINER.
        for (ResourceType type : values()) {
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return FILE;
    }

    public static ResourceType fromCursor(Cursor cursor) {
        int index = cursor.getColumnIndex("resourceType");
        // A cursor without a resourceType column yields FILE through getEnum's fallback.
        return getEnum(index < 0 ? null : cursor.getString(index));
    }
}

/*
 * Each order carries a field_direction string, and every query method reads that string back:
 * isAscending checks the _asc suffix and each isBy method checks the field prefix, so a new
 * constant needs a value of that shape.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business;

/**
 * Sort order of a container listing, stored per container as its value string.
 */
public enum SortOrder {
    NAME_ASC("name_asc"),
    /**
     * Constants without an _ASC suffix are the descending orders, e.g. NAME holds name_desc.
     */
    NAME("name_desc"),
    SIZE_ASC("size_asc"),
    SIZE("size_desc"),
    MODIFICATION_DATE_ASC("modification_asc"),
    MODIFICATION_DATE("modification_desc"),
    CREATION_DATE_ASC("creation_asc"),
    CREATION_DATE("creation_desc"),
    TYPE_ASC("type_asc"),
    TYPE("type_desc");

    private final String value;

    SortOrder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public boolean isAscending() {
        return value.endsWith("_asc");
    }

    public boolean isByName() {
        return value.startsWith("name");
    }

    public boolean isBySize() {
        return value.startsWith("size");
    }

    public boolean isByModificationDate() {
        return value.startsWith("modification");
    }

    public boolean isByCreationDate() {
        return value.startsWith("creation");
    }

    public boolean isByType() {
        return value.startsWith("type");
    }

    /**
     * Unknown or null values fall back to ascending by name.
     */
    public static SortOrder fromString(String value) {
        for (SortOrder sortOrder : values()) {
            if (sortOrder.value.equals(value)) {
                return sortOrder;
            }
        }
        // Matching is exact and case-sensitive on the value, not the constant name: "size_desc"
        // gives SIZE, but "SIZE" gives NAME_ASC.
        return NAME_ASC;
    }
}

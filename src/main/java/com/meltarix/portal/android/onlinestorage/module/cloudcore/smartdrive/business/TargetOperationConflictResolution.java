/*
 * Each constant carries the lowercase word getValue hands out, e.g. RENAME gives "rename"; nothing
 * here turns a word back into a constant.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business;

/**
 * What the server does when a copy or move target already holds a resource of the same name.
 */
public enum TargetOperationConflictResolution {
    NONE(""),
    RENAME("rename"),
    OVERWRITE("overwrite");

    private final String value;

    TargetOperationConflictResolution(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

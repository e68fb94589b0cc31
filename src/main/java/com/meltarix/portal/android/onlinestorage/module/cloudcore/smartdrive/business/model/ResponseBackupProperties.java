/*
 * Jackson binds the public mutable fields and skips unknown keys; equals and hashCode use the same
 * two fields, so equal objects hash alike.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * Client properties of a folder: whether it is a backup folder and its place among them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseBackupProperties {

    @JsonProperty("backupfolder")
    public String backupFolder;

    /**
     * A primitive int, so an absent index reads as 0.
     */
    @JsonProperty("index")
    public int index;

    @Override
    public boolean equals(Object o) {
        return o instanceof ResponseBackupProperties && index == ((ResponseBackupProperties) o).index
                && Objects.equals(backupFolder, ((ResponseBackupProperties) o).backupFolder);
    }

    @Override
    public int hashCode() {
        return Objects.hash(backupFolder, index);
    }
}

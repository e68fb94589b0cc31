package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

import java.io.File;

/**
 * A local file to upload, with the name it gets in the cloud.
 */
public class UploadFile {

    private final File file;

    private final String displayedName;

    public UploadFile(File file, String displayedName) {
        this.file = file;
        this.displayedName = displayedName == null ? file.getName() : displayedName;
    }

    public File getFile() {
        return file;
    }

    public String getDisplayedName() {
        return displayedName;
    }

    public long length() {
        return file.length();
    }
}

/*
 * Wraps a local File as a File with the same path, so it can go wherever a File is expected. It
 * adds the name the upload should get and optional content checksums.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.file.CDashResult;

import java.io.File;

/**
 * A local file to upload, with the name it gets in the cloud.
 */
public class UploadFile extends File {

    private final File file;

    private final String displayedName;

    private final CDashResult cDashResult;

    public UploadFile(File file, String displayedName) {
        this(file, displayedName, null);
    }

    /**
     * @param cDashResult the checksums of the file's content, for delta uploads and the check
     *                    whether the server already has the file
     */
    public UploadFile(File file, String displayedName, CDashResult cDashResult) {
        // The wrapped file must not be null, since its path is read here.
        super(file.getPath());
        this.file = file;
        // A null name falls back to the local file name, so a file IMG_1.jpg is uploaded as
        // IMG_1.jpg.
        this.displayedName = displayedName == null ? file.getName() : displayedName;
        this.cDashResult = cDashResult;
    }

    public CDashResult getcDashResult() {
        return cDashResult;
    }

    /**
     * The path and length are read from the wrapped file, not from this object's own File state.
     */
    public String getAbsolutePath() {
        return file.getAbsolutePath();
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

/*
 * Immutable triple passed from the step that prepares an upload to the step that sends the bytes;
 * all three values are fixed at construction.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

/**
 * A file the server is ready to receive: its final resource id, the address to upload to, and the
 * name it got (which may differ from the one asked for after a conflict).
 */
public class UploadResource {

    private final String finalResourceKey;
    private final String uploadUri;
    private final String fileName;

    public UploadResource(String finalResourceKey, String uploadUri, String fileName) {
        this.finalResourceKey = finalResourceKey;
        this.uploadUri = uploadUri;
        this.fileName = fileName;
    }

    public String getFinalResourceKey() {
        return finalResourceKey;
    }

    public String getUploadUri() {
        return uploadUri;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Shows only the resource key and the name, leaving the upload address out of the text.
     */
    @Override
    public String toString() {
        return "UploadResource{" + finalResourceKey + ", name=" + fileName + '}';
    }
}

/*
 * Immutable value holder: both URLs are set once in the constructor and only read afterwards.
 * Nothing is validated, so either may be null if passed that way.
 */
package com.meltarix.portal.cloud;

/**
 * Addresses of a cloud file the mail side embeds: where to download it, and its thumbnail.
 */
public class SmartDriveResourceMetaInfo {

    private final String downloadUrl;

    private final String thumbnailUrl;

    public SmartDriveResourceMetaInfo(String downloadUrl, String thumbnailUrl) {
        this.downloadUrl = downloadUrl;
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}

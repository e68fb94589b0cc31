/*
 * Adds the cloud download uri to the parcel data of a compose attachment through the writeExtra
 * and readExtra hooks.
 */
package com.meltarix.portal.model;

import android.os.Parcel;

/**
 * An attachment taken from the user's cloud storage; sent by a download uri the cloud hands out.
 */
public class SmartDriveComposeAttachment extends ComposeAttachment {

    private String downloadUri;

    public String getDownloadUri() {
        return downloadUri;
    }

    public void setDownloadUri(final String downloadUri) {
        this.downloadUri = downloadUri;
    }

    @Override
    void writeExtra(final Parcel dest) {
        dest.writeString(downloadUri);
    }

    @Override
    void readExtra(final Parcel in) {
        downloadUri = in.readString();
    }
}

/*
 * Keeps the server-side download uri of an attachment and carries it across a Parcel as one extra
 * string.
 */
package com.meltarix.portal.model;

import android.os.Parcel;

/**
 * An attachment already stored on the mail server (e.g. of a forwarded mail); sent by its id there.
 */
public class TrinityComposeAttachment extends ComposeAttachment {

    private String downloadUri;

    public String getDownloadUri() {
        return downloadUri;
    }

    public void setDownloadUri(final String downloadUri) {
        this.downloadUri = downloadUri;
    }

    @Override
    void writeExtra(final Parcel dest) {
        // Must stay in step with readExtra below: exactly one string is written here and one is
        // read back there.
        dest.writeString(downloadUri);
    }

    @Override
    void readExtra(final Parcel in) {
        downloadUri = in.readString();
    }
}

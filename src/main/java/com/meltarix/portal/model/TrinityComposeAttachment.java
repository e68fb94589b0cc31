package com.meltarix.portal.model;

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
}

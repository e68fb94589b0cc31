/*
 * Two kinds of tracked interaction, each carrying the lowercase string used in the pixel;
 * CLICK.getPixelName() returns "click".
 */
package com.meltarix.portal.android.mail.tracking;

/** What happened to a tracked item: shown or clicked; its name is the pixel's last part. */
public enum TrackerType {
    VIEW("view"),
    CLICK("click");

    private final String pixelName;

    TrackerType(String pixelName) {
        this.pixelName = pixelName;
    }

    public String getPixelName() {
        return pixelName;
    }
}

/*
 * Reads device maker, model and SDK level from android.os.Build, joining maker and model with a
 * space.
 */
package com.meltarix.portal.android.mail.tracking.helper;

import android.os.Build;

/** Device and OS values sent with the batch pixels. */
public class AndroidOsInfoWrapper {

    public String getDeviceString() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}

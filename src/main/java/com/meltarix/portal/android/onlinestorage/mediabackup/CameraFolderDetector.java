/*
 * Decides from the lowercased path, with a trailing slash ensured, whether a dcim or camera
 * segment appears anywhere in it.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import java.util.Locale;

/**
 * Tells from a folder path whether a camera app writes there, so the first sync can switch backup
 * on for it: anything below a DCIM folder, or a folder named Camera.
 */
public class CameraFolderDetector {

    private static final String DCIM_SEGMENT = "/dcim/";
    private static final String CAMERA_SEGMENT = "/camera/";

    /**
     * @param path folder path as BackupFolder holds it, with a trailing separator
     */
    public boolean isPossibleCameraFolder(final String path) {
        if (path == null) {
            return false;
        }
        String lowerCasePath = path.toLowerCase(Locale.US);
        // The added slash lets a path that ends in the camera folder match: /storage/DCIM becomes
        // /storage/dcim/, which contains /dcim/.
        if (!lowerCasePath.endsWith("/")) {
            lowerCasePath = lowerCasePath + "/";
        }
        // Slashes on both sides make these whole-segment matches, so /photos/mycamera/ does not
        // match and /photos/camera/ does; a segment above the folder, as in /dcim/foo/, matches as
        // well.
        return lowerCasePath.contains(DCIM_SEGMENT) || lowerCasePath.contains(CAMERA_SEGMENT);
    }
}

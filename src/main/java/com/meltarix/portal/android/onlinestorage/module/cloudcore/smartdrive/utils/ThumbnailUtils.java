/*
 * Builds a sized thumbnail URL by adding width and height query parameters, both set to one square
 * edge, to the thumbnail URI the resource carries.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

import android.net.Uri;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceBasic;

/**
 * Thumbnail addresses of a given size: the server's thumbnail URI with the wanted edge length.
 */
public final class ThumbnailUtils {

    public static final int MAX_SIZE = 1920;

    private ThumbnailUtils() {
    }

    /**
     * Null for resources without thumbnail.
     */
    public static String buildThumbnailUrl(ResourceBasic resource, int size) {
        if (resource == null || resource.getThumbnailUri() == null || resource.getThumbnailUri().isEmpty()) {
            return null;
        }
        // Caps the edge: a request for 3000 becomes 1920, while 512 stays 512; smaller values,
        // including zero or negative ones, pass unchanged.
        int edge = Math.min(size, MAX_SIZE);
        return Uri.parse(resource.getThumbnailUri()).buildUpon()
                .appendQueryParameter("width", String.valueOf(edge))
                .appendQueryParameter("height", String.valueOf(edge))
                .build().toString();
    }
}

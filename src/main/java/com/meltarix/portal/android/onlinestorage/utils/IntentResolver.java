/*
 * Collects the uris from a picker's result intent into a new, mutable list, which is empty for a
 * null intent.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the uris a picker returned: several in the clip data, or one as the intent data.
 */
public final class IntentResolver {

    private IntentResolver() {
    }

    public static List<Uri> getUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clipData = data.getClipData();
        // Clip data wins: when it is present, the single data uri is ignored, and items without a
        // uri are skipped.
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }
}

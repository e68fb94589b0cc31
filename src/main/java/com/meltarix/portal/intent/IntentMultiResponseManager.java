/*
 * Builds a get-content intent that lets the user pick several openable items of one MIME type, and
 * turns the returned intent into a list of uris, whether the picker answered with clip data or
 * with a single data uri.
 */
package com.meltarix.portal.intent;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/** Builds pick-content intents that allow picking several items, and reads the picked items back. */
public class IntentMultiResponseManager {

    @Inject
    public IntentMultiResponseManager() {
    }

    public Intent createGetContentIntent(String mimeType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // The openable category limits the picker to content that can be opened as a stream
        // through a content resolver.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        return intent;
    }

    /** The uris of a pick result: all items of its clip data, else its single data uri; none for no result. */
    public List<Uri> extractUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                // A clip item can carry text or an intent instead of a uri; such items are
                // skipped.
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
